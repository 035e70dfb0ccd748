/*
 * Working replacement (internal helper) for the host's inventory data classes: the queries they share
 * (open pick demand, transactions of the last n days, rows by key lists) and the create/update stamps.
 */
package istad.chs.inventory;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class Rows {

    private Rows() {
    }

    /** pick p is not in a status flagged complete (a pick without a status is open) */
    static String incomplete(String p) {
        return "NOT EXISTS (SELECT 1 FROM CHSC_PICK_STATUS ps WHERE ps.PickStatusID = " + p
                + ".Status AND ps.Complete = 'Y')";
    }

    /** pick line l still needs more than it was given */
    static String isShort(String l) {
        return "COALESCE(" + l + ".NeededCount, 0) > COALESCE(" + l + ".FulfilledCount, 0)";
    }

    /** the open quantity of pick line l */
    static String open(String l) {
        return "COALESCE(" + l + ".NeededCount, 0) - COALESCE(" + l + ".FulfilledCount, 0)";
    }

    /** pick lines l of picks p; p joined by key */
    static String linesOfPicks(String l, String p) {
        return "CHSC_WHSE_PICKLINE " + l + " JOIN CHSC_WHSE_PICK " + p
                + " ON " + p + ".DBID = " + l + ".DBID AND " + p + ".PickID = " + l + ".PickID";
    }

    /**
     * SQL of the count on reserve: the open quantity of short lines of incomplete picks not shipped yet,
     * for the warehouse, manufacturer and part given as SQL expressions (? marks or outer columns).
     */
    static String reserveSQL(String warehouse, String manufacturer, String part) {
        return "SELECT COALESCE(SUM(" + open("rl") + "), 0) FROM " + linesOfPicks("rl", "rp")
                + " WHERE " + isShort("rl") + " AND " + incomplete("rp") + " AND rp.DateShipped IS NULL"
                + " AND rl.WarehouseID = " + warehouse + " AND rl.ManufacturerID = " + manufacturer
                + " AND rl.PartNumber = " + part;
    }

    /** SQL of the stock on hand of a part in a warehouse (all its locations), arguments as in reserveSQL */
    static String onHandSQL(String warehouse, String manufacturer, String part) {
        return "SELECT COALESCE(SUM(oi.CountOnHand), 0) FROM CHSC_WHSE_INVENTORY oi WHERE oi.WarehouseID = "
                + warehouse + " AND oi.ManufacturerID = " + manufacturer + " AND oi.PartNumber = " + part;
    }

    /** the first column of the first row of a query as an int (0 when empty or NULL) */
    static int intOf(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    /**
     * Rows of a transaction table created within the last n days (0 = today), newest first; meOnly keeps
     * the user's own; max > 0 limits the number of rows.
     */
    static <T extends DBObject> T[] forDays(UserContext uc, Class<T> type, String table, String order,
            int days, boolean meOnly, int max) throws SQLException {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table
                + " WHERE CreateDate >= DATE_SUB(CURDATE(), INTERVAL ? DAY)");
        params.add(Math.max(days, 0));
        if (meOnly) {
            sql.append(" AND CreateUserID = ?");
            params.add(uc.getUserID());
        }
        sql.append(" ORDER BY CreateDate DESC, ").append(order);
        if (max > 0) {
            sql.append(" LIMIT ").append(max);
        }
        return DBObject.loadObjects(uc.getAnyConnection(), type, sql.toString(), params.toArray());
    }

    /**
     * The rows whose keys (DBID and the given ID column) a query selects, in the query's order, each once.
     */
    static <T extends DBObject> T[] fromIDs(UserContext uc, Class<T> type, String table, String idColumn,
            String sql) throws SQLException {
        Connection c = uc.getAnyConnection();
        List<Object[]> keys = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                keys.add(new Object[] {rs.getObject(1), rs.getObject(2)});
            }
        }
        List<T> rows = new ArrayList<>();
        for (Object[] key : keys) {
            T row = DBObject.loadObject(c, type, "SELECT * FROM " + table + " WHERE DBID = ? AND "
                    + idColumn + " = ?", key);
            if (row != null) {
                rows.add(row);
            }
        }
        @SuppressWarnings("unchecked")
        T[] array = (T[]) java.lang.reflect.Array.newInstance(type, rows.size());
        return rows.toArray(array);
    }

    /** sets CreateDate/CreateUserID of a new row (when still empty), UpdateDate/UpdateUserID of a changed one */
    static void stamp(DBObject row, Connection c) throws SQLException {
        if (row.isNew()) {
            if (row.getValue("CreateDate") == null) {
                row.setValue("CreateDate", DBObject.getDBTime(c));
            }
            if (row.getValue("CreateUserID") == null) {
                row.setValue("CreateUserID", UserLogin.getContext().getUserID());
            }
        } else if (row.isDirty()) {
            row.setValue("UpdateDate", DBObject.getDBTime(c));
            row.setValue("UpdateUserID", UserLogin.getContext().getUserID());
        }
    }

    /** a value as text, null staying null */
    static String text(Object o) {
        return o == null ? null : o.toString();
    }
}
