/*
 * Exercises each search of the Find taskbar feature against an InventoryListPanel: PO number, day
 * windows, pick states, stock and warehouses. The Find instance comes from the feature registry
 * once Boot has registered the features. Each search runs on the thread th, so run waits for that
 * thread and then flushes the event queue before reading the table's rows. Rows are compared as a
 * compact string of table names and keys built by ids.
 */
package ingen.oasis.inventory.feature;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.inventory.Boot;
import ingen.oasis.inventory.Dialogs;
import ingen.oasis.inventory.InventoryListPanel;
import ingen.oasis.inventory.TestData;
import ingen.oasis.swing.jtable.ROTableModel;
import istad.sql.DBObject;
import istad.util.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The searches of the Find feature on the inventory list's taskbar. */
public class FindTest {

    InventoryListPanel panel;
    Find find;

    @BeforeEach
    void setUp() throws Exception {
        TestData.reset();
        new Boot().registerFeatures(new BootSequence());
        panel = new InventoryListPanel();
        // Looked up by class name in the registry, so it is the instance whose controls the
        // panel's taskbar shows.
        find = (Find) FeatureRegistry.getInstance().getFeature(Find.class.getName());
    }

    /** runs the action, waits for the search and gives the rows shown */
    String run(Runnable action) throws Exception {
        action.run();
        // Joining the search thread is not enough on its own: the empty invokeAndWait runs after
        // any table update the search posted to the event thread.
        find.th.join();
        SwingUtilities.invokeAndWait(() -> { });
        ROTableModel m = (ROTableModel) panel.getTable().getModel();
        DBObject[] rows = new DBObject[m.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = m.getRowDBObject(i);
        }
        return ids(rows);
    }

    /** the rows' tables and keys, e.g. "PICK1 WAREHOUSEA INVENTORYA/X" */
    public static String ids(DBObject[] rows) {
        String s = "";
        for (DBObject r : rows) {
            // Removes CHSC_ and WHSE_, the opening bracket together with a leading "1, ", and the
            // closing bracket, then joins the key parts around ", LOC, M1, " with a slash.
            s += " " + r.toString().replaceAll("CHSC_|WHSE_|\\[(1, )?|\\]", "").replace(", LOC, M1, ", "/");
        }
        return s.trim();
    }

    String click(String parameter) throws Exception {
        // Presses the feature's button for the given parameter and returns the rows it shows.
        return run(((AbstractButton) find.getComponent(panel, parameter, 1))::doClick);
    }

