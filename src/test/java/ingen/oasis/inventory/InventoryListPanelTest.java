/*
 * Drives InventoryListPanel, built through Inventory_Application after Boot registration, over a
 * seeded database of warehouses, stock, orders, picks, receipts, an audit and a transfer. Each
 * test swaps rows in with setData, selects rows and runs panel commands, then reads back the table
 * model, the editor windows shown or the table counts. Modal questions are answered ahead of time
 * through Dialogs. flush and awaitRefresh keep the test in step with the event thread and with the
 * background refresh that follows a command. tearDown disposes every window and clears
 * oasis.access, so tests see neither each other's dialogs nor each other's access setting.
 */
package ingen.oasis.inventory;

import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.inventory.feature.Find;
import ingen.oasis.inventory.feature.FindTest;
import ingen.oasis.swing.jtable.ROTableModel;
import istad.chs.UserContext;
import istad.chs.inventory.*;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.time.Duration;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inventory list: what it opens on, its table models and its edit commands. */
class InventoryListPanelTest {

    UserContext uc;
    InventoryListPanel panel;

    @BeforeEach
    void setUp() throws Exception {
        uc = TestData.reset();
        TestData.warehouse("CONS", false);
        TestData.warehouse("RES", true);
        TestData.manufacturer("M1", "ACME");
        TestData.stock("CONS", "M1", "A-1", 10);
        // Each entry is the tail of an INSERT statement, run in order. PO 1 names distributor Acme
        // Supply, so picks whose parent is PO 1 show that customer. POs 2 and 3 have ORDERTYPE 1
        // and no distributor, and their A-1 lines (5 and 3) feed the stock row's Open Restock.
        for (String row : new String[] {"CHSC_DISTRIBUTORS VALUES ('D1', 'Acme Supply')",
            "CHSC_PO (DBID, POID, PONUMBER, DISTRIBUTORID, ORDERTYPE) VALUES ('1', 1, 'PO-1', 'D1', NULL),"
                + " ('1', 2, 'R-1', NULL, 1), ('1', 3, 'R-2', NULL, 1)",
            "CHSC_POLINE (DBID, POID, LINEUID, MANUFACTURERID, PARTNUMBER, QUANTITY) VALUES"
                + " ('1', 2, 1, 'M1', 'A-1', 5), ('1', 2, 2, 'M1', 'B-2', 7), ('1', 3, 1, 'M1', 'A-1', 3)",
            "CHSC_MANUFACTURER_PARTS_LIST (DBID, PARTSLISTID, MANUFACTURERID, ACTIVE) VALUES ('1', 1, 'M1', 'Y')",
            "CHSC_MANUFACTURERPARTSLISTDATA (DBID, PARTSLISTID, PARTNUMBER, PARTNUMBERNORMALIZED, DESCRIPTION)"
                + " VALUES ('1', 1, 'A-1', 'A1', 'Widget')",
            // picks: 1 open for PO-1, 2 partly shipped without PO, 3 complete, 4 another user's backorder
            "CHSC_WHSE_PICK (DBID, PICKID, STATUS, RELATEDORDER, PARENTDBID, PARENTID, CREATEUSERID, DATESHIPPED,"
                + " CREATEDATE) VALUES ('1', 1, 0, 'PO-1', '1', 1, 'USER', NULL, NOW()),"
                + " ('1', 2, 1, 'SO-2', NULL, NULL, 'USER', NULL, NOW()), ('1', 3, 2, 'PO-1', '1', 1, 'USER', NULL, NOW()),"
                + " ('1', 4, 0, 'PO-1', '1', 1, 'BOB', NOW(), NOW())",
            "CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, MANUFACTURERID, PARTNUMBER, NEEDEDCOUNT,"
                + " FULFILLEDCOUNT) VALUES ('1', 1, 1, 'CONS', 'M1', 'A-1', 3, 0), ('1', 4, 1, 'CONS', 'M1', 'A-1', 4, 1)",
            "CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, STATE, TRACKINGNUMBER, PARENTTYPE, PARENTDBID, PARENTID,"
                + " CREATEDATE) VALUES ('1', 1, 1, 'TRK', 2, '1', 1, NOW())",
            "CHSC_WHSE_RECEIVEDLINE (DBID, RECEIVEDID, LINEUID, PARTNUMBER, WAREHOUSEID) VALUES ('1', 1, 1, 'A-1', 'RES')",
            "CHSC_WHSE_AUDIT (DBID, AUDITID, DESCRIPTION, STATUS, CREATEDATE) VALUES ('1', 1, 'Count', 0, NOW())",
            "CHSC_WHSE_TRANSFER (DBID, TRANSFERID, DESCRIPTION, CREATEDATE) VALUES ('1', 1, 'Move', NOW())"}) {
            TestData.exec("INSERT INTO " + row);
        }
        // Registers the features and then creates the panel through the application and flushes,
        // so its opening rows are in place when a test starts.
        new Boot().registerFeatures(new BootSequence());
        panel = (InventoryListPanel) new Inventory_Application().getPanel();
        flush();
    }

