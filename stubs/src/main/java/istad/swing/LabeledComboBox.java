/*
 * Working replacement for the data library's captioned combo box (istad.swing.LabeledComboBox): a
 * caption and a (not editable) combo box holding any objects, shown by their toString.
 */
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComboBox extends JPanel {

    private final JLabel caption = new JLabel();
    private final JComboBox<Object> cmb = new JComboBox<>();

    public LabeledComboBox() {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        caption.setLabelFor(cmb);
        add(caption);
        add(cmb);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void addItem(Object item) {
        cmb.addItem(item);
    }

    public void setSelectedIndex(int index) {
        if (index < cmb.getItemCount()) {
            cmb.setSelectedIndex(index);
        }
    }

    /** the selected item, null when none */
    public Object getValue() {
        return cmb.getSelectedItem();
    }

    /** selects the item */
    public void setValue(Object item) {
        cmb.setSelectedItem(item);
    }

    public Object getSelectedItem() {
        return cmb.getSelectedItem();
    }

    /** the combo box itself */
    public JComboBox<Object> getCMB() {
        return cmb;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cmb.setEnabled(enabled);
    }
}
