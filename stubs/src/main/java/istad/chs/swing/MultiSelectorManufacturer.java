/*
 * Working replacement for the host's manufacturer multi-picker (istad.chs.swing.MultiSelectorManufacturer):
 * a captioned list of all manufacturers (CHSC_MANUFACTURERS) in which several can be selected.
 */
package istad.chs.swing;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

public class MultiSelectorManufacturer extends JPanel {

    private final DefaultListModel<LabeledBusinessSelector.Entry> entries = new DefaultListModel<>();
    private final JList<LabeledBusinessSelector.Entry> list = new JList<>(entries);
    private final TitledBorder border = BorderFactory.createTitledBorder("");

    public MultiSelectorManufacturer() {
        super(new BorderLayout());
        setBorder(border);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(6);
        add(new JScrollPane(list), BorderLayout.CENTER);
        for (LabeledBusinessSelector.Entry e : LabeledBusinessSelector.listManufacturers(false)) {
            entries.addElement(e);
        }
    }

    public void setCaption(String text) {
        border.setTitle(text);
        repaint();
    }

    /** selects the manufacturer (listed by its ID when it is not in the list) */
    public void addItem(String manufacturerID) {
        int index = -1;
        for (int i = 0; i < entries.size() && index < 0; i++) {
            if (entries.get(i).id.equalsIgnoreCase(manufacturerID)) {
                index = i;
            }
        }
        if (index < 0) {
            entries.addElement(new LabeledBusinessSelector.Entry(manufacturerID, manufacturerID));
            index = entries.size() - 1;
        }
        list.addSelectionInterval(index, index);
    }

    /** the selected manufacturers that exist; empty when none is selected */
    public CHSC_MANUFACTURERS[] getManufacturers() {
        List<CHSC_MANUFACTURERS> out = new ArrayList<>();
        for (LabeledBusinessSelector.Entry e : list.getSelectedValuesList()) {
            try {
                CHSC_MANUFACTURERS m = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(UserLogin.getContext(),
                        e.id);
                if (m != null) {
                    out.add(m);
                }
            } catch (Exception ex) {
                istad.util.Debug.log(ex);
            }
        }
        return out.toArray(new CHSC_MANUFACTURERS[0]);
    }
}
