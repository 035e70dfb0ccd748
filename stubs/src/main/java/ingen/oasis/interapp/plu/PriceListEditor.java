// Plain stand-in for the host's price list editor: shows the parts list and the part it was asked to edit.
package ingen.oasis.interapp.plu;

import istad.chs.inventory.StandInWindow;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.awt.Component;

public class PriceListEditor {

    private static final PriceListEditor INSTANCE = new PriceListEditor();

    private PriceListEditor() {
    }

    public static PriceListEditor getInstance() {
        return INSTANCE;
    }

    public void editPart(Component parent, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part) {
        StandInWindow.show(parent, "Price List Editor", "Parts list\n" + StandInWindow.describe(list)
                + "Part\n" + StandInWindow.describe(part));
    }
}
