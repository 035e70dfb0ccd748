/*
 * Tests CreateRestockDialog, both the rows it recommends and the order it opens in the order
 * editor. Setup gives every test a consigned warehouse W1, a resell warehouse W2 and manufacturer
 * ACME. The point helper writes stock together with a reorder point. The po helper writes an open
 * order and loads it back, rows reads the quantity panels the dialog built, and choose answers the
 * manufacturer dialog from a background thread. Each test fills the dialog with setValues, passing
 * an order or null, and may then call create. editor reads the text of the Order Editor window
 * that create opens and then closes it.
 */
package ingen.oasis.inventory.feature.restock;

import static ingen.oasis.inventory.TestData.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.inventory.Dialogs;
import ingen.oasis.inventory.TestData;
import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Create Restock Orders: the rows the dialog lists and the restock order it creates. */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class CreateRestockDialogTest {

    /**
     * The context from TestData.reset is used for the assigned territory and for loading orders
     * back.
     */
    private UserContext uc;
    /**
     * JUnit makes a new instance for each test, so every test gets its own ownerless dialog.
     */
    private final CreateRestockDialog dlg = new CreateRestockDialog((JFrame) null);

    @BeforeEach
    void rows() throws Exception {
        uc = TestData.reset();
        TestData.warehouse("W1", false);
        TestData.warehouse("W2", true);
        TestData.manufacturer("ACME", "AC");
    }

    @Test
    void withoutAnOrderTheUserChoosesKindAndManufacturer() throws Exception {
        // Here P1 has 2 on hand, a target of 10 and units of 1, so 8 is recommended. P2 has enough
        // stock and P3 has no reorder point, so neither is listed.
        point("W1", "P1", 2, 5, 10, 1);
        point("W1", "P2", 20, 5, 10, 1);
        TestData.stock("W1", "ACME", "P3", 0);
        // With two warehouses the dialog asks which kind to restock. Answering Consignment
        // restricts the rows to W1 and makes the order commissioned.
        CompletableFuture<String> question = Dialogs.answer("Consignment");
        // Started before setValues, because setValues shows the modal Select Manufacturer dialog
        // and only returns once it is answered.
        choose("ACME");
        // A null order leaves both the warehouse kind and the manufacturer to the user.
        dlg.setValues(null);
        assertTrue(Dialogs.text(question).contains("Which warehouse"));
        assertEquals(List.of("P1:8"), rows(dlg));

        // create opens the order in the Order Editor and closes this dialog, which the
        // isDisplayable check confirms.
        dlg.create();
        String order = editor();
        for (String s : new String[] {"Commissioned: Y", "ManufacturerID: ACME", "OrderType: 1", "PartNumber: P1",
            "Quantity: 8", "SplitTerritoryID: " + uc.getAssignedTerritoryID()}) {
            assertTrue(order.contains(s), s + " in " + order);
        }
        assertFalse(dlg.isDisplayable());

        // one warehouse: no question, its kind (resell) is used
        exec("DELETE FROM CHSC_WAREHOUSE WHERE WAREHOUSEID = 'W1'");
        // P7 has 0 on hand and a target of 2 in units of 1, so 2 is recommended.
        point("W2", "P7", 0, 1, 2, 1);
        CreateRestockDialog one = new CreateRestockDialog((JFrame) null);
        choose("ACME");
        // Only the manufacturer dialog appears, and no kind question is asked because one
        // warehouse remains.
        one.setValues(null);
        assertEquals(List.of("P7:2"), rows(one));
        one.dispose();
    }

    @Test
    void aBuySellOrderGivesResellRowsAndABuySellOrderAtCost() throws Exception {
        // B-100 in W2 has 1 on hand against a target of 6 in units of 4. The shortfall of 5 rounds
        // up to 8. B-200 has enough stock.
        point("W2", "B-100", 1, 2, 6, 4);
        point("W2", "B-200", 50, 2, 6, 4);
        // A W1 reorder point for B-100 that must not appear, because a buy/sell order draws only
        // on resell warehouses.
        point("W1", "B-100", 0, 2, 6, 1);
        // An active parts list prices B-100 at 12.5, and the test expects that price on the
        // created order as NetPrice.
        exec("INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PARTSLISTID, MANUFACTURERID, ACTIVE) VALUES ('1', 1, 'ACME', 'Y')");
        exec("INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA VALUES ('1', 1, 'B-100', 'B100', 'Lamp', 12.5)");
        // Order type null, buy/sell: the dialog uses its manufacturer and lines and asks nothing.
        dlg.setValues(po(2, null, "Y", "B-100", "B-200"));
        assertEquals(List.of("B-100:8"), rows(dlg));

        dlg.create();
        String order = editor();
        for (String s : new String[] {"BuySell: Y", "OrderType: 1", "PartNumber: B-100", "Quantity: 8",
            "NetPrice: 12.5", "SplitTerritoryID: "}) {
            assertTrue(order.contains(s), s + " in " + order);
        }
    }

    @Test
    void withoutARestockTypeTheUserIsToldAndTheOrderGoesOn() throws Exception {
        point("W1", "P1", 0, 1, 2, 1);
        dlg.setValues(po(3, null, "N", "P1"));
        // Done after setValues and before create, so no order type is marked as a restock type
        // when create looks one up.
        exec("UPDATE CHSC_PO_TYPE SET RESTOCK = 'N'");
        try {
            // Armed before create because create shows its notice modally on this thread.
            CompletableFuture<String> msg = Dialogs.answer("OK");
            dlg.create();
            assertTrue(Dialogs.text(msg).contains("The restock order type was not found"));
        } finally {
            // Marks order type 1 as a restock type again even when an assertion fails.
            exec("UPDATE CHSC_PO_TYPE SET RESTOCK = 'Y' WHERE ORDERTYPE = 1");
        }
        // Once the notice is closed the order still opens, with OrderType -1.
        assertTrue(editor().contains("OrderType: -1"));
    }

    @Test
    void anOrderOfNeitherKindRestocksTheConsignedWarehouseForItsManufacturer() throws Exception {
        point("W1", "P1", 0, 1, 2, 1);
        // With buySell "-" the po helper writes both BUYSELL and COMMISSIONED as not set, and the
        // test expects the order to take the manufacturer of this order.
        dlg.setValues(po(5, null, "-", "P1"));
        dlg.create();
        assertTrue(editor().contains("ManufacturerID: ACME"));
    }

    @Test
    void aPartIsListedAtOrBelowReorderAtOrShortOfTargetInWholeUnits() throws Exception {
        point("W1", "P1", 4, 5, 10, 6);   // at reorder-at: ATP 3, target 2 + 10: 12
        // Pick 1 is open and unshipped. Pick 2 has a ship date, so only pick 1's outstanding unit
        // reduces P1's available stock from 4 to 3.
        exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, DATESHIPPED) VALUES ('1', 1, 0, NULL), ('1', 2, 0, NOW())");
        exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, WLOCATIONID, MANUFACTURERID,"
            + " PARTNUMBER, NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 1, 1, 'W1', 'LOC', 'ACME', 'P1', 1, 0),"
            + " ('1', 2, 1, 'W1', 'LOC', 'ACME', 'P1', 5, 3)");
        point("W1", "P5", 8, 5, 10, 4);   // above reorder-at, short of target: 4
        point("W1", "P4", 3, 5, 8, 0);    // units 0 count as 1: 5
        point("W1", "P6", 3, 5, 8, 1);    // covered by an open restock order: 0, not ticked
        // An open commissioned order of type 1 holding 10 of P6, which exceeds its shortfall of 5,
        // so its row shows 0 and is not ticked.
        po(9, 1, "N", "P6");
        point("W1", "P2", 20, 5, 10, 1);  // enough
        TestData.stock("W1", "ACME", "P3", 0); // no reorder point
        // The rows follow the order's line order, and parts that need nothing are dropped.
        dlg.setValues(po(4, null, "N", "P1", "P5", "P4", "P6", "P2", "P3"));
        // P1 is 3 available against a target of 10, short 7, rounded up to two units of 6 for 12.
        // P5 is short 2, rounded up to one unit of 4.
        assertEquals(List.of("P1:12", "P5:4", "P4:5", "P6:0-"), rows(dlg));
        dlg.dispose();
    }

    /** stock and a reorder point of an ACME part */
    private static void point(String w, String part, int onHand, int at, int to, int units) throws Exception {
        TestData.stock(w, "ACME", part, onHand);
        // The columns are warehouse, manufacturer, part, reorder-at, target, target plus 5 and
        // units. The quantities these tests expect come from target and units only.
        exec("INSERT INTO CHSC_WHSE_REORDER VALUES (?, 'ACME', ?, ?, ?, ?, ?)", w, part, at, to, to + 5, units);
    }

    /** an open order of ACME parts (buySell "Y": buy/sell, "N": commissioned, else neither) of 10 each */
    private CHSC_PO po(int id, Integer type, String buySell, String... parts) throws Exception {
        // COMMISSIONED is Y only for "N". A null type is stored as a null ORDERTYPE, and every
        // order is written open.
        exec("INSERT INTO CHSC_PO (DBID, POID, ORDERTYPE, MANUFACTURERID, BUYSELL, COMMISSIONED, CLOSED)"
            + " VALUES ('1', ?, ?, 'ACME', ?, ?, 'N')", id, type, buySell, buySell.equals("N") ? "Y" : "N");
        for (int i = 0; i < parts.length; i++) {
            // Lines are numbered from 1 in argument order and each asks for 10.
            exec("INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, MANUFACTURERID, PARTNUMBER, QUANTITY)"
                + " VALUES ('1', ?, ?, 'ACME', ?, 10)", id, i + 1, parts[i]);
        }
        // The order is loaded back from the table so the dialog gets the row as stored.
        return DBObject.loadObject(uc.getAnyConnection(), CHSC_PO.class, "SELECT * FROM CHSC_PO WHERE POID = ?", id);
    }

    /** "part:recommended" per row, "-" when not ticked */
    private static List<String> rows(Container c) {
        List<String> rows = new ArrayList<>();
        // Walks nested containers depth first in component order, so the list order matches the
        // layout order of the panels.
        for (Component child : c.getComponents()) {
            if (child instanceof RestockItemPanel) {
                RestockItemPanel p = (RestockItemPanel) child;
                // A "-" suffix marks a row that is not selected, for example "P6:0-".
                rows.add(p.getPart() + ":" + p.getQuantity() + (p.isSelected() ? "" : "-"));
            } else if (child instanceof Container) {
                rows.addAll(rows((Container) child));
            }
        }
        return rows;
    }

    /** picks the manufacturer in the next Select Manufacturer dialog and presses its OK (default) button */
    @SuppressWarnings("unchecked")
    private static void choose(String id) {
        // Polls up to 400 times at 50 ms, about 20 seconds, for the dialog to show.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && "Select Manufacturer".equals(((JDialog) w).getTitle())) {
                        JList<CHSC_MANUFACTURERS> list = Dialogs.find(w, JList.class);
                        // Selection and the click run on the event thread. If no manufacturer
                        // matches, the default button is still pressed with the current selection.
                        SwingUtilities.invokeLater(() -> {
                            for (int n = 0; n < list.getModel().getSize(); n++) {
                                if (list.getModel().getElementAt(n).getManufacturerID().equals(id)) {
                                    list.setSelectedIndex(n);
                                }
                            }
                            ((JDialog) w).getRootPane().getDefaultButton().doClick();
                        });
                        // Stops after the first matching dialog, so each call answers only one
                        // dialog.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM running if the dialog never appears.
        t.setDaemon(true);
        t.start();
    }

    /** the text of the order editor window the order opened in (closed here) */
    private static String editor() throws Exception {
        // Lets queued event-thread work run so the editor that create opened is showing.
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && "Order Editor".equals(((JDialog) w).getTitle())) {
                String text = Dialogs.find(w, JTextArea.class).getText();
                // Disposed so that later scans in the same test find only a newly opened editor.
                w.dispose();
                return text;
            }
        }
        // A fixed text that no expected field contains, so every contains check fails with this
        // text in its message.
        return "no order editor";
    }
}
