/*
 * Working replacement for the host's data library row class (istad.sql.DBObject): a row of one table
 * over JDBC. A subclass hands in its table, its columns (their order is the field index that
 * DBTableModel columns use) and its key columns; values are held by field index.
 */
package istad.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DBObject {

    /** the table, upper case as the project's SQL writes it */
    private final String table;
    /** the columns in field-index order */
    private final String[] columns;
    /** the columns of the primary key; a null key column named DBID gets the local database ID on
     *  insert, any other null key column the next number */
    private final String[] keys;
    private final Object[] values;
    /** key values as last read from or written to the database; null while the row is new */
    private Object[] storedKey;
    private boolean dirty;

    protected DBObject(String table, String[] columns, String[] keys) {
        this.table = table;
        this.columns = columns;
        this.keys = keys;
        values = new Object[columns.length];
    }

    // ---- field access ----

    public int getFieldCount() {
        return values.length;
    }

    public String getFieldName(int index) {
        return columns[index];
    }

    public int getFieldIndex(String column) {
        String[] cols = columns;
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].equalsIgnoreCase(column)) {
                return i;
            }
        }
        return -1;
    }

    public Object getField(int index) {
        return values[index];
    }

    public void setField(int index, Object value) {
        if (value instanceof String && ((String) value).isEmpty()) {
            value = null;
        }
        if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)
                && !(value instanceof java.sql.Date)) {
            value = new java.sql.Timestamp(((java.util.Date) value).getTime());
        }
        if (!same(values[index], value)) {
            values[index] = value;
            dirty = true;
        }
    }

    /** the value of a column by name, null when the row has no such column */
    public Object getValue(String column) {
        int i = getFieldIndex(column);
        return i < 0 ? null : values[i];
    }

    public void setValue(String column, Object value) {
        int i = getFieldIndex(column);
        if (i < 0) {
            throw new IllegalArgumentException(table + " has no column " + column);
        }
        setField(i, value);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return a.equals(b);
    }

    protected String getString(String column) {
        Object v = getValue(column);
        return v == null ? null : v.toString();
    }

    protected int getInt(String column) {
        Object v = getValue(column);
        if (v == null || v.toString().trim().isEmpty()) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return new BigDecimal(v.toString().trim()).intValue();
    }

    protected BigDecimal getBigDecimal(String column) {
        Object v = getValue(column);
        if (v == null || v.toString().trim().isEmpty()) {
            return null;
        }
        return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString().trim());
    }

    protected java.util.Date getDate(String column) {
        Object v = getValue(column);
        if (v instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) v);
        }
        if (v instanceof java.time.LocalDate) {
            return java.sql.Date.valueOf((java.time.LocalDate) v);
        }
        return (java.util.Date) v;
    }

    /** a Y/N column */
    protected boolean is(String column) {
        return "Y".equalsIgnoreCase(getString(column));
    }

    // ---- state ----

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** true while the row has not been stored */
    public boolean isNew() {
        return storedKey == null;
    }

    /** fills the row from the current row of a result set, by column name */
    public void load(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        for (int c = 1; c <= md.getColumnCount(); c++) {
            int i = getFieldIndex(md.getColumnLabel(c));
            if (i >= 0) {
                values[i] = rs.getObject(c);
            }
        }
        storedKey = keyValues();
        dirty = false;
    }

    private Object[] keyValues() {
        Object[] k = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            k[i] = getValue(keys[i]);
        }
        return k;
    }

    /** inserts a new row or updates the stored one by its key */
    public void save(Connection c) throws SQLException {
        if (!isNew() && !dirty) {
            return;
        }
        if (isNew()) {
            insert(c);
        } else {
            update(c);
        }
        storedKey = keyValues();
        dirty = false;
    }

    private void insert(Connection c) throws SQLException {
        for (String key : keys) {
            if (getValue(key) == null) {
                setValue(key, "DBID".equalsIgnoreCase(key) ? istad.chs.DBLogin.getDBID() : nextNumber(c, key));
            }
        }
        String[] cols = columns;
        String sql = "INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
                + String.join(", ", java.util.Collections.nCopies(cols.length, "?")) + ")";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < cols.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    /** the next number of a numeric key column, within the row's other key values */
    protected Object nextNumber(Connection c, String column) throws SQLException {
        List<Object> params = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        for (String key : keys) {
            if (!key.equalsIgnoreCase(column) && getValue(key) != null) {
                where.append(where.length() == 0 ? " WHERE " : " AND ").append(key).append(" = ?");
                params.add(getValue(key));
            }
        }
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT COALESCE(MAX(" + column + "), 0) + 1 FROM " + table + where)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private void update(Connection c) throws SQLException {
        String[] cols = columns;
        StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
        for (int i = 0; i < cols.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(cols[i]).append(" = ?");
        }
        sql.append(keyWhere());
        try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
            int p = 1;
            for (Object v : values) {
                ps.setObject(p++, v);
            }
            for (Object k : storedKey) {
                ps.setObject(p++, k);
            }
            ps.executeUpdate();
        }
    }

    private String keyWhere() {
        StringBuilder where = new StringBuilder();
        for (String key : keys) {
            where.append(where.length() == 0 ? " WHERE " : " AND ").append(key).append(" = ?");
        }
        return where.toString();
    }

    /** deletes the stored row; a row never stored is left alone */
    public void delete(Connection c) throws SQLException {
        if (isNew()) {
            return;
        }
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + table + keyWhere())) {
            for (int i = 0; i < storedKey.length; i++) {
                ps.setObject(i + 1, storedKey[i]);
            }
            ps.executeUpdate();
        }
        storedKey = null;
    }

    // ---- finders ----

    /** the rows of a query, one object of the class per row; values are bound to the ? marks */
    public static <T extends DBObject> T[] loadObjects(Connection c, Class<T> type, String sql, Object... params)
            throws SQLException {
        List<T> rows = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    T row = newInstance(type);
                    row.load(rs);
                    rows.add(row);
                }
            }
        }
        @SuppressWarnings("unchecked")
        T[] array = (T[]) java.lang.reflect.Array.newInstance(type, rows.size());
        return rows.toArray(array);
    }

    /** the first row of a query, or null */
    public static <T extends DBObject> T loadObject(Connection c, Class<T> type, String sql, Object... params)
            throws SQLException {
        T[] rows = loadObjects(c, type, sql, params);
        return rows.length == 0 ? null : rows[0];
    }

    private static <T> T newInstance(Class<T> type) throws SQLException {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SQLException("cannot make a " + type.getName(), e);
        }
    }

    public static DBObject[] concat(DBObject[] a, DBObject[] b) {
        DBObject[] all = Arrays.copyOf(a, a.length + b.length, DBObject[].class);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public static java.sql.Timestamp getDBTime(Connection c) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT CURRENT_TIMESTAMP");
             ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getTimestamp(1);
        }
    }

    /** the one quoting function for values written into SQL text: a quoted literal, quotes and
     *  backslashes escaped */
    public static String quote(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return table + Arrays.toString(keyValues());
    }
}
