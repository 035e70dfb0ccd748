/*
 * Working replacement for the data library's projection table model (istad.swing.jtable.ProjectionModel):
 * a table model that shows chosen columns of another model (all of them, in order, unless a subclass
 * names them) with the same rows, passes edits through and repeats the other model's changes.
 * getModelColumn maps one of its columns back to the other model's column.
 */
package istad.swing.jtable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ProjectionModel extends AbstractTableModel implements TableModelListener {

    private final TableModel model;
    /** the other model's column of each column here; null = all of them in order */
    private final int[] columns;

    /** all columns of the model (typically an istad.sql.DBTableModel) */
    public ProjectionModel(TableModel model) {
        this(model, null);
    }

    /** the listed columns of the model, in that order */
    protected ProjectionModel(TableModel model, int[] columns) {
        this.model = model;
        this.columns = columns == null ? null : columns.clone();
        model.addTableModelListener(this);
    }

    /** the model shown */
    public TableModel getModel() {
        return model;
    }

    public int getModelColumn(int viewColumn) {
        return columns == null ? viewColumn : columns[viewColumn];
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return columns == null ? model.getColumnCount() : columns.length;
    }

    @Override
    public String getColumnName(int col) {
        return model.getColumnName(getModelColumn(col));
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return model.getColumnClass(getModelColumn(col));
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(row, getModelColumn(col));
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(row, getModelColumn(col));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, row, getModelColumn(col));
    }

    /** repeats a change of the model as a change of this one */
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else {
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS,
                    e.getType()));
        }
    }
}
