/*
 * Drives the warehouse editor and its tabs on screen against the test database, then reads the
 * results back with SQL. Modal dialogs block the call that opens them. So each test primes
 * Dialogs.answer or onWindow before that call and collects the outcome afterwards. onWindow polls
 * from a daemon thread and acts on the event thread; onEdt runs table edits there too. Each test
 * starts from TestData.reset with the reorder preference off, and teardown turns it off again and
 * disposes every editor, so nothing leaks into the next test.
 */
package ingen.oasis.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.inventory.feature.OpenWarehouse;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.swing.LabeledComboBox;
import istad.swing.LabeledDateField;
import istad.swing.LabeledField;
import istad.util.Preferences;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The warehouse editor and its Consigned and Resell tabs, one test per job, then the rules they rest on. */
class WarehouseEditorTest {

    /**
     * Preference that, when Y, gives the consigned tab its reorder columns (seven columns instead
     * of fewer).
     */
    private static final String REORDER = "ingen.oasis.inventory.ConsignedTab.chkReorder";
    private UserContext uc;

    /**
     * Forces the reorder preference off, since one test turns it on.
     */
    @BeforeEach
    void setUp() throws Exception {
        uc = TestData.reset();
        Preferences.set(REORDER, "N");
    }

    /**
     * Disposes editors a failed test left open, so showing() in a later test finds only its own.
     */
    @AfterEach
    void tearDown() {
        Preferences.set(REORDER, "N");
        for (Window w : Window.getWindows()) {
            if (w instanceof WarehouseEditor) {
                w.dispose();
            }
        }
    }

    /**
     * No warehouse exists, so OpenWarehouse first asks; answering Yes leads to the Create
     * Warehouse dialog, where both kinds are ticked before Create.
     */
    @Test
    void editWarehouseWithNoneAsksAndCreatesTheKindsTicked() throws Exception {
        // Primed before the action, which blocks while the question is shown.
        CompletableFuture<String> ask = Dialogs.answer("Yes");
        CompletableFuture<Window> create = onWindow("Create Warehouse", w -> click(w, "Consigned", "Resell", "Create"));
        new OpenWarehouse().action(new FeatureAction(null, null, null, null));
        assertTrue(Dialogs.text(ask).contains("No warehouse detected"));
        done(create);

        // The editor was opened by the feature, so it is found among the windows.
        WarehouseEditor ed = showing();
        assertEquals("N LOC", one("SELECT CONCAT(Resell, ' ', LocationID) FROM CHSC_WAREHOUSE WHERE WarehouseID = ?",
            WarehouseTypes.CONSIGNED_WHSEID));
        assertEquals("Y LOC", one("SELECT CONCAT(Resell, ' ', LocationID) FROM CHSC_WAREHOUSE WHERE WarehouseID = ?",
            WarehouseTypes.RESELL_WHSEID));
        // General plus the two kinds gives three tabs; with both kinds present neither add item
        // stays enabled.
        JTabbedPane tabs = get(ed, "tabPane");
        assertEquals(3, tabs.getTabCount());
        assertFalse(this.<AbstractButton>get(ed, "miAddConsignmentWhse").isEnabled());
        assertFalse(this.<AbstractButton>get(ed, "miAddResellWhse").isEnabled());
    }

    /**
     * Each entry pairs clicks with the expected CreateWarehouses value, e.g. Create with nothing
     * ticked gives NONE, and Consigned then Create gives CONSIGNED.
     */
    @Test
    void createChoicesAndRefusals() throws Exception {
        String[][] clicks = {{"Create"}, {"Cancel"}, {"Consigned", "Create"}, {"Resell", "Create"}};
        int[] values = {WarehouseTypes.NONE, WarehouseTypes.NONE, WarehouseTypes.CONSIGNED, WarehouseTypes.RESELL};
        for (int i = 0; i < clicks.length; i++) {
            String[] c = clicks[i];
            // Registered before getValue, which blocks until the dialog closes.
            CompletableFuture<Window> shown = onWindow("Create Warehouse", w -> click(w, c));
            assertEquals(values[i], CreateWarehouses.getValue(null));
            done(shown);
        }

        // With no warehouses the constructor asks, then the Create dialog is cancelled: the editor
        // never shows and no warehouse row is written.
        CompletableFuture<String> ask = Dialogs.answer("Yes");
        CompletableFuture<Window> cancel = onWindow("Create Warehouse", w -> click(w, "Cancel"));
        assertFalse(new WarehouseEditor(null).isDisplayable());
        Dialogs.text(ask);
        done(cancel);
        assertEquals("0", one("SELECT COUNT(*) FROM CHSC_WAREHOUSE"));

        // Two consigned warehouses are refused with a message, and the editor is not shown.
        TestData.warehouse("C1", false);
        TestData.warehouse("C2", false);
        CompletableFuture<String> refused = Dialogs.answer("OK");
        assertFalse(new WarehouseEditor(null).isDisplayable());
        assertTrue(Dialogs.text(refused).contains("More than one warehouse found"));
    }

