/*
 * Working replacement for the data library's combo-cell callback (istad.swing.jtable.
 * ComboEditorListener), as used by ComboTextEditor cells of an istad.sql.IntegratedTable. nCol is a
 * column of the table's model (istad.swing.jtable.ProjectionModel), nRow a row.
 */
package istad.swing.jtable;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

public interface ComboEditorListener {

    /** the value stored in the cell when the item o is picked from the list */
    String selected(int nCol, int nRow, Object o);

    /** how long typing must pause before the list is refreshed, in tenths of a second (0: at once) */
    int getPopupDelay(int nCol);

    /** the items to offer for the text typed so far; null offers none */
    ComboBoxModel getModel(int nCol, int nRow, String text);

    /** the entry shown in the list for the item o (its text is used) */
    JMenuItem createMenuItem(int nCol, int nRow, Object o, String text);
}
