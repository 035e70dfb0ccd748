/*
 * Working replacement for the host's manufacturer parts list (istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST):
 * a named catalog of a manufacturer's parts. A list belongs to the territory that made it (none: every
 * territory); the active list of a manufacturer for a territory is its orders parts list, and a list
 * of the territory itself wins over one for every territory.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject {

    private static final String[] COLUMNS = {"DBID", "PartsListID", "ManufacturerID", "TerritoryID", "Name",
        "Description", "Active"};
    private static final String[] KEYS = {"DBID", "PartsListID"};

    protected CHSC_MANUFACTURER_PARTS_LIST() {
        super("CHSC_MANUFACTURER_PARTS_LIST", COLUMNS, KEYS);
    }

    /** a new, inactive list of the manufacturer for the user's territory */
    public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String name, String description) {
        super("CHSC_MANUFACTURER_PARTS_LIST", COLUMNS, KEYS);
        setValue("ManufacturerID", mfg.getManufacturerID());
        setValue("TerritoryID", context.getAssignedTerritoryID());
        setValue("Name", name);
        setValue("Description", description);
        setValue("Active", "N");
    }

    /** the manufacturer's orders parts list for the territory, null when it has none */
    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg,
            String territoryID) throws SQLException {
        return findOrdersPartsList(context, mfg, territoryID, CHSC_MANUFACTURER_PARTS_LIST.class);
    }

    protected static <T extends CHSC_MANUFACTURER_PARTS_LIST> T findOrdersPartsList(UserContext context,
            CHSC_MANUFACTURERS mfg, String territoryID, Class<T> type) throws SQLException {
        if (mfg == null) {
            return null;
        }
        return loadObject(context.getAnyConnection(), type,
                "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE ManufacturerID = ? AND Active = 'Y'"
                        + " AND (TerritoryID = ? OR TerritoryID IS NULL)"
                        + " ORDER BY CASE WHEN TerritoryID IS NULL THEN 1 ELSE 0 END, PartsListID DESC",
                mfg.getManufacturerID(), territoryID);
    }

    /** the list by its key, null when absent */
    public static CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context, String dbid, int partsListID)
            throws SQLException {
        if (dbid == null) {
            return null;
        }
        return loadObject(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST.class,
                "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE DBID = ? AND PartsListID = ?", dbid, partsListID);
    }

    /** makes this (saved) list the manufacturer's orders parts list for its territory */
    public void activate(UserContext context) throws SQLException {
        Connection c = context.getAnyConnection();
        try (PreparedStatement ps = c.prepareStatement("UPDATE CHSC_MANUFACTURER_PARTS_LIST SET Active = 'N'"
                + " WHERE ManufacturerID = ? AND TerritoryID <=> ? AND NOT (DBID = ? AND PartsListID = ?)")) {
            ps.setString(1, getString("ManufacturerID"));
            ps.setString(2, getString("TerritoryID"));
            ps.setString(3, getDBID());
            ps.setInt(4, getPartsListID());
            ps.executeUpdate();
        }
        setValue("Active", "Y");
        save(c);
    }

    String getDBID() {
        return getString("DBID");
    }

    int getPartsListID() {
        return getInt("PartsListID");
    }
}