    /**
     * Both warehouses start at EAST; the general tab shows the first one (C1) and saving writes
     * the same values to both rows.
     */
    @Test
    void generalTabShowsTheWarehouseAndSaveWritesItToEach() throws Exception {
        TestData.exec("INSERT INTO CHSC_LOCATION (LocationID, Name) VALUES ('EAST', 'East'), ('MAIN', 'Main')");
        TestData.warehouse("C1", false);
        TestData.warehouse("R1", true);
        TestData.exec("UPDATE CHSC_WAREHOUSE SET LocationID = 'EAST', LastInventory = '2026-06-30'");
        WarehouseEditor ed = new WarehouseEditor(null);
        assertEquals("C1", ed.consigned.getWarehouseID());
        assertEquals("R1", ed.resell.getWarehouseID());
        assertEquals("C1 warehouse", this.<LabeledField>get(ed, "tfName").getValue());
        LabeledComboBox location = get(ed, "cmbLocation");
        assertEquals("EAST", ((CHSC_LOCATION) location.getValue()).getLocationID());
        LabeledDateField last = get(ed, "dfLastInv");
        // The last inventory date is shown but cannot be edited.
        assertFalse(last.isEnabled());
        assertEquals("06/30/2026", new java.text.SimpleDateFormat("MM/dd/yyyy").format(last.getDateValue()));

        this.<LabeledField>get(ed, "tfName").setValue("Main Store");
        // Index 1 is expected to be MAIN.
        location.setSelectedIndex(1);
        this.<LabeledField>get(ed, "tfShipCity").setValue("Springfield");
        this.<LabeledDateField>get(ed, "dfNextInv").setValue(new Date());
        ed.save();
        for (String id : new String[] {"C1", "R1"}) {
            // The final "1" is NextInventory IS NOT NULL, proving the date reached the row.
            assertEquals("Main Store MAIN Springfield 1", one("SELECT CONCAT(Name, ' ', LocationID, ' ', MailCity, ' ',"
                + " NextInventory IS NOT NULL) FROM CHSC_WAREHOUSE WHERE WarehouseID = ?", id));
        }
    }

