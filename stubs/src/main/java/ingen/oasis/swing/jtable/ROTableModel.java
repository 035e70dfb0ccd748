/*
 * Working replacement for the host's read-only table model (ingen.oasis.swing.jtable.ROTableModel):
 * rows are DBObjects; columns are fields read by name (DBObject.getValue, null where a row has no
 * such column) or computed DBOColumns, in the order they are added.
 */
package ingen.oasis.swing.jtable;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ROTableModel extends AbstractTableModel {

    private final UserContext context;
    private final DBObject[] data;
    private final List<DBOColumn> columns = new ArrayList<>();

    public ROTableModel(UserContext context, DBObject[] data) {
        this.context = context;
        this.data = data == null ? new DBObject[0] : data;
    }

    public UserContext getContext() {
        return context;
    }

    /** the row's object, null outside the rows */
    public DBObject getRowDBObject(int row) {
        return row >= 0 && row < data.length ? data[row] : null;
    }

    public void addColumn(DBOColumn column) {
        columns.add(column);
        fireTableStructureChanged();
    }

    public void addTextField(String field) {
        addTextField(field, field);
    }

    public void addTextField(String caption, String field) {
        addColumn(new FieldColumn(caption, field, Object.class));
    }

    public void addNumberField(String field) {
        addColumn(new FieldColumn(field, field, Number.class));
    }

    public void addDateField(String field) {
        addColumn(new FieldColumn(field, field, Date.class));
    }

    /** a column holding a user ID */
    public void addUserField(String field) {
        addColumn(new FieldColumn(field, field, Object.class));
    }

    /** an amount shown with two decimals */
    public void addCurrencyField(String field) {
        addColumn(new FieldColumn(field, field, BigDecimal.class));
    }

    /** the index of the column with the caption, -1 when none has it */
    public int getColumnByName(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).header.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return columns.get(col).header;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return columns.get(col).getColumnClass();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return columns.get(col).getValueAt(row);
    }

    /** a computed column: header and the value of each row */
    public abstract class DBOColumn {

        final String header;

        /** editorClass and the last argument (always "" here) only matter to editable tables */
        public DBOColumn(String header, Class editorClass, String unused) {
            this.header = header;
        }

        Class<?> getColumnClass() {
            return Object.class;
        }

        public abstract Object getValueAt(int row);
    }

    /** a column read by name from each row */
    private class FieldColumn extends DBOColumn {

        private final String field;
        private final Class<?> type;

        FieldColumn(String caption, String field, Class<?> type) {
            super(caption, null, "");
            this.field = field;
            this.type = type;
        }

        @Override
        Class<?> getColumnClass() {
            return type;
        }

        @Override
        public Object getValueAt(int row) {
            DBObject dbo = getRowDBObject(row);
            Object v = dbo == null ? null : dbo.getValue(field);
            if (v == null) {
                return null;
            }
            if (type == Date.class) {
                if (v instanceof java.time.LocalDateTime) {
                    return java.sql.Timestamp.valueOf((java.time.LocalDateTime) v);
                }
                if (v instanceof java.time.LocalDate) {
                    return java.sql.Date.valueOf((java.time.LocalDate) v);
                }
                return v instanceof Date ? v : null;
            }
            if (type == Number.class || type == BigDecimal.class) {
                BigDecimal bd;
                try {
                    bd = new BigDecimal(v.toString().trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
                return type == BigDecimal.class ? bd.setScale(2, RoundingMode.HALF_UP) : v instanceof Number ? v : bd;
            }
            return v.toString();
        }
    }
}
