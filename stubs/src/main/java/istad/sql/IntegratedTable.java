/*
 * Working replacement for the data library's table component (istad.sql.IntegratedTable): a JTable in a
 * scroll pane showing a table model through an istad.swing.jtable.ProjectionModel (a model given
 * directly is wrapped in one). It knows the cell editors named by column class (TextEditor,
 * NumberEditor, CurrencyEditor, and ComboTextEditor once a combo listener is set), gives the DBObject of
 * a row when the model is a DBTableModel, sizes columns to their contents (rightSize) and, with
 * type-and-find on, selects the first row whose cell in the selected column starts with what is typed.
 * Key listeners added to it listen to the JTable.
 */
package istad.sql;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import istad.swing.jtable.ComboEditorListener;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.ProjectionModel;
import istad.swing.jtable.TextEditor;

public class IntegratedTable extends JPanel {

    /** rows looked at when sizing columns */
    private static final int SIZE_ROWS = 50;
    /** a pause in typing this long (ms) starts a new type-and-find search */
    private static final long FIND_PAUSE = 1000;

    private final JTable table = new JTable() {
        /** a key listener may rewrite a key press (e.g. Enter as an arrow key): the binding of the
         *  rewritten key code is used, not that of the key's extended code, which stays unchanged */
        @Override
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
            if (e.getID() != KeyEvent.KEY_TYPED && ks.getKeyCode() != e.getKeyCode()) {
                return false;
            }
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    };
    private ProjectionModel projection;
    private boolean typeAndFind = true;
    private final StringBuilder typed = new StringBuilder();
    private long lastTyped;

    public IntegratedTable() {
        super(new BorderLayout());
        table.setSurrendersFocusOnKeystroke(true);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
        table.setDefaultEditor(TextEditor.class, new TextEditor());
        NumberEditor number = new NumberEditor();
        table.setDefaultEditor(NumberEditor.class, number);
        table.setDefaultRenderer(NumberEditor.class, number);
        CurrencyEditor currency = new CurrencyEditor();
        table.setDefaultEditor(CurrencyEditor.class, currency);
        table.setDefaultRenderer(CurrencyEditor.class, currency);
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                find(e);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** shows the model (through a ProjectionModel unless it is one) */
    public void setModel(TableModel model) {
        projection = model instanceof ProjectionModel ? (ProjectionModel) model : new ProjectionModel(model);
        table.setModel(projection);
    }

    public ProjectionModel getProjectionModel() {
        return projection;
    }

    public JTable getTable() {
        return table;
    }

    /** the selected row, -1 when none */
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /** the row object when the model shown is a DBTableModel; null otherwise or outside the rows */
    public DBObject getRowDBObject(int row) {
        TableModel m = projection == null ? null : projection.getModel();
        return m instanceof DBTableModel ? ((DBTableModel) m).getRowDBObject(row) : null;
    }

    public DBObject getSelectedDBObject() {
        int row = getSelectedRow();
        return row < 0 ? null : getRowDBObject(row);
    }

    /** false: typing starts editing the cell instead of searching */
    public void setTypeAndFind(boolean typeAndFind) {
        this.typeAndFind = typeAndFind;
        table.putClientProperty("JTable.autoStartsEdit", !typeAndFind);
    }

    /** the listener supplying the lists of ComboTextEditor columns */
    public void setComboListener(ComboEditorListener listener) {
        ComboTextEditor editor = new ComboTextEditor(listener);
        table.setDefaultEditor(ComboTextEditor.class, editor);
        table.setDefaultRenderer(ComboTextEditor.class, editor);
    }

    /** ends the edit in progress, keeping the value typed (dropping it when it is refused) */
    public void stopEditing() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    /** sets each column's width to fit its caption and contents, and the visible height to the rows (4 to
     *  12 of them; a JTable otherwise asks for 400 pixels, more than many dialogs have); called from a
     *  worker, it sizes on the event thread and waits */
    public void rightSize() {
        if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
            try {
                javax.swing.SwingUtilities.invokeAndWait(this::rightSize);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
            return;
        }
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader().getDefaultRenderer();
            int width = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
                    .getPreferredSize().width;
            for (int r = 0; r < Math.min(table.getRowCount(), SIZE_ROWS); r++) {
                Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            column.setPreferredWidth(width + 2 * table.getIntercellSpacing().width + 8);
        }
        int rows = Math.max(4, Math.min(table.getRowCount(), 12));
        table.setPreferredScrollableViewportSize(
                new Dimension(table.getPreferredScrollableViewportSize().width, rows * table.getRowHeight()));
        table.revalidate();
    }

    @Override
    public synchronized void addKeyListener(KeyListener l) {
        if (table == null) {
            super.addKeyListener(l);
        } else {
            table.addKeyListener(l);
        }
    }

    /** type-and-find: selects the first row whose cell in the selected column (else the first column)
     *  starts with the characters typed, ignoring case */
    private void find(KeyEvent e) {
        char ch = e.getKeyChar();
        if (!typeAndFind || table.isEditing() || Character.isISOControl(ch) || table.getColumnCount() == 0
                || e.isControlDown() || e.isAltDown()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastTyped > FIND_PAUSE) {
            typed.setLength(0);
        }
        lastTyped = now;
        typed.append(Character.toLowerCase(ch));
        int col = Math.max(0, table.getSelectedColumn());
        for (int r = 0; r < table.getRowCount(); r++) {
            Object v = table.getValueAt(r, col);
            if (v != null && v.toString().toLowerCase().startsWith(typed.toString())) {
                table.changeSelection(r, col, false, false);
                break;
            }
        }
        e.consume();
    }
}
