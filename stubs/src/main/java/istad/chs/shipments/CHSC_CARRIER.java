/*
 * Working replacement for the host's carrier table (istad.chs.shipments.CHSC_CARRIER): the carriers' SCAC
 * codes for the carrier combo box.
 */
package istad.chs.shipments;

import istad.sql.SQL;

import java.sql.Connection;

import javax.swing.DefaultComboBoxModel;

public class CHSC_CARRIER {

    private CHSC_CARRIER() {
    }

    /** a combo model of every carrier's SCAC code, the selected code first selected (null: none) */
    public static DefaultComboBoxModel<String> getNewModel(Connection c, String selected) {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(
                SQL.getStringArray(c, "SELECT SCAC FROM CHSC_CARRIER ORDER BY SCAC"));
        model.setSelectedItem(selected);
        return model;
    }
}
