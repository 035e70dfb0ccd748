/*
 * Working replacement for the host's pick row (istad.chs.inventory.CHSC_WHSE_PICK): a pick ticket of
 * warehouse stock for an order (its PO is ParentDBID/ParentID), with its lines and the finders of the
 * inventory list. A pick is incomplete while its status (CHSC_PICK_STATUS) is not flagged Complete; a
 * backorder is an incomplete pick that has shipped (DateShipped set) with a line still short (needed >
 * fulfilled); it is fulfillable when the line's warehouse has more of the part on hand than it holds on
 * reserve for picks not shipped yet.
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CHSC_WHSE_PICK extends DBObject {

    private static final String[] COLUMNS = {"DBID", "PickID", "Status", "RelatedOrder", "ManufacturerID",
        "TrackingNumber", "SCAC", "FreightType", "ProNumber", "Terms", "ShippingCharges", "DateShipped", "ShipName",
        "ShipLine1", "ShipLine2", "ShipCity", "ShipState", "ShipZip", "ShipCountry", "ShipMark", "ShipCallAhead",
        "SONumber", "Notes", "ParentDBID", "ParentID", "CreateDate", "CreateUserID", "UpdateDate", "UpdateUserID"};
    private static final String[] KEYS = {"DBID", "PickID"};

    private static final String ORDER = " ORDER BY p.DBID, p.PickID";

    /** the lines, read on first use */
    private List<CHSC_WHSE_PICKLINE> lines;

    private CHSC_WHSE_PICK() {
        super("CHSC_WHSE_PICK", COLUMNS, KEYS);
    }

    // ---- finders ----

    /** the incomplete picks; meOnly: those the user created */
    public static CHSC_WHSE_PICK[] getIncompletePicks(UserContext uc, boolean meOnly) throws SQLException {
        return picks(uc, Rows.incomplete("p"), meOnly);
    }

    /** the incomplete picks that have shipped with a line still short; meOnly: those the user created */
    public static CHSC_WHSE_PICK[] getBackorders(UserContext uc, boolean meOnly) throws SQLException {
        return picks(uc, backorder(""), meOnly);
    }

    /** the backorders with a short line whose part is now available in the line's warehouse (on hand more
     *  than the reserve for picks not shipped yet); meOnly: those the user created */
    public static CHSC_WHSE_PICK[] getFulfillableBackorders(UserContext uc, boolean meOnly) throws SQLException {
        return picks(uc, backorder(" AND (" + Rows.onHandSQL("l.WarehouseID", "l.ManufacturerID", "l.PartNumber")
                + ") > (" + Rows.reserveSQL("l.WarehouseID", "l.ManufacturerID", "l.PartNumber") + ")"), meOnly);
    }

    private static String backorder(String lineCondition) {
        return Rows.incomplete("p") + " AND p.DateShipped IS NOT NULL AND EXISTS (SELECT 1 FROM CHSC_WHSE_PICKLINE l"
                + " WHERE l.DBID = p.DBID AND l.PickID = p.PickID AND " + Rows.isShort("l") + lineCondition + ")";
    }

    private static CHSC_WHSE_PICK[] picks(UserContext uc, String condition, boolean meOnly) throws SQLException {
        String sql = "SELECT p.* FROM CHSC_WHSE_PICK p WHERE " + condition;
        if (meOnly) {
            return loadObjects(uc.getAnyConnection(), CHSC_WHSE_PICK.class, sql + " AND p.CreateUserID = ?" + ORDER,
                    uc.getUserID());
        }
        return loadObjects(uc.getAnyConnection(), CHSC_WHSE_PICK.class, sql + ORDER);
    }

    /** the picks whose related order matches a LIKE pattern; an empty pattern gives every pick */
    public static CHSC_WHSE_PICK[] getRelatedPO(UserContext uc, String poLikePattern) throws SQLException {
        if (poLikePattern == null || poLikePattern.isEmpty()) {
            return getAllRows(uc);
        }
        return loadObjects(uc.getAnyConnection(), CHSC_WHSE_PICK.class,
                "SELECT p.* FROM CHSC_WHSE_PICK p WHERE p.RelatedOrder LIKE ?" + ORDER, poLikePattern);
    }

    /** the picks created within the last n days (0 = today), newest first; meOnly: the user's own;
     *  max > 0 limits the number of rows */
    public static CHSC_WHSE_PICK[] getForDays(UserContext uc, int days, boolean meOnly, int max) throws SQLException {
        return Rows.forDays(uc, CHSC_WHSE_PICK.class, "CHSC_WHSE_PICK", "PickID DESC", days, meOnly, max);
    }

    /** the picks whose keys (DBID, PickID) a query selects */
    public static DBObject[] loadObjectsFromIDs(UserContext uc, String sql) throws SQLException {
        return Rows.fromIDs(uc, CHSC_WHSE_PICK.class, "CHSC_WHSE_PICK", "PickID", sql);
    }

    /** every pick */
    public static CHSC_WHSE_PICK[] getAllRows(UserContext uc) throws SQLException {
        return loadObjects(uc.getAnyConnection(), CHSC_WHSE_PICK.class, "SELECT p.* FROM CHSC_WHSE_PICK p" + ORDER);
    }

    // ---- the pick ----

    @Override
    public void save(Connection c) throws SQLException {
        Rows.stamp(this, c);
        super.save(c);
    }

    /** deletes the pick with its lines and attachments */
    @Override
    public void delete(Connection c) throws SQLException {
        if (!isNew()) {
            for (String table : new String[] {"CHSC_WHSE_PICKLINE", "CHSC_WHSE_PICK_ATTACHMENTS"}) {
                try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + " WHERE DBID = ? AND PickID = ?")) {
                    ps.setObject(1, getValue("DBID"));
                    ps.setObject(2, getValue("PickID"));
                    ps.executeUpdate();
                }
            }
        }
        super.delete(c);
        lines = null;
    }

    /** the purchase order the pick is for, null when it has none */
    public CHSC_PO getPO(UserContext uc) throws SQLException {
        if (getValue("ParentDBID") == null || getValue("ParentID") == null) {
            return null;
        }
        return loadObject(uc.getAnyConnection(), CHSC_PO.class, "SELECT * FROM CHSC_PO WHERE DBID = ? AND POID = ?",
                getValue("ParentDBID"), getValue("ParentID"));
    }

    /** the warehouses the lines pick from, e.g. "CONSIGNMENT_WHSE, RESELL_WHSE"; null when none (or when the
     *  lines cannot be read) */
    public Object getWarehouses() {
        try {
            Set<String> ids = new LinkedHashSet<>();
            for (CHSC_WHSE_PICKLINE line : lines()) {
                if (line.getWarehouseID() != null) {
                    ids.add(line.getWarehouseID());
                }
            }
            return ids.isEmpty() ? null : String.join(", ", ids);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public int getRowCount() throws SQLException {
        return lines().size();
    }

    /** the line at an index, null when there is none */
    public CHSC_WHSE_PICKLINE getLine(int index) throws SQLException {
        List<CHSC_WHSE_PICKLINE> l = lines();
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    private List<CHSC_WHSE_PICKLINE> lines() throws SQLException {
        if (lines == null) {
            lines = isNew() ? new ArrayList<>()
                    : new ArrayList<>(Arrays.asList(CHSC_WHSE_PICKLINE.getPickLines(DBLogin.getAnyConnection(), this)));
        }
        return lines;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getPickID() {
        return getInt("PickID");
    }

    public int getStatus() {
        return getInt("Status");
    }

    public String getRelatedOrder() {
        return getString("RelatedOrder");
    }

    public String getTrackingNumber() {
        return getString("TrackingNumber");
    }

    public java.util.Date getDateShipped() {
        return getDate("DateShipped");
    }
}
