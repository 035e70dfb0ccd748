/*
 * Working replacement for the data library's duplicate-checking table model (istad.swing.jtable.
 * DuplicateModel): shows the listed columns of a DBTableModel and refuses an edit that would make a row
 * equal, in all those columns, to another row (the cell keeps its value and the table beeps). Rows with
 * an empty cell in those columns are not compared.
 */
package istad.swing.jtable;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.Objects;

import istad.sql.DBTableModel;

public class DuplicateModel extends ProjectionModel {

    public DuplicateModel(DBTableModel model, int[] columns) {
        super(model, columns);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (isDuplicate(value, row, col)) {
            if (!GraphicsEnvironment.isHeadless()) {
                Toolkit.getDefaultToolkit().beep();
            }
            return;
        }
        super.setValueAt(value, row, col);
    }

    /** true when row, with the value in col, equals another row in every column shown */
    private boolean isDuplicate(Object value, int row, int col) {
        Object[] key = new Object[getColumnCount()];
        for (int c = 0; c < key.length; c++) {
            key[c] = text(c == col ? value : getValueAt(row, c));
            if (key[c] == null) {
                return false;
            }
        }
        for (int r = 0; r < getRowCount(); r++) {
            if (r == row) {
                continue;
            }
            boolean same = true;
            for (int c = 0; c < key.length && same; c++) {
                same = Objects.equals(key[c], text(getValueAt(r, c)));
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    private static String text(Object o) {
        String s = o == null ? "" : o.toString().trim();
        return s.isEmpty() ? null : s;
    }
}
