/*
 * Working replacement for the host's manufacturer warehouse lookup
 * (istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory).
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_WAREHOUSE_Factory {

    private static final CHSC_MANUFACTURER_WAREHOUSE_Factory INSTANCE = new CHSC_MANUFACTURER_WAREHOUSE_Factory();

    private CHSC_MANUFACTURER_WAREHOUSE_Factory() {
    }

    public static CHSC_MANUFACTURER_WAREHOUSE_Factory getInstance() {
        return INSTANCE;
    }

    /** the manufacturer's warehouse with the code, null when unknown */
    public CHSC_MANUFACTURER_WAREHOUSE getManufacturerWarehouse(Connection c, String manufacturerID,
            String warehouseCode) throws SQLException {
        if (manufacturerID == null || warehouseCode == null) {
            return null;
        }
        return DBObject.loadObject(c, CHSC_MANUFACTURER_WAREHOUSE.class,
                "SELECT * FROM CHSC_MANUFACTURER_WAREHOUSE WHERE ManufacturerID = ? AND WarehouseCode = ?",
                manufacturerID, warehouseCode);
    }
}
