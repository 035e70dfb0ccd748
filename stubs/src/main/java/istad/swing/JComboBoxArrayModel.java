/*
 * Working replacement for the data library's array combo model (istad.swing.JComboBoxArrayModel): the
 * strings of an array as a combo-box list; nothing is selected at first.
 */
package istad.swing;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class JComboBoxArrayModel extends AbstractListModel<String> implements ComboBoxModel<String> {

    private final String[] items;
    private Object selected;

    public JComboBoxArrayModel(String[] items) {
        this.items = items == null ? new String[0] : items.clone();
    }

    public int getSize() {
        return items.length;
    }

    public String getElementAt(int index) {
        return items[index];
    }

    public void setSelectedItem(Object item) {
        if (item == null ? selected != null : !item.equals(selected)) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public Object getSelectedItem() {
        return selected;
    }
}
