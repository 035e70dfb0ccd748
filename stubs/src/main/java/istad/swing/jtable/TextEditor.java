/*
 * Working replacement for the data library's text cell editor (istad.swing.jtable.TextEditor): used as a
 * column class, it marks a column of plain text; istad.sql.IntegratedTable edits such cells with it.
 */
package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextEditor extends DefaultCellEditor {

    public TextEditor() {
        super(new JTextField());
        setClickCountToStart(2);
    }
}
