/*
 * Working replacement for the framework's manufacturer field (ingen.oasis.swing.dc.LabeledManufacturer):
 * the manufacturer picker of istad.chs.swing.LabeledBusinessSelector that also tells action listeners
 * when the user picks or types another manufacturer, and gives "display ID - name" as its full text.
 */
package ingen.oasis.swing.dc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.LabeledBusinessSelector;

public class LabeledManufacturer extends LabeledBusinessSelector {

    public LabeledManufacturer() {
        super();
        setRole("Manufacturer:");
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    @Override
    protected void manufacturerChanged() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "manufacturer");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }

    /** the manufacturer shown, null when none or when it cannot be read */
    @Override
    public CHSC_MANUFACTURERS getManufacturer() {
        try {
            return super.getManufacturer();
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
            return null;
        }
    }

    /** "display ID - name" of the manufacturer shown; "" when none */
    public String getFullText() {
        String id = getManufacturerID();
        if (id == null) {
            return "";
        }
        CHSC_MANUFACTURERS m = getManufacturer();
        if (m == null) {
            return id;
        }
        String display = id;
        String name = null;
        try {
            display = m.getDisplayID() == null ? id : m.getDisplayID();
            name = m.getManufacturerName() == null ? null : String.valueOf(m.getManufacturerName());
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
        return name == null ? display : display + " - " + name;
    }
}
