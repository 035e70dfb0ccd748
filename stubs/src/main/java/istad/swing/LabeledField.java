/*
 * Working replacement for the data library's captioned text field (istad.swing.LabeledField): a caption
 * and a one-line text field.
 */
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {

    private final JLabel caption = new JLabel();
    private final JTextField field = new JTextField(10);

    public LabeledField() {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        caption.setLabelFor(field);
        add(caption);
        add(field);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setColumns(int columns) {
        field.setColumns(columns);
        revalidate();
    }

    /** the text; null shows an empty field */
    public void setValue(String value) {
        field.setText(value == null ? "" : value);
        field.setCaretPosition(0);
    }

    /** the text typed, trimmed ("" when empty) */
    public String getValue() {
        return field.getText().trim();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