    @AfterEach
    void tearDown() throws Exception {
        System.clearProperty("oasis.access");
        // Disposes, on the event thread, every window a test left open, including editors and
        // message panes.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void flush() throws Exception {
        // Queues an empty task and waits for it, so everything queued on the event thread before
        // it has run by the time this returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    ROTableModel model() {
        return (ROTableModel) panel.getTable().getModel();
    }

    /**
     * Joins the named columns' values of one row with spaces; string concatenation turns a null
     * cell into "null", which the expected strings rely on.
     */
    static String cells(ROTableModel m, int row, String... columns) {
        String s = "";
        for (String c : columns) {
            s += (s.isEmpty() ? "" : " ") + m.getValueAt(row, m.getColumnByName(c));
        }
        return s;
    }

    /** shows the rows and selects those at the indexes */
    void show(DBObject[] rows, int... selected) throws Exception {
        // The panel picks a table model to suit the rows' type; flush lets that finish before any
        // row is selected.
        panel.setData(rows, "test");
        flush();
        for (int i : selected) {
            // Each index is added to the selection, so several indexes select several rows.
            panel.getTable().addRowSelectionInterval(i, i);
        }
    }

    /**
     * Flushes first so that a dialog queued by a command is showing, then returns the text of the
     * first JTextArea in the showing dialog with that title, or null when there is none.
     */
    static String window(String title) throws Exception {
        flush();
        JDialog d = find(JDialog.class, title);
        return d == null ? null : Dialogs.find(d, JTextArea.class).getText();
    }

