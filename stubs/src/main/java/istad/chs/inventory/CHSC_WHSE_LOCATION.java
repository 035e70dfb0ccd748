/*
 * Working replacement for the host's warehouse location row (istad.chs.inventory.CHSC_WHSE_LOCATION): a
 * bin or location inside a warehouse. Field indexes 2 (WLocationID), 3 (Description) and 4 (Sequence)
 * are the ones the warehouse editor's grid binds.
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_WHSE_LOCATION extends DBObject {

    private static final String[] COLUMNS = {"DBID", "WarehouseID", "WLocationID", "Description", "Sequence"};
    private static final String[] KEYS = {"WarehouseID", "WLocationID"};

    private CHSC_WHSE_LOCATION() {
        super("CHSC_WHSE_LOCATION", COLUMNS, KEYS);
    }

    /** a new location of the warehouse */
    public CHSC_WHSE_LOCATION(CHSC_WAREHOUSE warehouse) {
        super("CHSC_WHSE_LOCATION", COLUMNS, KEYS);
        setValue("DBID", DBLogin.getDBID());
        if (warehouse != null) {
            setValue("WarehouseID", warehouse.getWarehouseID());
        }
    }

    /** the locations of a warehouse in their sequence */
    public static CHSC_WHSE_LOCATION[] getWarehouseLocations(Connection c, String warehouseID) throws SQLException {
        return getLocations(c, warehouseID, null);
    }

    /** the locations of a warehouse in their sequence; a location ID, when given, picks that one only */
    public static CHSC_WHSE_LOCATION[] getLocations(Connection c, String warehouseID, String wLocationID)
            throws SQLException {
        if (wLocationID != null) {
            return loadObjects(c, CHSC_WHSE_LOCATION.class,
                    "SELECT * FROM CHSC_WHSE_LOCATION WHERE WarehouseID = ? AND WLocationID = ?", warehouseID, wLocationID);
        }
        return loadObjects(c, CHSC_WHSE_LOCATION.class, "SELECT * FROM CHSC_WHSE_LOCATION WHERE WarehouseID = ?"
                + " ORDER BY Sequence IS NULL, Sequence, WLocationID", warehouseID);
    }

    public String getWLocationID() {
        return getString("WLocationID");
    }

    public void setWLocationID(String id) {
        setValue("WLocationID", id);
    }
}
