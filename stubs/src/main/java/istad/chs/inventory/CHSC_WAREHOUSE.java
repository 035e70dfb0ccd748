/*
 * Working replacement for the host's warehouse row (istad.chs.inventory.CHSC_WAREHOUSE): a consignment
 * (Resell 'N') or resell (Resell 'Y') warehouse with its mailing address and inventory dates.
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CHSC_WAREHOUSE extends DBObject {

    private static final String[] COLUMNS = {"WarehouseID", "Name", "LocationID", "MailLine1", "MailLine2",
        "MailCity", "MailCounty", "MailState", "MailZip", "MailCountry", "LastInventory", "NextInventory",
        "Resell", "CreateDate", "CreateUserID", "UpdateDate", "UpdateUserID"};
    private static final String[] KEYS = {"WarehouseID"};

    /** kinds of getWarehouses */
    private static final int ALL = 0;
    private static final int CONSIGNED = 1;
    private static final int RESELL = 2;

    public CHSC_WAREHOUSE() {
        super("CHSC_WAREHOUSE", COLUMNS, KEYS);
    }

    /** the warehouses of a kind: 0 all, 1 consignment (Resell not 'Y'), 2 resell (Resell 'Y') */
    public static CHSC_WAREHOUSE[] getWarehouses(Connection c, int kind) throws SQLException {
        String where = "";
        if (kind == CONSIGNED) {
            where = " WHERE COALESCE(Resell, 'N') <> 'Y'";
        } else if (kind == RESELL) {
            where = " WHERE Resell = 'Y'";
        } else if (kind != ALL) {
            throw new IllegalArgumentException("no warehouse kind " + kind);
        }
        return loadObjects(c, CHSC_WAREHOUSE.class, "SELECT * FROM CHSC_WAREHOUSE" + where + " ORDER BY WarehouseID");
    }

    /** the warehouse of an ID, null when there is none */
    public static CHSC_WAREHOUSE getWarehouse(Connection c, String warehouseID) throws SQLException {
        return loadObject(c, CHSC_WAREHOUSE.class, "SELECT * FROM CHSC_WAREHOUSE WHERE WarehouseID = ?", warehouseID);
    }

    @Override
    public void save(Connection c) throws SQLException {
        Rows.stamp(this, c);
        super.save(c);
    }

    /** deletes the warehouse with its locations, stock, reorder points and tracking numbers */
    @Override
    public void delete(Connection c) throws SQLException {
        if (!isNew()) {
            for (String table : new String[] {"CHSC_WHSE_INVENTORY", "CHSC_WHSE_REORDER", "CHSC_WAREHOUSE_TRACKING",
                "CHSC_WHSE_LOCATION"}) {
                try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + " WHERE WarehouseID = ?")) {
                    ps.setString(1, getWarehouseID());
                    ps.executeUpdate();
                }
            }
        }
        super.delete(c);
    }

    public String getWarehouseID() {
        return getString("WarehouseID");
    }

    public void setWarehouseID(String id) {
        setValue("WarehouseID", id);
    }

    public boolean isResell() {
        return is("Resell");
    }

    /** "Y" for a resell warehouse, else "N" */
    public String getResell() {
        return isResell() ? "Y" : "N";
    }

    public void setResell(String resell) {
        setValue("Resell", resell);
    }

    public String getName() {
        return getString("Name");
    }

    public void setName(String name) {
        setValue("Name", name);
    }

    public String getLocationID() {
        return getString("LocationID");
    }

    public void setLocationID(String id) {
        setValue("LocationID", id);
    }

    public String getMailLine1() {
        return getString("MailLine1");
    }

    public void setMailLine1(String s) {
        setValue("MailLine1", s);
    }

    public String getMailLine2() {
        return getString("MailLine2");
    }

    public void setMailLine2(String s) {
        setValue("MailLine2", s);
    }

    public String getMailCity() {
        return getString("MailCity");
    }

    public void setMailCity(String s) {
        setValue("MailCity", s);
    }

    public String getMailState() {
        return getString("MailState");
    }

    public void setMailState(String s) {
        setValue("MailState", s);
    }

    public String getMailZip() {
        return getString("MailZip");
    }

    public void setMailZip(String s) {
        setValue("MailZip", s);
    }

    public String getMailCountry() {
        return getString("MailCountry");
    }

    public void setMailCountry(String s) {
        setValue("MailCountry", s);
    }

    public java.util.Date getLastInventory() {
        return getDate("LastInventory");
    }

    public void setLastInventory(java.util.Date d) {
        setValue("LastInventory", d);
    }

    public java.util.Date getNextInventory() {
        return getDate("NextInventory");
    }

    public void setNextInventory(java.util.Date d) {
        setValue("NextInventory", d);
    }
}
