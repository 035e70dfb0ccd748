/*
 * Working replacement for the host's stock row (istad.chs.inventory.CHSC_WHSE_INVENTORY): the count on
 * hand of one manufacturer's part at one warehouse location, with the finders and counts the inventory
 * screens use. Field indexes 3 (ManufacturerID), 4 (PartNumber) and 6 (CountOnHand) are the ones the
 * warehouse editor's grid binds.
 *
 * Counts: the count on reserve of a part in a warehouse is the open quantity (needed - fulfilled) of the
 * short lines of incomplete picks not shipped yet; the backordered count is that of incomplete picks that
 * have shipped (the rest waits for stock). A pick is incomplete while its status is not flagged Complete.
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CHSC_WHSE_INVENTORY extends DBObject {

    private static final String[] COLUMNS = {"DBID", "WarehouseID", "WLocationID", "ManufacturerID", "PartNumber",
        "PartNumberNORMALIZED", "CountOnHand"};
    private static final String[] KEYS = {"WarehouseID", "WLocationID", "ManufacturerID", "PartNumber"};

    private static final String ORDER = " ORDER BY WarehouseID, ManufacturerID, PartNumber, WLocationID";

    private CHSC_WHSE_INVENTORY() {
        super("CHSC_WHSE_INVENTORY", COLUMNS, KEYS);
    }

    /** a new stock row, nothing on hand */
    public CHSC_WHSE_INVENTORY(Connection c, String warehouseID, String wLocationID, String manufacturerID,
            String partNumber) throws SQLException {
        super("CHSC_WHSE_INVENTORY", COLUMNS, KEYS);
        setValue("DBID", DBLogin.getDBID());
        setValue("WarehouseID", warehouseID);
        setValue("WLocationID", wLocationID);
        setValue("ManufacturerID", manufacturerID);
        setValue("PartNumber", partNumber);
        setValue("CountOnHand", 0);
    }

    // ---- finders ----

    /** every stock row */
    public static CHSC_WHSE_INVENTORY[] getAllRows(Connection c) throws SQLException {
        return loadObjects(c, CHSC_WHSE_INVENTORY.class, "SELECT * FROM CHSC_WHSE_INVENTORY" + ORDER);
    }

    /** the stock rows with more on hand than the warehouse holds on reserve for the part; a warehouse ID,
     *  when given, limits them to that warehouse */
    public static CHSC_WHSE_INVENTORY[] getAvailableParts(Connection c, String warehouseID) throws SQLException {
        String sql = "SELECT i.* FROM CHSC_WHSE_INVENTORY i WHERE COALESCE(i.CountOnHand, 0) > ("
                + Rows.reserveSQL("i.WarehouseID", "i.ManufacturerID", "i.PartNumber") + ")";
        if (warehouseID != null) {
            return loadObjects(c, CHSC_WHSE_INVENTORY.class, sql + " AND i.WarehouseID = ?" + ORDER, warehouseID);
        }
        return loadObjects(c, CHSC_WHSE_INVENTORY.class, sql + ORDER);
    }

    /** the column list of a SELECT that loadObjects can read */
    public static String getSelectListS() {
        return String.join(", ", COLUMNS);
    }

    /** the stock rows a query selects */
    public static CHSC_WHSE_INVENTORY[] loadObjects(Connection c, String sql) throws SQLException {
        return loadObjects(c, CHSC_WHSE_INVENTORY.class, sql);
    }

    /** the stock rows at one location of a warehouse */
    public static CHSC_WHSE_INVENTORY[] getPartsAtLocation(Connection c, String warehouseID, String wLocationID)
            throws SQLException {
        return loadObjects(c, CHSC_WHSE_INVENTORY.class,
                "SELECT * FROM CHSC_WHSE_INVENTORY WHERE WarehouseID = ? AND WLocationID = ?" + ORDER,
                warehouseID, wLocationID);
    }

    /** the stock row of a part at a location, null when there is none (a null argument matches any) */
    public static CHSC_WHSE_INVENTORY getPartInWarehouse(Connection c, String warehouseID, String wLocationID,
            String manufacturerID, String partNumber) throws SQLException {
        CHSC_WHSE_INVENTORY[] rows = find(c, warehouseID, wLocationID, manufacturerID, partNumber);
        return rows.length == 0 ? null : rows[0];
    }

    /** the stock rows of a warehouse, manufacturer and part; a null argument matches any */
    public static CHSC_WHSE_INVENTORY[] getPartInWarehouse(Connection c, String warehouseID, String manufacturerID,
            String partNumber) throws SQLException {
        return find(c, warehouseID, null, manufacturerID, partNumber);
    }

    private static CHSC_WHSE_INVENTORY[] find(Connection c, String warehouseID, String wLocationID,
            String manufacturerID, String partNumber) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT * FROM CHSC_WHSE_INVENTORY WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        String[] cols = {"WarehouseID", "WLocationID", "ManufacturerID", "PartNumber"};
        String[] values = {warehouseID, wLocationID, manufacturerID, partNumber};
        for (int i = 0; i < cols.length; i++) {
            if (values[i] != null) {
                sql.append(" AND ").append(cols[i]).append(" = ?");
                params.add(values[i]);
            }
        }
        return loadObjects(c, CHSC_WHSE_INVENTORY.class, sql + ORDER, params.toArray());
    }

    // ---- counts ----

    /** the open quantity of a part on incomplete picks that have shipped (all warehouses) */
    public static int getCountBackordered(Connection c, String manufacturerID, String partNumber) throws SQLException {
        return Rows.intOf(c, "SELECT COALESCE(SUM(" + Rows.open("l") + "), 0) FROM " + Rows.linesOfPicks("l", "p")
                + " WHERE " + Rows.isShort("l") + " AND " + Rows.incomplete("p") + " AND p.DateShipped IS NOT NULL"
                + " AND l.ManufacturerID = ? AND l.PartNumber = ?", manufacturerID, partNumber);
    }

    /**
     * What can be promised of a part in the warehouses of a kind (0 all, 1 consignment, 2 resell): their
     * stock on hand less their count on reserve, never below 0.
     */
    public static int getRealCountOnHand(Connection c, int warehouseKind, String manufacturerID, String partNumber)
            throws SQLException {
        int total = 0;
        for (CHSC_WAREHOUSE w : CHSC_WAREHOUSE.getWarehouses(c, warehouseKind)) {
            total += Rows.intOf(c, Rows.onHandSQL("?", "?", "?"), w.getWarehouseID(), manufacturerID, partNumber)
                    - reserve(c, w.getWarehouseID(), manufacturerID, partNumber);
        }
        return Math.max(total, 0);
    }

    /** what can be promised of this row: its count on hand less the warehouse's reserve, never below 0 */
    public int getRealCountOnHand(Connection c) throws SQLException {
        return Math.max(getCountOnHand() - getCountOnReserve(c), 0);
    }

    /** the open quantity of the part on incomplete picks from this warehouse not shipped yet */
    public int getCountOnReserve(Connection c) throws SQLException {
        return reserve(c, getWarehouseID(), getManufacturerID(), getPartNumber());
    }

    static int reserve(Connection c, String warehouseID, String manufacturerID, String partNumber)
            throws SQLException {
        return Rows.intOf(c, Rows.reserveSQL("?", "?", "?"), warehouseID, manufacturerID, partNumber);
    }

    // ---- fields ----

    /** true while no part is entered */
    public boolean isBlank() {
        String part = getPartNumber();
        return part == null || part.trim().isEmpty();
    }

    public String getWarehouseID() {
        return getString("WarehouseID");
    }

    public void setWarehouseID(String id) {
        setValue("WarehouseID", id);
    }

    public void setWLocationID(String id) {
        setValue("WLocationID", id);
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public void setManufacturerID(String id) {
        setValue("ManufacturerID", id);
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public void setPartNumberNORMALIZED(String part) {
        setValue("PartNumberNORMALIZED", part);
    }

    public int getCountOnHand() {
        return getInt("CountOnHand");
    }

    public void setCountOnHand(int count) {
        setValue("CountOnHand", count);
    }
}
