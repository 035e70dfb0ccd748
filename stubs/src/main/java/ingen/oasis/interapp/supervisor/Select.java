/*
 * Plain stand-in for the host's selection dialogs (ingen.oasis.interapp.supervisor.Select): the manufacturer
 * picker lists the manufacturers of the asked kind from CHSC_MANUFACTURERS and returns the pick. The
 * host picker's two display options are not rebuilt.
 */
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.SQLException;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class Select {

    /** manufacturer kinds: stocked at the agency for resell, stocked for consignment (other: any) */
    private static final int RESELL = 1;
    private static final int CONSIGNMENT = 2;

    private static final Select INSTANCE = new Select();

    private Select() {
    }

    public static Select getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the user pick a manufacturer of the kind (1 resell, 2 consignment, other: any), the one with
     * preselectID selected first; null when cancelled or when no window can be shown.
     */
    public CHSC_MANUFACTURERS selectManufacturer(UserContext context, Component parent, boolean showDisplayIDs,
            boolean showNames, String preselectID, int kind) throws SQLException {
        String where = kind == RESELL ? " WHERE StockedAtAgency = 'Y' AND StockedAtAgencyForResell = 'Y'"
                : kind == CONSIGNMENT ? " WHERE StockedAtAgency = 'Y' AND COALESCE(RESALEONLY, 'N') <> 'Y'" : "";
        CHSC_MANUFACTURERS[] mfgs = DBObject.loadObjects(context.getAnyConnection(), CHSC_MANUFACTURERS.class,
                "SELECT * FROM CHSC_MANUFACTURERS" + where + " ORDER BY DisplayID, ManufacturerID");
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JList<CHSC_MANUFACTURERS> list = new JList<>(mfgs);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < mfgs.length; i++) {
            if (mfgs[i].getManufacturerID().equals(preselectID)) {
                list.setSelectedIndex(i);
            }
        }
        return istad.chs.inventory.StandInWindow.pick(parent, "Select Manufacturer", list, 400);
    }
}
