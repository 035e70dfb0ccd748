// Plain stand-in for the host's price list editor: shows the parts list and the part it was asked to edit.
package ingen.oasis.interapp.plu;

import istad.chs.inventory.StandInWindow;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.awt.Component;
import java.awt.Window;
import javax.swing.SwingUtilities;

public class PriceListEditor {

    private static final PriceListEditor INSTANCE = new PriceListEditor();

    private PriceListEditor() {
    }

    public static PriceListEditor getInstance() {
        return INSTANCE;
    }

    public void editPart(Component parent, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part) {
        // owned by the owner of the caller's window, so it stays open when the caller closes right after
        // (a receipt editor saving on OK)
        Window w = parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        StandInWindow.show(w != null && w.getOwner() != null ? w.getOwner() : w, "Price List Editor", "Parts list\n"
                + StandInWindow.describe(list) + "Part\n" + StandInWindow.describe(part));
    }
}
