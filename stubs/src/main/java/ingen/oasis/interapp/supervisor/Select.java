/*
 * Plain stand-in for the host's selection dialogs (ingen.oasis.interapp.supervisor.Select): the manufacturer
 * picker lists the manufacturers of the asked kind from CHSC_MANUFACTURERS and returns the pick. The
 * host picker's two display options are not rebuilt.
 */
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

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
        JDialog dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                "Select Manufacturer", Dialog.ModalityType.APPLICATION_MODAL);
        boolean[] ok = {false};
        JButton cmdOK = new JButton("OK");
        cmdOK.addActionListener(e -> {
            ok[0] = list.getSelectedValue() != null;
            dialog.dispose();
        });
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> dialog.dispose());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    cmdOK.doClick();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cmdOK);
        buttons.add(cmdCancel);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(cmdOK);
        dialog.setSize(400, 350);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return ok[0] ? list.getSelectedValue() : null;
    }
}
