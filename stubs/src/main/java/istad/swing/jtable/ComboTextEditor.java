/*
 * Working replacement for the data library's combo-plus-text cell editor (istad.swing.jtable.
 * ComboTextEditor): used as a column class, it marks a column whose cells are typed or picked from a
 * list. The editor is an editable combo box; the list comes from the ComboEditorListener of the table
 * (istad.sql.IntegratedTable.setComboListener): asked when editing starts and again whenever typing
 * pauses for the listener's popup delay. A picked item is stored as listener.selected(...), typed text
 * as it is. Also paints such cells as plain text.
 */
package istad.swing.jtable;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ComboTextEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    private final ComboEditorListener listener;
    private final JComboBox<Object> combo = new JComboBox<>();
    private final JTextField field;
    private final Timer timer;
    private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    private int row;
    private int col;

    public ComboTextEditor(ComboEditorListener listener) {
        this.listener = listener;
        combo.setEditable(true);
        combo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        field = (JTextField) combo.getEditor().getEditorComponent();
        timer = new Timer(100, e -> loadList());
        timer.setRepeats(false);
        combo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, label(value), index, isSelected, cellHasFocus);
            }
        });
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!Character.isISOControl(e.getKeyChar()) || e.getKeyChar() == '\b') {
                    restartTimer();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    restartTimer();
                }
            }
        });
        combo.addActionListener(e -> {
            if ("comboBoxEdited".equals(e.getActionCommand())) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.row = row;
        this.col = table.convertColumnIndexToModel(column);
        String text = value == null ? "" : value.toString();
        combo.setModel(new DefaultComboBoxModel<>());
        field.setText(text);
        restartTimer();
        return combo;
    }

    private void restartTimer() {
        timer.setInitialDelay(Math.max(1, listener.getPopupDelay(col) * 100));
        timer.restart();
    }

    /** asks the listener for the items matching the text and opens the list when there are any */
    @SuppressWarnings("unchecked")
    private void loadList() {
        if (!combo.isShowing()) {
            return;
        }
        String text = field.getText();
        int caret = field.getCaretPosition();
        ComboBoxModel<Object> model = (ComboBoxModel<Object>) listener.getModel(col, row, text);
        combo.setModel(model == null ? new DefaultComboBoxModel<>() : model);
        // a new model shows its selected item: the text typed stays
        field.setText(text);
        field.setCaretPosition(Math.min(caret, text.length()));
        if (model != null && model.getSize() > 0) {
            combo.showPopup();
        } else {
            combo.hidePopup();
        }
    }

    /** the text of the list entry for an item */
    private String label(Object value) {
        JMenuItem item = value == null ? null : listener.createMenuItem(col, row, value, field.getText());
        return item != null ? item.getText() : value == null ? "" : value.toString();
    }

    /** the item picked (as listener.selected gives it) or the text typed */
    public Object getCellEditorValue() {
        String text = field.getText();
        Object picked = combo.getSelectedItem();
        if (picked != null && text.equals(picked.toString())) {
            return listener.selected(col, row, picked);
        }
        return text;
    }

    @Override
    public boolean stopCellEditing() {
        timer.stop();
        combo.hidePopup();
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        timer.stop();
        combo.hidePopup();
        super.cancelCellEditing();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
