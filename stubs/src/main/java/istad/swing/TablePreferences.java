/*
 * Working replacement for the data library's table-layout memory (istad.swing.TablePreferences): the
 * columns of a JTable (their order and widths) saved under a key in the user's preferences
 * (istad.util.Preferences) as "modelColumn:width,..." in screen order, and restored.
 */
package istad.swing;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePreferences {

    /** restores the saved widths; with restoreOrder also the saved column order. Columns the saved
     *  layout does not name keep theirs. */
    public static void loadPreferences(String key, JTable table, boolean restoreOrder) {
        String saved = istad.util.Preferences.get(key, (String) null);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        TableColumnModel cm = table.getColumnModel();
        int place = 0;
        for (String item : saved.split(",")) {
            String[] mw = item.split(":");
            try {
                int modelColumn = Integer.parseInt(mw[0].trim());
                int width = Integer.parseInt(mw[1].trim());
                int view = viewIndex(cm, modelColumn);
                if (view < 0) {
                    continue;
                }
                cm.getColumn(view).setPreferredWidth(width);
                if (restoreOrder && place < cm.getColumnCount()) {
                    cm.moveColumn(view, place++);
                }
            } catch (RuntimeException ex) {
                istad.util.Debug.log(ex);
            }
        }
    }

    public static void savePreferences(String key, JTable table) {
        StringBuilder sb = new StringBuilder();
        Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
        while (columns.hasMoreElements()) {
            TableColumn c = columns.nextElement();
            sb.append(sb.length() == 0 ? "" : ",").append(c.getModelIndex()).append(':').append(c.getWidth());
        }
        istad.util.Preferences.set(key, sb.toString());
    }

    private static int viewIndex(TableColumnModel cm, int modelColumn) {
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i).getModelIndex() == modelColumn) {
                return i;
            }
        }
        return -1;
    }
}
