/*
 * Working replacement for the host's manufacturer warehouse row (istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE):
 * a manufacturer's own warehouse by its code, with its name, ship-from place and default flag.
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_MANUFACTURER_WAREHOUSE extends DBObject {

    private static final String[] COLUMNS = {"ManufacturerID", "WarehouseCode", "Description", "ShipName",
        "ShipCity", "ShipState", "DefaultWarehouse"};
    private static final String[] KEYS = {"ManufacturerID", "WarehouseCode"};

    CHSC_MANUFACTURER_WAREHOUSE() {
        super("CHSC_MANUFACTURER_WAREHOUSE", COLUMNS, KEYS);
    }

    public String getDescription() {
        return getString("Description");
    }

    public String getShipName() {
        return getString("ShipName");
    }

    public String getShipCity() {
        return getString("ShipCity");
    }

    public String getShipState() {
        return getString("ShipState");
    }

    /** true for the manufacturer's default warehouse */
    public boolean isDefault() {
        return is("DefaultWarehouse");
    }
}
