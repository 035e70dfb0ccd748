/*
 * Drives InventoryListPanel by posting action commands as if clicked, and reads back the table
 * models behind its scroll panes to check which command fills which table and with which model
 * class. The data holds two stock rows and three picks. The commands run in a fixed order because
 * later ones rely on control values set earlier, the PO filter and Me Only. The frame comes from
 * the panel's control registry and is disposed at the end so no window outlives the test.
 */
package ingen.oasis.inventory.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.inventory.InventoryListPanel_StockTableModel;
import ingen.oasis.inventory.InventoryListPanel_TableModel;
import ingen.oasis.inventory.TestData;

import java.awt.Component;
import java.awt.Container;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

/** The AWI list page: each command fills its table through InventoryListPanelFind. */
class InventoryListPanelTest {

    @Test
    void commandsFillTheirTableSayWhatIsShownAndHideTheTaskBarOnlyWhenRowsWereFound() throws Exception {
        TestData.reset();
        TestData.warehouse("W1", true);
        TestData.stock("W1", "M1", "P1", 5);
        TestData.stock("W1", "M1", "P2", 0);
        String pick = "INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, RELATEDORDER, CREATEDATE, CREATEUSERID)"
            + " VALUES ('D1', ?, 0, ?, NOW(), ?)";
        TestData.exec(pick, 1, "PO-100", "USER");
        TestData.exec(pick, 2, "PO-104", "OTHER");
        TestData.exec(pick, 3, "XPO-1", "USER");

        InventoryListPanel panel = new InventoryListPanel();
        IControlRegistry cr = panel.getControlRegistry();
        JFrame frame = cr.getFrame();
        try {
            run(panel, "Backorders");
            assertEquals(0, model(cr, "picks").getRowCount());
            // Backorders finds no rows in this data, so the taskbar toggle stays selected.
            assertTrue(tasks(frame).isSelected(), "nothing found: the task bar stays");

            cr.setControlValue("PONumber", "PO-1*");
            // PO-1* matches PO-100 and PO-104 but not XPO-1, so the match is anchored at the
            // start: two rows.
            run(panel, "go");
            TableModel found = model(cr, "table");
            assertInstanceOf(InventoryListPanel_TableModel.class, found);
            assertEquals(2, found.getRowCount());
            assertEquals("Search: \"Showing search results\"", cr.getControlValueString("Search:"));
            assertFalse(tasks(frame).isSelected());

            // With Me Only on, the two picks created by USER remain and pick 2 by OTHER drops out.
            cr.setControlValue("Me Only", "on");
            run(panel, "Incomplete Picks");
            assertEquals(2, model(cr, "picks").getRowCount());

            run(panel, "Show Available Stock");
            assertInstanceOf(InventoryListPanel_StockTableModel.class, model(cr, "inventory"));
            // Only P1 has a positive count (5); P2 at 0 is left out.
            assertEquals(1, model(cr, "inventory").getRowCount());

            run(panel, "No such command");
            // An unknown command replaces no model: the same instance stays in place and the
            // inventory table keeps its one row.
            assertSame(found, model(cr, "table"));
            assertEquals(1, model(cr, "inventory").getRowCount());
        } finally {
            frame.dispose();
        }
    }

    private static void run(InventoryListPanel panel, String command) {
        panel.actionPerformed(new ActionEvent(command, panel));
    }

    /**
     * Each named table control is a JScrollPane wrapping a JTable, and the model is read from the
     * viewport's view.
     */
    private static TableModel model(IControlRegistry cr, String table) {
        return ((JTable) ((JScrollPane) cr.getControl(table)).getViewport().getView()).getModel();
    }

    /**
     * Depth-first search for the first JToggleButton under c, or null when there is none; the test
     * treats it as the taskbar switch.
     */
    private static JToggleButton tasks(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JToggleButton) {
                return (JToggleButton) child;
            }
            if (child instanceof Container && tasks((Container) child) != null) {
                return tasks((Container) child);
            }
        }
        return null;
    }
}