    /**
     * RSO is resale-only and AWAY is not stocked at the agency, so the manufacturer list offers
     * only ACME1.
     */
    @Test
    void consignedAuditSavesTypedRowsWithTrackingNumbersAndAddsUnknownParts() throws Exception {
        TestData.warehouse("C1", false);
        TestData.manufacturer("ACME1", "ACME");
        TestData.exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, StockedAtAgency, RESALEONLY) VALUES"
            + " ('RSO', 'Y', 'Y'), ('AWAY', 'N', 'N')");
        WarehouseEditor ed = new WarehouseEditor(null);
        ConsignedTab tab = ed.pnlConsigned;
        ((AbstractButton) get(tab, "cmdAuditItems")).doClick();
        assertEquals(1, tab.model.getRowCount());
        assertTrue(tab.model.isCellEditable(0, 2));
        ComboBoxModel<?> mfgs = tab.getModel(0, 0, "");
        assertEquals(1, mfgs.getSize());
        assertEquals("ACME1", mfgs.getElementAt(0));

        // Edits run on the event thread, as real table edits do.
        onEdt(() -> {
            tab.model.setValueAt("ACME", 0, 0);
            tab.model.setValueAt("zz-9 x", 0, 1);
            tab.trackingModel.setValueAt("ACME1", 0, 0);
            tab.trackingModel.setValueAt("R-100", 0, 1);
        });
        // The cell keeps the typed display ID, while getManufacturer resolves it to ACME1.
        assertEquals("ACME", tab.model.getValueAt(0, 0));
        assertEquals("ACME1", tab.new CEL().getManufacturer(0).getManufacturerID());
        // Primed before save, whose parts-list message is modal.
        CompletableFuture<String> created = Dialogs.answer("OK");
        onEdt(ed::save);
        assertTrue(Dialogs.text(created).contains("'INVENTORY' Parts list created for manufacturer 'ACME1'"));

        // The part is upper-cased to ZZ-9 X, and its normalized form drops space and dash, giving
        // ZZ9X.
        assertEquals("C1 LOC ACME1 ZZ-9 X ZZ9X", one("SELECT CONCAT_WS(' ', WarehouseID, WLocationID, ManufacturerID,"
            + " PartNumber, PartNumberNORMALIZED) FROM CHSC_WHSE_INVENTORY"));
        assertEquals("1", one("SELECT COUNT(*) FROM CHSC_WHSE_INVENTORY"));
        assertEquals("C1 ACME1 R-100", one("SELECT CONCAT_WS(' ', WarehouseID, ManufacturerID, NextTrackingNumber)"
            + " FROM CHSC_WAREHOUSE_TRACKING"));
        // The part, unknown before, now sits in an active parts list of ACME1.
        assertEquals("ZZ-9 X", one("SELECT d.PartNumber FROM CHSC_MANUFACTURERPARTSLISTDATA d JOIN"
            + " CHSC_MANUFACTURER_PARTS_LIST l ON l.DBID = d.DBID AND l.PartsListID = d.PartsListID"
            + " WHERE l.ManufacturerID = 'ACME1' AND l.Active = 'Y'"));
    }

    @Test
    void removedItemsAndTrackingNumbersAreDeletedOnTheNextSave() throws Exception {
        TestData.warehouse("C1", false);
        TestData.manufacturer("ACME1", "ACME");
        TestData.stock("C1", "ACME1", "AB-1", 2);
        TestData.exec("INSERT INTO CHSC_WAREHOUSE_TRACKING (WarehouseID, ManufacturerID, NextTrackingNumber)"
            + " VALUES ('C1', 'ACME1', 'R-1')");
        WarehouseEditor ed = new WarehouseEditor(null);
        ConsignedTab tab = ed.pnlConsigned;
        // Removes the item row and the tracking line on screen only.
        onEdt(() -> {
            tab.table.getTable().setRowSelectionInterval(0, 0);
            ((AbstractButton) get(tab, "cmdRemoveRow")).doClick();
            tab.trackingTable.getTable().setRowSelectionInterval(0, 0);
            ((AbstractButton) get(tab, "cmdDeleteLine")).doClick();
        });
        // Removal alone leaves the database untouched; the rows go on the next save.
        assertEquals("1", one("SELECT COUNT(*) FROM CHSC_WHSE_INVENTORY"));

        onEdt(ed::save);
        assertEquals("0", one("SELECT COUNT(*) FROM CHSC_WHSE_INVENTORY"));
        assertEquals("0", one("SELECT COUNT(*) FROM CHSC_WAREHOUSE_TRACKING"));
        // With nothing left unsaved, close returns true and disposes the editor.
        assertTrue(ed.close());
        assertFalse(ed.isDisplayable());
    }

    @Test
    void okKeepsTheEditorOpenWhenATabFailsToSave() throws Exception {
        TestData.warehouse("C1", false);
        TestData.manufacturer("ACME1", "ACME");
        WarehouseEditor ed = new WarehouseEditor(null);
        // Two tracking rows for the same manufacturer make the consigned save fail.
        JTable t = ed.pnlConsigned.trackingTable.getTable();
        onEdt(() -> {
            t.setValueAt("ACME1", 0, 0);
            t.setValueAt("R-1", 0, 1);
            t.setValueAt("ACME1", 1, 0);
            t.setValueAt("R-2", 1, 1);
        });
        CompletableFuture<String> failed = Dialogs.answer("OK");
        this.<AbstractButton>get(ed, "cmdOK").doClick();
        assertTrue(Dialogs.text(failed).startsWith("Error saving consigned warehouse"));
        // The failed save keeps the editor open after OK.
        assertTrue(ed.isDisplayable());
    }

    @Test
    void reorderColumnsSaveIntegerTruncatedBigDecimalAndStringValues() throws Exception {
        TestData.warehouse("C1", false);
        TestData.manufacturer("ACME1", "ACME");
        TestData.stock("C1", "ACME1", "AB-1", 2);
        // Set before the editor is built, so the consigned tab gets its seven columns.
        Preferences.set(REORDER, "Y");
        ConsignedTab tab = new WarehouseEditor(null).pnlConsigned;
        assertEquals(7, tab.model.getColumnCount());
        assertFalse(tab.model.isCellEditable(0, 0));
        assertTrue(tab.model.isCellEditable(0, 3));

        // Each edit writes straight to CHSC_WHSE_REORDER, without a save.
        tab.model.setValueAt(5, 0, 3);
        // BigDecimal 7.9 is stored as 7, truncated rather than rounded to 8.
        tab.model.setValueAt(new BigDecimal("7.9"), 0, 4);
        tab.model.setValueAt("12", 0, 5);
        CompletableFuture<String> shown = Dialogs.answer("OK");
        // A non-numeric value reports an error and leaves ReorderUnits null, shown as '-'.
        tab.model.setValueAt("x", 0, 6);
        assertTrue(Dialogs.text(shown).startsWith("Error saving reorder point"));
        assertEquals("5 7 12 -", one("SELECT CONCAT_WS(' ', ReorderAt, ReorderTo, Overstock, COALESCE(ReorderUnits, '-'))"
            + " FROM CHSC_WHSE_REORDER WHERE WarehouseID = 'C1' AND ManufacturerID = 'ACME1' AND PartNumber = 'AB-1'"));
        // The model keeps the truncated integer too.
        assertEquals(7, tab.model.getValueAt(0, 4));
    }

    @Test
    void newReceiptOpensTheReceiptEditorForTheTabsKindAndReloadsTheItems() throws Exception {
        TestData.warehouse("C1", false);
        TestData.warehouse("R1", true);
        TestData.manufacturer("ACME1", "ACME");
        ResellTab tab = new WarehouseEditor(null).pnlResell;
        // A one-element array, since the lambda can only read effectively final locals.
        String[] kind = new String[1];
        CompletableFuture<Window> receipt = onWindow("Receipt Editor", w -> {
            kind[0] = ((ReceiptEditor) w).whse.getWarehouseID();
            // Stock is added while the receipt editor is open, so the row count afterwards proves
            // the tab reloads once it closes.
            TestData.stock("R1", "ACME1", "AB-1", 3);
            w.dispose();
        });
        ((AbstractButton) get(tab, "cmdNewReceipt")).doClick();
        done(receipt);
        assertEquals("R1", kind[0]);
        assertEquals(1, tab.model.getRowCount());
        assertEquals("AB-1", tab.model.getValueAt(0, 1));
    }

    /**
     * With only a consigned warehouse, only the resell item can add a kind.
     */
    @Test
    void toolsCreateTheMissingKindAfterTheQuestion() throws Exception {
        TestData.warehouse("C1", false);
        WarehouseEditor ed = new WarehouseEditor(null);
        AbstractButton item = get(ed, "miAddResellWhse");
        assertFalse(this.<AbstractButton>get(ed, "miAddConsignmentWhse").isEnabled());
        CompletableFuture<String> no = Dialogs.answer("No");
        item.doClick();
        Dialogs.text(no);
        // Answering No leaves the resell side absent.
        assertNull(ed.resell);

        CompletableFuture<String> yes = Dialogs.answer("Yes");
        item.doClick();
        assertTrue(Dialogs.text(yes).contains("Add a resell side"));
        assertEquals("Y LOC", one("SELECT CONCAT(Resell, ' ', LocationID) FROM CHSC_WAREHOUSE WHERE WarehouseID = ?",
            WarehouseTypes.RESELL_WHSEID));
        assertEquals(3, this.<JTabbedPane>get(ed, "tabPane").getTabCount());
        assertFalse(item.isEnabled());
    }

    @Test
    void printOpensTheInventoryStatusReport() throws Exception {
        TestData.warehouse("C1", false);
        WarehouseEditor ed = new WarehouseEditor(null);
        CompletableFuture<Window> report = onWindow("Inventory Status Report", w -> click(w, "Cancel"));
        this.<AbstractButton>get(ed, "miPrint").doClick();
        done(report);
    }

    /**
     * editAtPart opens the editor with the tab of R1's kind selected.
     */
    @Test
    void closeAsksToSaveChangesAndOpenAtAPartSelectsItsWarehouse() throws Exception {
        TestData.warehouse("C1", false);
        TestData.warehouse("R1", true);
        WarehouseEditor.editAtPart(null, "R1", "AB-1");
        WarehouseEditor ed = showing();
        assertSame(ed.pnlResell, this.<JTabbedPane>get(ed, "tabPane").getSelectedComponent());

        this.<LabeledField>get(ed, "tfName").setValue("Changed");
        // Cancel on the save question keeps the editor, whether closing by close() or by the
        // window's close event.
        CompletableFuture<String> cancel = Dialogs.answer("Cancel");
        ed.close();
        assertTrue(Dialogs.text(cancel).contains("save changes"));
        assertTrue(ed.isDisplayable());
        cancel = Dialogs.answer("Cancel");
        ed.dispatchEvent(new WindowEvent(ed, WindowEvent.WINDOW_CLOSING));
        Dialogs.text(cancel);
        assertTrue(ed.isDisplayable());
        // No discards the change: the editor closes and the name stays.
        CompletableFuture<String> no = Dialogs.answer("No");
        ed.close();
        Dialogs.text(no);
        assertFalse(ed.isDisplayable());
        assertEquals("C1 warehouse", one("SELECT Name FROM CHSC_WAREHOUSE WHERE WarehouseID = 'C1'"));

        ed = new WarehouseEditor(null);
        this.<LabeledField>get(ed, "tfName").setValue("Changed");
        // A zip the save rejects, used to make the save fail.
        this.<JTextField>get(ed, "tfShipZip").setText("12345-6789 PO BOX 4711 EXT");
        CompletableFuture<String> failed = Dialogs.answer("OK");
        this.<AbstractButton>get(ed, "cmdOK").doClick();
        assertTrue(Dialogs.text(failed).startsWith("Error saving warehouse"));
        assertTrue(ed.isDisplayable());
        // Two answers primed in order: Yes to the save question, then OK to the error it raises.
        CompletableFuture<String> yes = Dialogs.answer("Yes");
        failed = Dialogs.answer("OK");
        ed.close();
        Dialogs.text(yes);
        Dialogs.text(failed);
        assertTrue(ed.isDisplayable());
        // With a valid zip, Yes saves and closes.
        this.<JTextField>get(ed, "tfShipZip").setText("12345");
        yes = Dialogs.answer("Yes");
        ed.close();
        Dialogs.text(yes);
        assertFalse(ed.isDisplayable());
        assertEquals("Changed", one("SELECT Name FROM CHSC_WAREHOUSE WHERE WarehouseID = 'C1'"));
    }

    /**
     * BOLT1 is not stocked for resell, so the resell list offers only ACME1, and the OLD row
     * starts the table.
     */
    @Test
    void saveDropsRowsMissingManufacturerOrPartAndNormalizesTheRest() throws Exception {
        TestData.warehouse("R1", true);
        TestData.manufacturer("ACME1", "ACME");
        TestData.exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, StockedAtAgency, StockedAtAgencyForResell)"
            + " VALUES ('BOLT1', 'Y', 'N')");
        TestData.stock("R1", "ACME1", "OLD", 1);
        WarehouseEditor ed = new WarehouseEditor(null);
        ResellTab tab = ed.pnlResell;
        Object[] cleared = {""};
        this.<JTabbedPane>get(ed, "tabPane").setSelectedComponent(tab);
        this.<AbstractButton>get(ed, "miAuditItems").doClick();
        assertEquals(2, tab.model.getRowCount());
        ComboBoxModel<?> mfgs = tab.getModel(0, 0, "");
        assertEquals(1, mfgs.getSize());
        assertEquals("ACME1", mfgs.getElementAt(0));

        CompletableFuture<String> created = Dialogs.answer("OK");
        // Row 0 loses its part and row 1 gets a manufacturer the resell tab refuses; both are
        // dropped on save, while row 2 is kept once normalized.
        onEdt(() -> {
            tab.model.setValueAt("", 0, 1);
            tab.table.getTable().setRowSelectionInterval(1, 1);
            tab.model.setValueAt("BOLT1", 1, 0);
            tab.model.setValueAt("b-2", 1, 1);
            cleared[0] = tab.model.getValueAt(1, 0);
            tab.table.getTable().setRowSelectionInterval(2, 2);
            tab.model.setValueAt("ACME", 2, 0);
            tab.model.setValueAt("ab-1 x", 2, 1);
            ed.save();
        });
        Dialogs.text(created);
        // The refused manufacturer was cleared from the cell.
        assertNull(cleared[0]);
        // OLD was deleted and only the row typed with ACME survives.
        assertEquals("1", one("SELECT COUNT(*) FROM CHSC_WHSE_INVENTORY"));
        assertEquals("R1 LOC ACME1 AB-1 X AB1X", one("SELECT CONCAT_WS(' ', WarehouseID, WLocationID, ManufacturerID,"
            + " PartNumber, PartNumberNORMALIZED) FROM CHSC_WHSE_INVENTORY"));
    }

    // ---- helpers ----

    private interface Act {
        /**
         * Lets the action throw checked exceptions, which then fail the future.
         */
        void run(Window w) throws Exception;
    }

    /** once a dialog with the title shows, runs the action on it on the event thread */
    private static CompletableFuture<Window> onWindow(String title, Act act) {
        // Polls every 50 ms for up to 20 s for a showing Dialog with exactly this title. On the
        // first match it schedules act on the event thread and stops polling, completing with the
        // window or with act's failure. With no match, it fails with "no window". If the thread is
        // interrupted the future never completes, and done's timeout reports it.
        CompletableFuture<Window> done = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                act.run(w);
                                done.complete(w);
                            } catch (Throwable ex) {
                                done.completeExceptionally(ex);
                            }
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
            done.completeExceptionally(new AssertionError("no window " + title));
        });
        // Daemon, so a poller still waiting cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return done;
    }

    private interface Body {
        void run() throws Exception;
    }

    /** runs the body on the event thread, as the table's own edits run */
    private static void onEdt(Body body) throws Exception {
        // Runnable cannot throw checked exceptions, so one is carried out in the array and
        // rethrown on the calling thread. Errors such as AssertionError instead leave
        // invokeAndWait wrapped in InvocationTargetException.
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception ex) {
                failed[0] = ex;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    private static void done(CompletableFuture<Window> f) throws Exception {
        // 25 s outlasts onWindow's 20 s poll, so its "no window" error arrives first. A failure
        // inside the action surfaces as ExecutionException.
        f.get(25, TimeUnit.SECONDS);
    }

    /** clicks the buttons and check boxes with these captions, in order */
    private static void click(Container c, String... captions) {
        // Order matters: check boxes are ticked before the button that reads them; a caption not
        // found makes find return null and the click throw.
        for (String caption : captions) {
            find(c, caption).doClick();
        }
    }

    /**
     * Depth-first search for the first button whose trimmed text equals the caption.
     */
    private static AbstractButton find(Container c, String caption) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof AbstractButton && caption.equals(((AbstractButton) child).getText().trim())) {
                return (AbstractButton) child;
            }
            AbstractButton b = child instanceof Container ? find((Container) child, caption) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Returns the first showing editor; an AssertionError if none is shown.
     */
    private static WarehouseEditor showing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof WarehouseEditor && w.isShowing()) {
                return (WarehouseEditor) w;
            }
        }
        throw new AssertionError("no warehouse editor shown");
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Returns the first column of the first row as text, or null with no rows. It reads through
     * uc's connection, so rows committed by TestData and the editor are visible.
     */
    private String one(String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = uc.getAnyConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
