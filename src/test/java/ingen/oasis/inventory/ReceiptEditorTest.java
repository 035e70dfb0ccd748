/*
 * Drives ReceiptEditor directly and through its static newReceipt and edit entry points against a
 * reset database. It checks the editor's state, the dialogs it raises and the rows it writes to
 * receipts, receipt lines, stock, parts lists and attachments. Editors are built on the event
 * thread with edt. Anything that blocks on a modal window runs on another thread, while Dialogs or
 * await answer the windows from the test thread. opened starts an entry point, catches the editor
 * it shows and disposes it so the entry point returns. sql, stock and lines turn database rows and
 * editor lines into short strings for the assertions, and tearDown disposes every window left
 * open.
 */
package ingen.oasis.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.orders.CHSC_PO;
import istad.chs.swing.LabeledBusinessSelector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The receipt editor: new receipts, lines, orders, saving into stock, printing, closing, opening. */
class ReceiptEditorTest {

    UserContext uc;

    @BeforeEach
    void setUp() throws Exception {
        // Two manufacturers, so tests can tell the chosen one's parts and orders apart from
        // another's.
        uc = TestData.reset();
        TestData.manufacturer("M1", "M-ONE");
        TestData.manufacturer("M2", "M-TWO");
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** the first value of each row of a query, e.g. "P1=8 P2=2" */
    static String sql(String query) throws Exception {
        List<String> out = new ArrayList<>();
        // Queries through the current login's connection; each row contributes its first column,
        // rows are joined by spaces, and no rows give an empty string.
        try (PreparedStatement ps = UserLogin.getContext().getAnyConnection().prepareStatement(query);
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
        return String.join(" ", out);
    }

    static String stock() throws Exception {
        // Stock as warehouse/part=count, sorted, for example R1/P1=8 R1/P2=2; an empty string when
        // there is no stock row.
        return sql("SELECT CONCAT(WAREHOUSEID, '/', PARTNUMBER, '=', COUNTONHAND) FROM CHSC_WHSE_INVENTORY"
            + " ORDER BY 1");
    }

    static void partsList(String mfg, int id, String... parts) throws Exception {
        // The list is named Catalog and active, and each part is stored with its normalized number
        // equal to the part itself.
        TestData.exec("INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PARTSLISTID, MANUFACTURERID, NAME, ACTIVE)"
            + " VALUES ('1', ?, ?, 'Catalog', 'Y')", id, mfg);
        for (String p : parts) {
            TestData.exec("INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA (DBID, PARTSLISTID, PARTNUMBER,"
                + " PARTNUMBERNORMALIZED) VALUES ('1', ?, ?, ?)", id, p, p);
        }
    }

    /** a stored receipt of M1 with one line of the part at the warehouse's location (null: none) */
    CHSC_WHSE_RECEIVED stored(int id, int state, String whse, String loc, String part) throws Exception {
        // The line gets LINEUID 1, LINENUMBER 0 and an accepted count of 2, which lines() shows as
        // P1=2.
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, STATE, MANUFACTURERID) VALUES ('1', ?, ?,"
            + " 'M1')", id, state);
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVEDLINE (DBID, RECEIVEDID, LINEUID, LINENUMBER, PARTNUMBER,"
            + " ACCEPTEDCOUNT, WAREHOUSEID, WLOCATIONID) VALUES ('1', ?, 1, 0, ?, 2, ?, ?)", id, part, whse, loc);
        // Reads the receipt back through the data class so the editor gets it in its usual form;
        // returns null only if no row with that ID is found.
        for (CHSC_WHSE_RECEIVED r : CHSC_WHSE_RECEIVED.getAllRows(uc)) {
            if (((Number) r.getValue("ReceivedID")).intValue() == id) {
                return r;
            }
        }
        return null;
    }

    /** an editor of a new receipt of the type, for the manufacturer (null: none) */
    ReceiptEditor editor(int type, String mfg) throws Exception {
        // Built on the event thread; the first LabeledBusinessSelector in the editor is the one
        // given the manufacturer.
        ReceiptEditor ed = edt(() -> new ReceiptEditor(new CHSC_WHSE_RECEIVED(uc), type, uc, null));
        find(ed, LabeledBusinessSelector.class, null).get(0).setManufacturerID(mfg);
        return ed;
    }

    /** shows the editor without blocking (not modal) and lets the window take the focus */
    static ReceiptEditor show(ReceiptEditor ed) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Not modal, so setVisible returns and the test keeps control; the pause afterwards
            // lets the window become active before focus or keys are used.
            ed.setModal(false);
            ed.setVisible(true);
        });
        Thread.sleep(300);
        return ed;
    }

    /** enters a part and its count in a row of the grid, as typed */
    static void type(ReceiptEditor ed, int row, String part, int count) throws Exception {
        JTable t = ed.table.getTable();
        SwingUtilities.invokeAndWait(() -> {
            // Writes through the JTable: column 0 takes the part and column 1 the count.
            t.setValueAt(part, row, 0);
            t.setValueAt(count, row, 1);
        });
    }

    /**
     * Runs the callable on the event thread and rethrows any exception it threw, checked or not,
     * on the caller's thread.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        Object[] out = new Object[1];
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = c.call();
            } catch (Exception ex) {
                failed[0] = ex;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    /** the components of a type (buttons and menu items: with the text) in the tree */
    static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
        List<T> out = new ArrayList<>();
        // A JMenu keeps its items in a popup rather than among its children, so its menu
        // components are searched instead.
        Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents()
            : c.getComponents();
        for (Component child : children) {
            // When a text is given, matching children are cast to AbstractButton, so a text is
            // given only for button types.
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(find((Container) child, type, text));
            }
        }
        return out;
    }

    static AbstractButton menu(ReceiptEditor ed, String item) {
        // The first item with that text anywhere in the menu bar; get(0) throws when there is
        // none.
        return find(ed.getJMenuBar(), AbstractButton.class, item).get(0);
    }

    /** the first showing window of the type (with the title), waiting up to 20 seconds; null if none */
    static <T extends Window> T await(Class<T> type, String title) throws Exception {
        // 400 rounds of 50 ms make up the 20 seconds; the title check casts to JDialog, so titled
        // lookups are for dialogs only.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()
                        && (title == null || title.equals(((JDialog) w).getTitle()))) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void click(Container c, String button) {
        AbstractButton b = find(c, AbstractButton.class, button).get(0);
        // Clicks later on the event thread and returns at once, because the click may open a modal
        // window that would block.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** runs what opens the editor (pressing a button of the New Receipt question first); the editor
     *  shown, closed again, or null when none opened */
    static ReceiptEditor opened(Runnable open, String question) throws Exception {
        // The entry point runs on a thread of its own because it blocks until its editor closes.
        Thread t = new Thread(open);
        t.start();
        if (question != null) {
            // When a question is expected, it is answered first; waiting for it uses await's 20
            // seconds.
            click(await(CreateReceipt.class, null), question);
        }
        ReceiptEditor ed = null;
        // Stops early once the entry point has finished without showing an editor, which is how a
        // refused or cancelled open returns null.
        for (int i = 0; i < 400 && ed == null && t.isAlive(); i++) {
            ed = (ReceiptEditor) find(Window.getWindows(), ReceiptEditor.class);
            Thread.sleep(50);
        }
        if (ed != null) {
            // Disposing lets the blocked entry point return; join then waits up to 20 seconds for
            // its thread.
            SwingUtilities.invokeAndWait(ed::dispose);
        }
        t.join(20000);
        return ed;
    }

    static Window find(Window[] windows, Class<?> type) {
        for (Window w : windows) {
            if (type.isInstance(w) && w.isShowing()) {
                return w;
            }
        }
        return null;
    }

    ReceiptEditor newReceipt(String question) throws Exception {
        // Passes type 0, and the test below shows newReceipt then chooses the kind from the
        // warehouses.
        return opened(() -> ReceiptEditor.newReceipt(0, uc, null), question);
    }

    @Test
    void newReceiptOpensTheKindOfTheWarehouses() throws Exception {
        // With no warehouse at all, newReceipt only shows a message, answered here, and opens no
        // editor.
        CompletableFuture<String> shown = Dialogs.answer("OK");
        ReceiptEditor.newReceipt(0, uc, null);
        assertTrue(Dialogs.text(shown).contains("No warehouse detected"));
        assertNull(find(Window.getWindows(), ReceiptEditor.class));
        TestData.warehouse("C1", false);
        ReceiptEditor ed = newReceipt(null);
        // A single warehouse created with false gives type 1 and is selected.
        assertEquals(1, ed.nType);
        assertEquals("C1", ed.whse.getWarehouseID());
        TestData.exec("UPDATE CHSC_WAREHOUSE SET RESELL = 'Y'");
        ed = newReceipt(null);
        // Marking it resell gives type 2 and the resell background on the first content component.
        assertEquals(2, ed.nType);
        assertEquals(ed.resellColor, ed.getContentPane().getComponent(0).getBackground());
        TestData.warehouse("C2", false);
        // With one warehouse of each kind, the question decides: Resell gives type 2, Consignment
        // gives the new warehouse C2, and Cancel gives no editor.
        assertEquals(2, newReceipt("Resell").nType);
        assertEquals("C2", newReceipt("Consignment").whse.getWarehouseID());
        assertNull(newReceipt("Cancel"));
    }

    @Test
    void linesAreAddedAndRemovedInStepWithTheReceiptAndEnterMovesOn() throws Exception {
        TestData.warehouse("C1", false);
        ReceiptEditor ed = show(editor(1, "M1"));
        JTable t = ed.table.getTable();
        SwingUtilities.invokeAndWait(() -> {
            // Enter in column 0 moves to column 1; Enter in column 3 adds a second row and moves
            // to its first cell.
            t.changeSelection(0, 0, false, false);
            t.dispatchEvent(enter(t));
            assertEquals(1, t.getSelectedColumn());
            t.changeSelection(0, 3, false, false);
            t.dispatchEvent(enter(t));
            assertEquals(2, t.getRowCount());
            assertEquals(1, t.getSelectedRow());
            assertEquals(0, t.getSelectedColumn());
            // P9 goes into row 2 and then row 0 is removed, so P9 turning up at index 1 shows that
            // both the add and the removal reached the receipt's lines.
            menu(ed, "Add Line").doClick();
            t.setValueAt("P9", 2, 0);
            t.changeSelection(0, 0, false, false);
            menu(ed, "Remove Line").doClick();
        });
        assertEquals(3, ed.receipt.getRowCount());
        assertEquals("P9", ed.receipt.getLine(1).getPartNumber());
        for (int i = 0; i < 3; i++) {
            // Identity, not equality: each model row must be the receipt's own line object, so
            // edits in the grid change the receipt itself.
            assertTrue(ed.receipt.getLine(i) == ed.model.getRowDBObject(i));
        }
    }

    /** Enter as the keyboard sends it: its extended key code stays Enter if a listener changes the key */
    static KeyEvent enter(JTable t) {
        // A key press with no modifiers, stamped with the current time and dispatched straight to
        // the table.
        return new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n') {
            @Override
            public int getExtendedKeyCode() {
                return KeyEvent.VK_ENTER;
            }
        };
    }

    @Test
    void partComboOffersTheManufacturersParts() throws Exception {
        TestData.warehouse("C1", false);
        // M2's LED300 also starts with LED and LAMP7 does not, so the two LED parts of M1 are the
        // only items expected.
        partsList("M1", 1, "LED100", "LED200", "LAMP7");
        partsList("M2", 2, "LED300");
        JTable t = show(editor(1, "M1")).table.getTable();
        SwingUtilities.invokeAndWait(t::requestFocusInWindow);
        Thread.sleep(300);
        JComboBox<?> combo = edt(() -> {
            // Lower-case "le" is expected to offer LED100 and LED200, so the match ignores case.
            t.setValueAt("le", 0, 0);
            t.editCellAt(0, 0);
            return (JComboBox<?>) t.getEditorComponent();
        });
        // The items may fill in after the editor opens, so this polls for up to 5 seconds.
        for (int i = 0; i < 100 && combo.getItemCount() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, combo.getItemCount());
        assertEquals("LED100 LED200", combo.getItemAt(0) + " " + combo.getItemAt(1));
    }

    @Test
    void poButtonLoadsTheLinesOfATransmittedOrder() throws Exception {
        TestData.warehouse("C1", false);
        // PO-1 is transmitted and has two lines, PO-2 is not transmitted, and PO-3 belongs to the
        // other manufacturer.
        String po = "INSERT INTO CHSC_PO (DBID, POID, PONUMBER, MANUFACTURERID, TRANSMITTED) VALUES ('1', ?, ?, ?, ?)";
        TestData.exec(po, 1, "PO-1", "M1", "Y");
        TestData.exec(po, 2, "PO-2", "M1", "N");
        TestData.exec(po, 3, "PO-3", "M2", "Y");
        String line = "INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, PARTNUMBER, QUANTITY) VALUES ('1', 1, ?, ?, ?)";
        TestData.exec(line, 1, "P1", 4);
        TestData.exec(line, 2, "P2", 6);
        // Receipt 9 already points at PO-1, with parent type 2, DBID 1 and ID 1, which brings up
        // the Already Received question.
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, STATE, PARENTTYPE, PARENTDBID, PARENTID)"
            + " VALUES ('1', 9, 1, 2, '1', 1)");
        ReceiptEditor ed = editor(1, "M1");
        List<AbstractButton> dots = find(ed.getContentPane(), AbstractButton.class, "...");
        // The last "..." button in the content pane is the one that opens the order list.
        AbstractButton button = dots.get(dots.size() - 1);
        CompletableFuture<String> shown = Dialogs.answer("OK");
        // Two orders are listed, PO-1 and PO-2, so the other manufacturer's order is left out;
        // picking the untransmitted one is refused and adds no lines.
        assertEquals(2, pickOrder(button, "PO-2"));
        assertTrue(Dialogs.text(shown).startsWith("Order Not Yet Transmitted: Cannot receive"));
        assertEquals(1, ed.receipt.getRowCount());
        // Both answers are armed before the pick; each poller presses only a pane that has its own
        // button, so each question gets its answer.
        CompletableFuture<String> received = Dialogs.answer("Continue");
        shown = Dialogs.answer("Yes");
        pickOrder(button, "PO-1");
        assertTrue(Dialogs.text(received).startsWith("Order Already Received"));
        assertTrue(Dialogs.text(shown).startsWith("Load Order Lines"));
        SwingUtilities.invokeAndWait(() -> { });
        // The two order lines with their quantities, followed by an empty row, which reads null=0.
        assertEquals("P1=4 P2=6 null=0", lines(ed));
        assertEquals("2/1/1", ed.receipt.getValue("ParentType") + "/" + ed.receipt.getValue("ParentDBID") + "/"
            + ed.receipt.getValue("ParentID"));
    }

    /** presses the button, picks the order in the list shown and gives the number of orders listed */
    static int pickOrder(AbstractButton button, String poNumber) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        JDialog d = await(JDialog.class, "Select related PO#");
        JList<?> list = find(d.getContentPane(), JList.class, null).get(0);
        int n = list.getModel().getSize();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < n; i++) {
                if (((CHSC_PO) list.getModel().getElementAt(i)).getPONumber().equals(poNumber)) {
                    list.setSelectedIndex(i);
                }
            }
        });
        click(d.getContentPane(), "OK");
        return n;
    }

    static String lines(ReceiptEditor ed) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ed.receipt.getRowCount(); i++) {
            out.add(ed.receipt.getLine(i).getPartNumber() + "=" + ed.receipt.getLine(i).getAcceptedCount());
        }
        return String.join(" ", out);
    }

    @Test
    void saveNeedsAManufacturerThenStoresTheLinesAndBooksThem() throws Exception {
        TestData.warehouse("C1", false);
        partsList("M1", 1, "P1", "P2");
        // No manufacturer is set, so save refuses with a message and returns false.
        ReceiptEditor ed = editor(1, null);
        type(ed, 0, "P1", 3);
        type(ed, 1, "P2", 2);
        CompletableFuture<String> shown = Dialogs.answer("OK");
        assertFalse(ed.save());
        assertEquals("No manufacturer selected: Please select a manufacturer before saving receipt.",
            Dialogs.text(shown));
        find(ed, LabeledBusinessSelector.class, null).get(0).setManufacturerID("M1");
        assertTrue(ed.save());
        // State 1, the manufacturer, the saving user and an update date are all written.
        assertEquals("1 M1 " + uc.getUserID() + " 1", sql("SELECT CONCAT_WS(' ', STATE, MANUFACTURERID, UPDATEUSERID,"
            + " UPDATEDATE IS NOT NULL) FROM CHSC_WHSE_RECEIVED"));
        // Lines are numbered from 0 in grid order, and each document count is expected to equal
        // its accepted count.
        assertEquals("0:P1=3/3@C1/LOC 1:P2=2/2@C1/LOC", sql("SELECT CONCAT(LINENUMBER, ':', PARTNUMBER, '=',"
            + " ACCEPTEDCOUNT, '/', DOCUMENTCOUNT, '@', WAREHOUSEID, '/', WLOCATIONID) FROM CHSC_WHSE_RECEIVEDLINE"
            + " ORDER BY LINENUMBER"));
        // Saving also books the accepted counts into stock.
        assertEquals("C1/P1=3 C1/P2=2", stock());
    }

    @Test
    void bookingAddsTheAcceptedCountsOnceOnly() throws Exception {
        TestData.warehouse("R1", true);
        TestData.stock("R1", "M1", "P1", 5);
        partsList("M1", 1, "P1", "P2");
        ReceiptEditor ed = editor(2, "M1");
        type(ed, 0, "P1", 3);
        type(ed, 1, "P2", 2);
        assertTrue(ed.save());
        // The existing 5 plus 3 gives P1=8, and P2 starts at 2.
        assertEquals("R1/P1=8 R1/P2=2", stock());
        // Changing the count and saving again, or reopening the receipt and saving, leaves stock
        // as it was, so a receipt is booked only once.
        type(ed, 0, "P1", 30);
        assertTrue(ed.save());
        CHSC_WHSE_RECEIVED again = CHSC_WHSE_RECEIVED.getAllRows(uc)[0];
        assertTrue(edt(() -> new ReceiptEditor(again, -1, uc, null)).save());
        assertEquals("R1/P1=8 R1/P2=2", stock());
    }

    @Test
    void unknownPartsGoOnTheManufacturersPartsListMadeWhenMissing() throws Exception {
        TestData.warehouse("C1", false);
        ReceiptEditor ed = editor(1, "M1");
        type(ed, 0, "P1", 1);
        type(ed, 1, "P2", 1);
        // M1 has no parts list, so saving creates one named INVENTORY, with a message answered
        // here, and adds both parts to it.
        CompletableFuture<String> shown = Dialogs.answer("OK");
        assertTrue(ed.save());
        assertEquals("Creating parts list: 'INVENTORY' Parts list created for manufacturer 'M1' to add parts"
            + " discovered while receiving material", Dialogs.text(shown));
        partsList("M2", 7, "P1");
        ed = editor(1, "M2");
        type(ed, 0, "P1", 1);
        type(ed, 1, "P3", 1);
        shown = Dialogs.answer("Yes");
        // Pressing OK on M2's editor asks before saving; the unknown P3 is then added to M2's
        // existing Catalog list rather than to a new one.
        click(ed.getContentPane(), "OK");
        assertTrue(Dialogs.text(shown).startsWith("Save Receipt?"));
        // The save after OK runs outside the test thread, so the test pauses before reading the
        // tables.
        Thread.sleep(500);
        assertEquals("M1 INVENTORY Y P1,P2 M2 Catalog Y P1,P3", sql("SELECT CONCAT_WS(' ', l.MANUFACTURERID, l.NAME,"
            + " l.ACTIVE, GROUP_CONCAT(d.PARTNUMBER ORDER BY d.PARTNUMBER)) FROM CHSC_MANUFACTURER_PARTS_LIST l JOIN"
            + " CHSC_MANUFACTURERPARTSLISTDATA d USING (DBID, PARTSLISTID) GROUP BY l.PARTSLISTID ORDER BY 1"));
        SwingUtilities.invokeAndWait(() -> { });
        int editors = 0;
        for (Window w : Window.getWindows()) {
            editors += w instanceof JDialog && w.isShowing() && "Price List Editor".equals(((JDialog) w).getTitle())
                ? 1 : 0;
        }
        // Exactly three Price List Editor dialogs are expected to be showing after both saves.
        assertEquals(3, editors);
    }

    @Test
    void aReceiptIsNotCompletedWithUnshelvedLines() throws Exception {
        TestData.warehouse("C1", false);
        // A stored, still open receipt whose line has no location.
        ReceiptEditor ed = edt(() -> new ReceiptEditor(stored(1, 0, "C1", null, "P1"), -1, uc, null));
        CompletableFuture<String> shown = Dialogs.answer("OK");
        // Save refuses with the unshelved message, the state stays 0 and nothing is booked.
        assertFalse(ed.save());
        assertTrue(Dialogs.text(shown).startsWith("Not all parts have been shelved"));
        assertEquals("0", sql("SELECT STATE FROM CHSC_WHSE_RECEIVED"));
        assertEquals("", stock());
    }

    @Test
    void printSavesAndHandsTheReceiptToTheDeliveryPrint() throws Exception {
        TestData.warehouse("C1", false);
        partsList("M1", 1, "P1");
        ReceiptEditor ed = editor(1, "M1");
        type(ed, 0, "P1", 3);
        CompletableFuture<String> shown = Dialogs.answer("OK");
        // Queued rather than clicked directly, since Print saves and shows a message naming where
        // it prints, which would block the test thread.
        SwingUtilities.invokeLater(menu(ed, "Print")::doClick);
        assertTrue(Dialogs.text(shown).contains("Print to:"));
        JDialog print = await(JDialog.class, "Delivery Print");
        String text = find(print.getContentPane(), JTextArea.class, null).get(0).getText();
        // The Delivery Print text begins with the printer and the receipt's key, showing the saved
        // receipt was handed over; the stock check shows it was also booked.
        assertTrue(text.startsWith("Printer: PDF\nReceipt\nCHSC_WHSE_RECEIVED[1, 1]"));
        assertTrue(text.contains("PartNumber: P1"));
        assertEquals("C1/P1=3", stock());
    }

    @Test
    void closingWithChangesAsksToSave() throws Exception {
        TestData.warehouse("C1", false);
        partsList("M1", 1, "P1");
        // Each answer gets a fresh editor with one unsaved line.
        for (String answer : new String[] {"Cancel", "No", "Yes"}) {
            ReceiptEditor ed = show(editor(1, "M1"));
            type(ed, 0, "P1", 3);
            CompletableFuture<String> shown = Dialogs.answer(answer);
            // closeWindow blocks on its question, so it runs on its own thread.
            Thread t = new Thread(ed::closeWindow);
            t.start();
            assertEquals("Closing receipt editor.: Save changes?", Dialogs.text(shown));
            if (answer.equals("Yes")) {
                // Yes leads on to the save question, which is answered Yes in turn.
                await(JDialog.class, "Save Receipt?");
                Dialogs.text(Dialogs.answer("Yes"));
            }
            t.join(20000);
            // Only Cancel keeps the editor open, and only Yes books the stock.
            assertEquals(answer.equals("Cancel"), ed.isDisplayable());
            assertEquals(answer.equals("Yes") ? "C1/P1=3" : "", stock());
        }
    }

    @Test
    void openShowsTheLinesAndACompletedReceiptReadOnly() throws Exception {
        TestData.warehouse("R1", true);
        CHSC_WHSE_RECEIVED open = stored(1, 0, "R1", "LOC", "P1");
        // An open receipt, state 0, at a resell warehouse opens as type 2, showing its line plus
        // an empty row, with cells editable.
        ReceiptEditor ed = opened(() -> ReceiptEditor.edit(open, uc, null), null);
        assertEquals(2, ed.nType);
        assertEquals("P1=2 null=0", lines(ed));
        assertTrue(ed.model.isCellEditable(0, 0) && menu(ed, "Add Line").isEnabled());
        CHSC_WHSE_RECEIVED done = stored(2, 1, "R1", "LOC", "P1");
        // State 1 opens read-only: there is no blank row, and the cells, the Add and Remove Line
        // items and the manufacturer chooser are all disabled.
        ed = opened(() -> ReceiptEditor.edit(done, uc, null), null);
        assertEquals("P1=2", lines(ed));
        assertFalse(ed.model.isCellEditable(0, 0) || menu(ed, "Add Line").isEnabled()
            || menu(ed, "Remove Line").isEnabled());
        assertFalse(find(ed, LabeledBusinessSelector.class, null).get(0).isEnabled());
        // A line without a warehouse makes edit refuse with a message and open no editor.
        CHSC_WHSE_RECEIVED none = stored(3, 0, null, null, "P1");
        CompletableFuture<String> shown = Dialogs.answer("OK");
        assertNull(opened(() -> ReceiptEditor.edit(none, uc, null), null));
        assertTrue(Dialogs.text(shown).contains("no warehouse found"));
    }

    @Test
    void aFileAttachedToACompletedReceiptIsSavedWithIt() throws Exception {
        TestData.warehouse("C1", false);
        // A completed receipt, state 1, still accepts an attachment.
        ReceiptEditor ed = edt(() -> new ReceiptEditor(stored(1, 1, "C1", "LOC", "P1"), -1, uc, null));
        File file = File.createTempFile("slip", ".txt");
        Files.writeString(file.toPath(), "slip");
        // Add... opens a file chooser titled Open; selecting and approving the temporary file
        // there attaches it.
        click(ed.getContentPane(), "Add...");
        JFileChooser chooser = find(await(JDialog.class, "Open").getContentPane(), JFileChooser.class, null).get(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        CompletableFuture<String> shown = Dialogs.answer("Yes");
        click(ed.getContentPane(), "OK");
        assertTrue(Dialogs.text(shown).startsWith("Save Receipt?"));
        // The save runs after the question is answered, so the attachment row is polled for up to
        // 5 seconds.
        for (int i = 0; i < 100 && sql("SELECT NAME FROM CHSC_ATTACHMENTS").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The attachment is keyed by the receipt's string form and keeps the file's name; saving
        // an already completed receipt books no stock.
        assertEquals(file.getName(), sql("SELECT NAME FROM CHSC_ATTACHMENTS WHERE OWNERKEY = 'CHSC_WHSE_RECEIVED[1, 1]'"));
        assertEquals("", stock());
    }
}