    static <T extends Window> T find(Class<T> type, String title) {
        for (Window w : Window.getWindows()) {
            // The cast to JDialog is reached only when a title is given, so callers pass a title
            // only for dialog types.
            if (w.isShowing() && type.isInstance(w) && (title == null || title.equals(((JDialog) w).getTitle()))) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** waits for the refresh after a command */
    void awaitRefresh(Object before) throws Exception {
        // A refresh replaces the table model, so the model from before the command means the
        // refresh has not happened yet. The loop gives up after 200 rounds of 50 ms, about 10
        // seconds, without failing.
        for (int i = 0; i < 200 && panel.getTable().getModel() == before; i++) {
            Thread.sleep(50);
            flush();
        }
    }

    @Test
    void opensOnTheUsersIncompletePicksWithComputedColumns() throws Exception {
        ROTableModel m = model();
        assertInstanceOf(InventoryListPanel_transaction.class, m);
        // Only the current user's incomplete picks, 1 and 2, are shown: pick 3 is complete and
        // pick 4 has another creator.
        assertEquals(2, m.getRowCount());
        assertEquals("Open Pick Acme Supply", cells(m, 0, "Status", "Type", "Customer"));
        // Pick 2 has no parent order, so its Customer reads null.
        assertEquals("Partially Shipped null", cells(m, 1, "Status", "Customer"));
        assertTrue(FindTest.texts(panel).contains("|Showing Incomplete Picks|"));

        show(CHSC_WHSE_RECEIVED.getAllRows(uc));
        assertInstanceOf(InventoryListPanel_transaction.class, model());
        // Receipt 1's parent is PO 1, so its PONumber column reads PO-1.
        assertEquals("Receipt PO-1", cells(model(), 0, "Type", "PONumber"));
    }

    @Test
    void stockAndWarehouseModelsComputeTheirColumns() throws Exception {
        show(CHSC_WHSE_INVENTORY.getAllRows(uc.getAnyConnection()));
        assertInstanceOf(InventoryListPanel_StockTableModel.class, model());
        // The expected values trace from the seed. Reserved 3 is pick 1's 3 needed minus 0 filled,
        // and Backordered 3 is pick 4's 4 minus 1. Available 7 is 10 minus 3, and Open Restock 8
        // is the two A-1 restock lines, 5 + 3.
        assertEquals("ACME 10 3 7 3 8 Widget", cells(model(), 0, "ManufacturerID", "CountOnHand", "Reserved",
            "Available", "Backordered", "Open Restock", "Description"));

        // Warehouse rows get the generic InventoryListPanel_TableModel; the mixed model built next
        // checks how that model fills WarehouseID and Customer for picks and receipts together.
        show(CHSC_WAREHOUSE.getWarehouses(uc.getAnyConnection(), 0));
        assertInstanceOf(InventoryListPanel_TableModel.class, model());
        ROTableModel m = new InventoryListPanel_TableModel(uc, DBObject.concat(CHSC_WHSE_PICK.getAllRows(uc),
            CHSC_WHSE_RECEIVED.getAllRows(uc)));
        // Rows 0 to 3 hold picks 1 to 4 and row 4 the receipt. Pick 1 takes CONS from its line,
        // pick 2 has neither a line nor a parent, and the receipt takes RES from its line.
        assertEquals("CONS Open Acme Supply", cells(m, 0, "WarehouseID", "Status", "Customer"));
        assertEquals("null null", cells(m, 1, "WarehouseID", "Customer"));
        assertEquals("RES Complete", cells(m, 4, "WarehouseID", "Status"));
    }

    @Test
    void openShowsTheEditorOfTheRowsType() throws Exception {
        JTable table = panel.getTable();
        table.setRowSelectionInterval(1, 1);
        // A synthetic MOUSE_CLICKED with click count 2, at a y just past the first row's height,
        // lands in row 1, the row selected above; the test expects it to open that row's editor.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, table.getRowHeight() + 2, 2, false));
        assertTrue(window("Pick Editor").contains("PickID: 2"));
        show(CHSC_WHSE_AUDIT.getForDays(uc, 0, false, -1), 0);
        // CMDOpen opens the selected row; each editor is recognized by its title and by the key
        // shown in its text.
        panel.CMDOpen();
        assertTrue(window("Audit Editor").contains("AuditID: 1"));
        show(CHSC_WHSE_TRANSFER.getForDays(uc, 0, false, -1), 0);
        panel.CMDOpen();
        assertTrue(window("Transfer Editor").contains("TransferID: 1"));

        show(CHSC_WHSE_INVENTORY.getAllRows(uc.getAnyConnection()), 0);
        panel.CMDOpen();
        // A stock row opens the warehouse editor for its warehouse, CONS, which was created with
        // false; for that warehouse the consigned panel is expected to show.
        assertTrue(find(WarehouseEditor.class, null).pnlConsigned.isShowing());

        show(CHSC_WHSE_RECEIVED.getAllRows(uc), 0);
        // Queued on the event thread rather than called here, so the test thread stays free to
        // poll for the editor, up to 10 seconds, while CMDOpen runs.
        SwingUtilities.invokeLater(panel::CMDOpen);
        ReceiptEditor re = null;
        for (int i = 0; i < 200 && (re = find(ReceiptEditor.class, null)) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("TRK", re.receipt.getTrackingNumber());
    }

    @Test
    void deleteAsksThenDeletesAndRefreshesRefusesInventoryAndNeedsTheRight() throws Exception {
        // no search to refresh yet: the delete commits by itself
        panel.getTable().setRowSelectionInterval(0, 0);
        // The answer is armed before the command because CMDDelete waits on its question.
        var dialog = Dialogs.answer("Yes");
        panel.CMDDelete();
        assertEquals("Delete Pick?: Ok to delete Pick for PO 'PO-1'?", Dialogs.text(dialog));
        // One of the four seeded picks is gone.
        assertEquals(3, count("CHSC_WHSE_PICK"));

        // A Find search is run next so the panel has a search to refresh from; awaitRefresh waits
        // until the search results replace this model.
        Object shown = model();
        ((Find) FeatureRegistry.getInstance().getFeature(Find.class.getName())).doSearch(panel, 6);
        awaitRefresh(shown);
        show(CHSC_WHSE_INVENTORY.getAllRows(uc.getAnyConnection()), 0);
        shown = model();
        var refused = Dialogs.answer("OK");
        // Stock rows get a refusal message instead of a question, and the count below shows that
        // nothing was deleted.
        panel.CMDDelete();
        assertTrue(Dialogs.text(refused).startsWith("Delete Inventory?: Unsupported function. Cannot delete inventory."));
        awaitRefresh(shown);
        assertEquals(1, count("CHSC_WHSE_INVENTORY"));

        String asked = "";
        for (DBObject[] rows : new DBObject[][] {CHSC_WHSE_RECEIVED.getAllRows(uc),
            CHSC_WHSE_AUDIT.getForDays(uc, 0, false, -1), CHSC_WHSE_TRANSFER.getForDays(uc, 0, false, -1),
            CHSC_WAREHOUSE.getWarehouses(uc.getAnyConnection(), 0)}) {
            // The table name is the row's toString up to its first bracket; for example,
            // CHSC_WHSE_RECEIVED[1, 1] gives CHSC_WHSE_RECEIVED.
            String table = rows[0].toString().replaceAll("\\[.*", "");
            int before = count(table);
            // Each row type is asked twice: No must keep the row and Yes must delete it, so the
            // count drops by exactly one.
            for (String answer : new String[] {"No", "Yes"}) {
                show(rows, 0);
                shown = model();
                dialog = Dialogs.answer(answer);
                panel.CMDDelete();
                // Keeps only the part of the question after "Ok to delete ", one entry per answer,
                // which is why each entry appears twice in the expected string.
                asked += Dialogs.text(dialog).replaceAll(".*: Ok to delete ", "") + " ";
                awaitRefresh(shown);
            }
            assertEquals(before - 1, count(table), table);
        }
        assertEquals("Receipt 'TRK'? ".repeat(2) + "Audit 'Count'? ".repeat(2)
            + "Transfer 'Move'? ".repeat(2) + "Warehouse 'CONS'? ".repeat(2), asked);

        // No answer is armed, so a delete that showed a question would hang; with this access
        // value, CMDDelete must instead return within 10 seconds and leave all three picks.
        System.setProperty("oasis.access", "131072=7");
        show(CHSC_WHSE_PICK.getAllRows(uc), 0);
        assertTimeoutPreemptively(Duration.ofSeconds(10), panel::CMDDelete);
        assertEquals(3, count("CHSC_WHSE_PICK"));
    }

    int count(String table) throws Exception {
        // Counts through a fresh connection that is closed after the query, and parses the single
        // cell returned.
        try (java.sql.Connection c = istad.chs.DBLogin.newConnection()) {
            return Integer.parseInt(SQL.getStringArray(c, "SELECT COUNT(*) FROM " + table)[0]);
        }
    }

    @Test
    void printSendsOnlyTheSelectedPicks() throws Exception {
        // The receipt comes first, so row 0 is the receipt and rows 1 to 4 are picks 1 to 4;
        // selecting rows 0, 2 and 4 picks the receipt and picks 2 and 4, and only the two picks
        // reach the print dialog.
        show(DBObject.concat(CHSC_WHSE_RECEIVED.getAllRows(uc), CHSC_WHSE_PICK.getAllRows(uc)), 0, 2, 4);
        panel.CMDPrint();
        assertEquals("Picks to print: 2\n    DBID: 1, PickID: 2\n    DBID: 1, PickID: 4\n", window("Print Picks"));
        // Closes the print dialog so that the next lookup can only find a newly opened one.
        tearDown();
        show(CHSC_WHSE_RECEIVED.getAllRows(uc), 0);
        panel.CMDPrint();
        // With only a receipt selected there is nothing to print, so no dialog opens.
        assertNull(window("Print Picks"));
    }
}
