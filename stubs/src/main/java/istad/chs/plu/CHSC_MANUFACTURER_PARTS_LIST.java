/*
 * Working replacement for the host's parts list as the part-number pickers use it
 * (istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST): the supervisor's parts list, plus the part numbers on it
 * that match what the user has typed.
 */
package istad.chs.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class CHSC_MANUFACTURER_PARTS_LIST extends istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST {

    private CHSC_MANUFACTURER_PARTS_LIST() {
    }

    /** the manufacturer's orders parts list for the territory, null when it has none */
    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg,
            String territoryID) throws SQLException {
        return findOrdersPartsList(context, mfg, territoryID, CHSC_MANUFACTURER_PARTS_LIST.class);
    }

    /** up to max part numbers on the list whose normalized form starts with that of the typed text */
    public ComboBoxModel<String> getMatchingPartsCBM(Connection c, String typed, int max) throws SQLException {
        String prefix = Util.normalizePart(typed);
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT PartNumber FROM CHSC_MANUFACTURERPARTSLISTDATA"
                + " WHERE DBID = ? AND PartsListID = ? AND PartNumberNORMALIZED LIKE ? ORDER BY PartNumber LIMIT ?")) {
            ps.setObject(1, getValue("DBID"));
            ps.setObject(2, getValue("PartsListID"));
            ps.setString(3, (prefix == null ? "" : prefix) + "%");
            ps.setInt(4, max);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    model.addElement(rs.getString(1));
                }
            }
        }
        return model;
    }
}
