/*
 * Working replacement for the data library's captioned editable combo box
 * (istad.swing.LabeledComboTextBox): a caption and a combo box whose value is picked from its list or
 * typed.
 */
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledComboTextBox extends JPanel {

    private final JLabel caption = new JLabel();
    private final JComboBox<Object> cmb = new JComboBox<>();
    private final JTextField field;

    public LabeledComboTextBox() {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        cmb.setEditable(true);
        field = (JTextField) cmb.getEditor().getEditorComponent();
        caption.setLabelFor(cmb);
        add(caption);
        add(cmb);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setColumns(int columns) {
        field.setColumns(columns);
        revalidate();
    }

    /** the list to pick from; the value shown stays */
    @SuppressWarnings("unchecked")
    public void setModel(ComboBoxModel<?> model) {
        String text = field.getText();
        cmb.setModel((ComboBoxModel<Object>) model);
        field.setText(text);
    }

    /** shows the value (null: empty) */
    public void setValue(Object value) {
        cmb.setSelectedItem(value);
        field.setText(value == null ? "" : value.toString());
    }

    /** the text picked or typed, trimmed ("" when empty) */
    public String getValue() {
        return field.getText().trim();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cmb.setEnabled(enabled);
    }
}