    /**
     * Inserts a pick created daysBack days ago by user, with DATESHIPPED set to now when shipped
     * and null otherwise.
     */
    public static void pick(int id, String po, Integer status, String user, int daysBack, boolean shipped) throws Exception {
        TestData.exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, RELATEDORDER, STATUS, CREATEUSERID, CREATEDATE,"
            + " DATESHIPPED) VALUES ('1', ?, ?, ?, ?, NOW() - INTERVAL ? DAY, IF(?, NOW(), NULL))",
            id, po, status, user, daysBack, shipped);
    }

    @Test
    void poNumberFindsPicksByRelatedOrderPrefixWithStarAsWildcard() throws Exception {
        pick(1, "PO-1001", 2, "BOB", 40, true);
        pick(2, "PO-1002", 0, "USER", 0, false);
        pick(3, "PO-2001", 0, "USER", 0, false);
        pick(4, "SO-1001", 0, "USER", 0, false);
        JTextField po = Dialogs.find(find.tfPO, JTextField.class);
        po.setText("PO-100");
        // Enter in the PO field searches just as GO does, and PO-100 matches as a prefix: PO-1001
        // and PO-1002, but not PO-2001 or SO-1001.
        assertEquals("PICK1 PICK2", run(po::postActionEvent));
        assertEquals("Showing search results", find.lblStatus.getText());
        po.setText("*001");
        // A leading star matches any start, so *001 finds PO-1001, PO-2001 and SO-1001 whatever
        // their prefix.
        assertEquals("PICK1 PICK3 PICK4", click("GO"));
        po.setText("");
        // An empty field matches every pick.
        assertEquals("PICK1 PICK2 PICK3 PICK4", click("GO"));
    }

    @Test
    void daysListReceiptsAuditsTransfersAndPicksOfTheWindow() throws Exception {
        String[] tables = {"RECEIVED", "AUDIT", "TRANSFER"};
        // Each row gives an index into tables, the id, the creating user and the days back.
        Object[][] rows = {{0, 1, "USER", 0}, {0, 2, "BOB", 2}, {0, 3, "USER", 40}, {1, 1, "BOB", 0},
            {1, 2, "USER", 7}, {2, 1, "USER", 2}, {2, 2, "BOB", 1}};
        for (Object[] r : rows) {
            String t = tables[(int) r[0]];
            TestData.exec("INSERT INTO CHSC_WHSE_" + t + " (DBID, " + t + "ID,"
                + " CREATEUSERID, CREATEDATE) VALUES ('1', ?, ?, NOW() - INTERVAL ? DAY)", r[1], r[2], r[3]);
        }
        pick(1, "PO-1", 0, "USER", 0, false);
        pick(2, "PO-2", 0, "BOB", 7, false);

        // Today takes only the rows created now, in the order receipts, audits, transfers, then
        // picks.
        assertEquals("RECEIVED1 AUDIT1 PICK1", click("Today"));
        assertEquals("Showing today's transactions", find.lblStatus.getText());
        // With 2, TRANSFER2 from one day back joins, while RECEIVED2 and TRANSFER1 from two days
        // back stay out.
        assertEquals("RECEIVED1 AUDIT1 TRANSFER2 PICK1", click("2"));
        find.cbMeOnly.setSelected(true);
        // Me Only keeps USER's rows: TRANSFER1 at two days falls inside the 7-day window, while
        // AUDIT2 at seven days does not.
        assertEquals("RECEIVED1 TRANSFER1 PICK1", click("7"));
        find.cbMeOnly.setSelected(false);

        JTextField days = Dialogs.find(find.tfNDays, JTextField.class);
        days.setText("40");
        // At 40 every row appears, even RECEIVED3 from forty days back; within each table the
        // newer rows come first, so TRANSFER2 precedes TRANSFER1.
        assertEquals("RECEIVED1 RECEIVED2 RECEIVED3 AUDIT1 AUDIT2 TRANSFER2 TRANSFER1 PICK1 PICK2",
            run(days::postActionEvent));
        assertEquals("40 day's transactions", find.lblStatus.getText());
        // The typed window is saved as a preference keyed by the class and field name.
        assertEquals("40", Preferences.get("ingen.oasis.inventory.feature.Find.tfNDays", ""));
        days.setText("-1");
        // A negative window shows no rows and puts an Error label somewhere on the panel.
        assertEquals("", run(days::postActionEvent));
        assertTrue(texts(panel).contains("|Error|"), texts(panel));
    }

    /**
     * Joins the text of every JLabel under c, depth first, each followed by a bar.
     */
    public static String texts(java.awt.Container c) {
        StringBuilder sb = new StringBuilder("|");
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                sb.append(((JLabel) child).getText()).append('|');
            } else if (child instanceof java.awt.Container) {
                sb.append(texts((java.awt.Container) child));
            }
        }
        return sb.toString();
    }

    @Test
    void pickSearchesAndRefreshRepeatingTheLastOne() throws Exception {
        pick(1, "PO-1", 0, "USER", 0, false);
        pick(2, "PO-2", 1, "USER", 0, true);
        pick(3, "PO-3", 0, "BOB", 0, true);
        pick(4, "PO-4", 2, "USER", 0, true);
        TestData.exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, MANUFACTURERID, PARTNUMBER,"
            + " NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 2, 1, 'A', 'M1', 'X', 2, 0), ('1', 3, 1, 'A', 'M1', 'Y', 2, 0),"
            + " ('1', 4, 1, 'A', 'M1', 'X', 2, 0)");
        // With one X in stock, pick 2 counts as fulfillable even though it needs two; Y has no
        // stock, so pick 3 does not.
        TestData.stock("A", "M1", "X", 1);

        // Picks 1 to 3 are listed as incomplete, while pick 4 at status 2 is left out.
        assertEquals("PICK1 PICK2 PICK3", click("IncompletePicks"));
        assertEquals("Showing incomplete picks", find.lblStatus.getText());
        assertEquals("PICK2", click("Fulfillable Backorders"));
        // Only the shipped picks 2 and 3 with unfilled lines qualify, since pick 1 is unshipped
        // and pick 4 has status 2.
        assertEquals("PICK2 PICK3", click("Backorders"));
        assertEquals("Showing backorders", find.lblStatus.getText());

        pick(5, "PO-5", 0, "ANN", 0, true);
        TestData.exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, NEEDEDCOUNT) VALUES ('1', 5, 1, 1)");
        // Refresh repeats the last search, Backorders, which now also finds the new shipped pick 5
        // with a line still needed.
        assertEquals("PICK2 PICK3 PICK5", run(panel::CMDRefresh));
    }

    @Test
    void stockAndWarehouseSearches() throws Exception {
        TestData.warehouse("A", false);
        TestData.warehouse("B", true);
        TestData.stock("A", "M1", "X", 2);
        TestData.stock("B", "M1", "Y", 0);

        assertEquals("WAREHOUSEA WAREHOUSEB", click("Warehouses"));
        assertEquals("INVENTORYA/X INVENTORYB/Y", click("ShowInv"));
        assertEquals("Inventory", find.lblStatus.getText());
        // ShowInv lists every stock row, while ShowAvailableInv drops B/Y at count 0.
        assertEquals("INVENTORYA/X", click("ShowAvailableInv"));
    }
}
