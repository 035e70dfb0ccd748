/*
 * Working replacement for the host's warehouse tracking row (istad.chs.inventory.CHSC_WAREHOUSE_TRACKING):
 * the next tracking (release) number a warehouse uses for a manufacturer. Field indexes 2
 * (ManufacturerID) and 4 (NextTrackingNumber) are the ones the warehouse editor's grid binds.
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_WAREHOUSE_TRACKING extends DBObject {

    private static final String[] COLUMNS = {"DBID", "WarehouseID", "ManufacturerID", "LastTrackingNumber",
        "NextTrackingNumber"};
    private static final String[] KEYS = {"WarehouseID", "ManufacturerID"};

    private CHSC_WAREHOUSE_TRACKING() {
        super("CHSC_WAREHOUSE_TRACKING", COLUMNS, KEYS);
    }

    /** a new row of the warehouse */
    public CHSC_WAREHOUSE_TRACKING(CHSC_WAREHOUSE warehouse) {
        super("CHSC_WAREHOUSE_TRACKING", COLUMNS, KEYS);
        setValue("DBID", DBLogin.getDBID());
        if (warehouse != null) {
            setValue("WarehouseID", warehouse.getWarehouseID());
        }
    }

    /** the rows of a warehouse, by manufacturer */
    public static CHSC_WAREHOUSE_TRACKING[] getForWarehouse(Connection c, String warehouseID) throws SQLException {
        return loadObjects(c, CHSC_WAREHOUSE_TRACKING.class,
                "SELECT * FROM CHSC_WAREHOUSE_TRACKING WHERE WarehouseID = ? ORDER BY ManufacturerID", warehouseID);
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public void setWarehouseID(String id) {
        setValue("WarehouseID", id);
    }
}
