/*
 * Working replacement for the host's reorder point row (istad.chs.inventory.CHSC_WHSE_REORDER): when a
 * part of a warehouse is to be restocked (reorder at / to, overstock level, order units), with the
 * warehouse's live counts of the part.
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_WHSE_REORDER extends DBObject {

    private static final String[] COLUMNS = {"WarehouseID", "ManufacturerID", "PartNumber", "ReorderAt", "ReorderTo",
        "Overstock", "ReorderUnits"};
    private static final String[] KEYS = {"WarehouseID", "ManufacturerID", "PartNumber"};

    private CHSC_WHSE_REORDER() {
        super("CHSC_WHSE_REORDER", COLUMNS, KEYS);
    }

    /** a new reorder point of the warehouse */
    public CHSC_WHSE_REORDER(CHSC_WAREHOUSE warehouse) {
        super("CHSC_WHSE_REORDER", COLUMNS, KEYS);
        if (warehouse != null) {
            setValue("WarehouseID", warehouse.getWarehouseID());
        }
    }

    /** the reorder point of a part in a warehouse (null warehouse: in any warehouse), null when none */
    public static CHSC_WHSE_REORDER getReorderPoint(Connection c, String warehouseID, String manufacturerID,
            String partNumber) throws SQLException {
        if (warehouseID == null) {
            return loadObject(c, CHSC_WHSE_REORDER.class, "SELECT * FROM CHSC_WHSE_REORDER"
                    + " WHERE ManufacturerID = ? AND PartNumber = ? ORDER BY WarehouseID", manufacturerID, partNumber);
        }
        return loadObject(c, CHSC_WHSE_REORDER.class, "SELECT * FROM CHSC_WHSE_REORDER"
                + " WHERE WarehouseID = ? AND ManufacturerID = ? AND PartNumber = ?", warehouseID, manufacturerID,
                partNumber);
    }

    /** the stock on hand of the part in the warehouse, all locations */
    public int getCountOnHand(Connection c) throws SQLException {
        return Rows.intOf(c, Rows.onHandSQL("?", "?", "?"), getString("WarehouseID"), getString("ManufacturerID"),
                getString("PartNumber"));
    }

    /** the warehouse's count on reserve of the part (see CHSC_WHSE_INVENTORY) */
    public int getCountOnReserve(Connection c) throws SQLException {
        return CHSC_WHSE_INVENTORY.reserve(c, getString("WarehouseID"), getString("ManufacturerID"),
                getString("PartNumber"));
    }

    public void setManufacturerID(String id) {
        setValue("ManufacturerID", id);
    }

    public void setPartNumber(String part) {
        setValue("PartNumber", part);
    }

    public int getReorderAt() {
        return getInt("ReorderAt");
    }

    public void setReorderAt(int n) {
        setValue("ReorderAt", n);
    }

    public int getReorderTo() {
        return getInt("ReorderTo");
    }

    public void setReorderTo(int n) {
        setValue("ReorderTo", n);
    }

    public int getOverstock() {
        return getInt("Overstock");
    }

    public void setOverstock(int n) {
        setValue("Overstock", n);
    }

    public int getReorderUnits() {
        return getInt("ReorderUnits");
    }

    public void setReorderUnits(int n) {
        setValue("ReorderUnits", n);
    }
}
