/*
 * Working replacement for the data library's editable row table model (istad.sql.DBTableModel): a
 * JTable model over a list of DBObject rows. Columns are bound to a field index of the row (addColumn;
 * -1 = no field, an empty column), each with a column class (the cell editor, e.g.
 * istad.swing.jtable.NumberEditor) and its own editable flag under the model's. Rows are added by
 * addRow (from the factory, or given) and, with auto-add on, a new factory row is appended when a value
 * is entered in the last row. Removed rows are only taken off the table: storing and deleting rows is
 * left to the caller. isDirty: a stored row changed or removed, or a new row edited here.
 */
package istad.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel {

    /** one column of the model: caption, field index, cell class, editable flag */
    public static class Column {
        private final String caption;
        private final int fieldIndex;
        private boolean editable;
        private Class<?> columnClass = Object.class;

        Column(String caption, int fieldIndex, boolean editable) {
            this.caption = caption;
            this.fieldIndex = fieldIndex;
            this.editable = editable;
        }

        public void setColumnClass(Class<?> c) {
            columnClass = c == null ? Object.class : c;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    private final List<DBObject> rows;
    private final List<Column> columns = new ArrayList<>();
    /** stored rows taken off the table (they stay dirty until the caller deletes them) */
    private final List<DBObject> removed = new ArrayList<>();
    /** rows given a value through this model */
    private final Set<DBObject> edited = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean editable = true;
    private boolean autoAdd;
    private DBObjectFactory factory;

    public DBTableModel(DBObject[] data) {
        rows = new ArrayList<>(data == null ? List.of() : Arrays.asList(data));
    }

    public void addColumn(String caption, int fieldIndex, boolean editable) {
        columns.add(new Column(caption, fieldIndex, editable));
        fireTableStructureChanged();
    }

    public Column getColumn(int index) {
        return columns.get(index);
    }

    /** false makes every cell read-only; true leaves it to each column */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    public void setFactory(DBObjectFactory factory) {
        this.factory = factory;
    }

    // ---- TableModel ----

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return columns.get(col).caption;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return columns.get(col).columnClass;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return editable && columns.get(col).editable;
    }

    /** the row's field bound to the column; null for a column without a field */
    public Object getValueAt(int row, int col) {
        DBObject o = rows.get(row);
        int f = columns.get(col).fieldIndex;
        return f >= 0 && f < o.getFieldCount() ? o.getField(f) : null;
    }

    /** sets the row's field bound to the column; entering a value in the last row appends a new
     *  factory row when auto-add is on */
    @Override
    public void setValueAt(Object value, int row, int col) {
        DBObject o = rows.get(row);
        int f = columns.get(col).fieldIndex;
        if (f >= 0 && f < o.getFieldCount()) {
            o.setField(f, value);
            edited.add(o);
        }
        fireTableRowsUpdated(row, row);
        boolean entered = value != null && !value.toString().trim().isEmpty();
        if (autoAdd && entered && row == rows.size() - 1) {
            addRow(-1);
        }
    }

    /** tells the listeners that any cell may have changed */
    protected void fireListeners() {
        if (rows.isEmpty()) {
            fireTableDataChanged();
        } else {
            fireTableRowsUpdated(0, rows.size() - 1);
        }
    }

    // ---- rows ----

    /** inserts a new factory row at the index (-1 or past the end: appends) */
    public void addRow(int index) {
        DBObject o = factory == null ? null : factory.newDBObject(this);
        if (o != null) {
            addRow(index, o);
        }
    }

    /** inserts the row at the index (-1 or past the end: appends) */
    public void addRow(int index, DBObject row) {
        if (index < 0 || index > rows.size()) {
            index = rows.size();
        }
        rows.add(index, row);
        fireTableRowsInserted(index, index);
    }

    /** takes the row at the index off the table; an index outside the rows does nothing */
    public void removeRow(int index) {
        if (index < 0 || index >= rows.size()) {
            return;
        }
        DBObject o = rows.remove(index);
        if (!o.isNew()) {
            removed.add(o);
        }
        fireTableRowsDeleted(index, index);
    }

    /** takes the row off the table when it is there */
    public void removeRow(DBObject row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                removeRow(i);
                return;
            }
        }
    }

    /** the row object, null outside the rows */
    public DBObject getRowDBObject(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    /** true when a stored row has unsaved changes or was removed and not yet deleted, or a new row
     *  was edited here and not yet saved */
    public boolean isDirty() {
        for (DBObject o : removed) {
            if (!o.isNew()) {
                return true;
            }
        }
        for (DBObject o : rows) {
            if (o.isDirty() && (!o.isNew() || edited.contains(o))) {
                return true;
            }
        }
        return false;
    }
}
