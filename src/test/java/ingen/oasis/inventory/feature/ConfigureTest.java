/*
 * Boots the inventory module's features, builds the list screen and clicks the first item of its
 * Admin menu. That item must read Configure and open a showing dialog titled Inventory
 * Configuration. The test then builds the screen again with restricted rights set through the
 * oasis.access system property and expects no Admin menu at all. Swing work runs on the event
 * thread through invokeAndWait, and the one-element array carries the menu out of the lambda.
 */
package ingen.oasis.inventory.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.core.BootSequence;
import ingen.oasis.inventory.Boot;
import ingen.oasis.inventory.Dialogs;
import ingen.oasis.inventory.InventoryListPanel;
import ingen.oasis.inventory.TestData;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A feature that hands over to another module's screen, run from the list screen's menu. */
class ConfigureTest {

    @Test
    void adminMenuConfigureOpensTheConfigurationOnlyWithTheAdminRight() throws Exception {
        TestData.reset();
        new Boot().registerFeatures(new BootSequence());
        JMenu[] admin = new JMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            admin[0] = menu(new InventoryListPanel(), "Admin");
            admin[0].getItem(0).doClick();
        });
        assertEquals("Configure", admin[0].getItem(0).getText());
        JDialog shown = null;
        // Scans every window for a showing JDialog with that title; the last match wins.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && "Inventory Configuration".equals(((JDialog) w).getTitle())) {
                shown = (JDialog) w;
            }
        }
        assertNotNull(shown, "no Inventory Configuration window");
        shown.dispose();

        // The property takes effect when the panel is built, and it is cleared in finally so later
        // tests get the default rights.
        System.setProperty("oasis.access", "128=-1,8192=-1,65536=-1,131072=-33");
        try {
            SwingUtilities.invokeAndWait(() -> admin[0] = menu(new InventoryListPanel(), "Admin"));
            assertNull(admin[0]);
        } finally {
            System.clearProperty("oasis.access");
        }
    }

    /**
     * Finds the panel's menu bar and returns the top-level menu whose text equals caption, or
     * null.
     */
    private static JMenu menu(InventoryListPanel panel, String caption) {
        JMenuBar bar = Dialogs.find(panel, JMenuBar.class);
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (caption.equals(bar.getMenu(i).getText())) {
                return bar.getMenu(i);
            }
        }
        return null;
    }
}
