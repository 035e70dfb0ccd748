/*
 * Plain stand-in for the host's main program (ingen.oasis.core.Main): signs in with the settings
 * (system properties, see README), boots the inventory module and opens each of its applications the
 * user may use in a frame; with the argument "awi" it opens the AWI list panel instead, under the
 * same access check.
 */
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        boolean awi = args.length > 0 && args[0].equals("awi");
        UserContext context;
        try {
            context = UserLogin.getContext();
        } catch (RuntimeException ex) {
            System.err.println("Cannot sign in: " + ex.getMessage());
            System.exit(1);
            return;
        }
        ingen.oasis.inventory.Boot boot = new ingen.oasis.inventory.Boot();
        BootSequence bs = new BootSequence();
        boot.registerFeatures(bs);
        SwingUtilities.invokeLater(() -> {
            if (awi && bs.getApplications().stream().noneMatch(app -> app.hasSecurity(context))) {
                System.err.println("The user may open none of the applications.");
                System.exit(1);
            }
            if (awi) {
                boot.registerFeatures(new ingen.oasis.core.awi.IBootSequence() { });
                JFrame frame = new ingen.oasis.inventory.awi.InventoryListPanel().getControlRegistry().getFrame();
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setVisible(true);
                return;
            }
            int opened = 0;
            for (IApplication app : bs.getApplications()) {
                if (app.hasSecurity(context)) {
                    JFrame frame = new JFrame(app.getDisplayName());
                    ImageIcon icon = app.getIcon(32);
                    if (icon != null) {
                        frame.setIconImage(icon.getImage());
                    }
                    frame.setContentPane(app.getPanel());
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    frame.setSize(MainFontAdjust.getRatio(1100), MainFontAdjust.getRatio(700));
                    frame.setLocationByPlatform(true);
                    frame.setVisible(true);
                    opened++;
                }
            }
            if (opened == 0) {
                System.err.println("The user may open none of the applications.");
                System.exit(1);
            }
        });
    }
}
