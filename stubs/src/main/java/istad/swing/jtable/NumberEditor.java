/*
 * Working replacement for the data library's number cell editor (istad.swing.jtable.NumberEditor): used
 * as a column class, it marks a numeric column; istad.sql.IntegratedTable edits and paints such cells
 * with it. Values are right aligned; a ColorableEditorWarning is painted in its colours. An edit gives
 * an Integer for a whole number, else a BigDecimal, null when empty; text that is not a number keeps the
 * editor open.
 */
package istad.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NumberEditor extends DefaultCellEditor implements TableCellRenderer {

    private final JTextField field;
    private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    public NumberEditor() {
        super(new JTextField());
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        setClickCountToStart(2);
    }

    /** the text painted for a value */
    String format(Object value) {
        if (value instanceof ColorableEditorWarning) {
            value = ((ColorableEditorWarning) value).value;
        }
        if (value instanceof Number) {
            return new DecimalFormat("#,##0.####", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        }
        return value == null ? "" : value.toString();
    }

    /** the number in the text (after dropping ",", "$" and spaces); null when empty */
    static Number parse(String text) throws NumberFormatException {
        String s = text.replace(",", "").replace("$", "").trim();
        if (s.isEmpty()) {
            return null;
        }
        BigDecimal bd = new BigDecimal(s);
        try {
            return bd.intValueExact();
        } catch (ArithmeticException ex) {
            return bd;
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof ColorableEditorWarning) {
            value = ((ColorableEditorWarning) value).value;
        }
        Object plain = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value;
        Component c = super.getTableCellEditorComponent(table, plain, isSelected, row, column);
        field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return c;
    }

    @Override
    public Object getCellEditorValue() {
        return parse(field.getText());
    }

    @Override
    public boolean stopCellEditing() {
        try {
            parse(field.getText());
        } catch (NumberFormatException ex) {
            field.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        renderer.setBackground(null);
        renderer.setForeground(null);
        Component c = renderer.getTableCellRendererComponent(table, format(value), isSelected, hasFocus, row, column);
        if (value instanceof ColorableEditorWarning && !isSelected) {
            ColorableEditorWarning w = (ColorableEditorWarning) value;
            if (w.background != null) {
                c.setBackground(w.background);
            }
            if (w.foreground != null) {
                c.setForeground(w.foreground);
            }
        }
        return c;
    }
}
