/*
 * Checks the receipt find panel against three receipts seeded before each test. Each test sets one
 * labeled criterion, runs the panel's find as the reset user and compares the ReceivedID values
 * found. The receipts differ in parent PO, manufacturer, state and dates, so each criterion picks
 * a different subset. The last test reaches the panel through the Find feature, which needs Boot
 * to register features first.
 */
package ingen.oasis.inventory;

import static ingen.oasis.inventory.PickFindTest.fill;
import static ingen.oasis.inventory.PickFindTest.ids;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureRegistry;
import istad.chs.UserContext;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Find receipts: the panel's search by each field and the dialog from the Find feature's link. */
class ReceiptFindTest {

    UserContext uc;

    @BeforeEach
    void receipts() throws Exception {
        uc = TestData.reset();
        TestData.manufacturer("ACME", "ACME");
        TestData.manufacturer("BOLT", "BOLT");
        // PO-9009 reuses POID 1 but under DBID XX, while every receipt points at DBID HQ, so no
        // receipt belongs to it.
        TestData.exec("INSERT INTO CHSC_PO (DBID, POID, PONUMBER) VALUES ('HQ', 1, 'PO-1001'), ('HQ', 2, 'PO-2002'),"
            + " ('XX', 1, 'PO-9009')");
        receipt(1, 1, "ACME", 1, "2024-03-06 16:00", "2024-03-06");
        receipt(2, 2, "BOLT", 0, "2024-03-12 09:00", "2024-03-11");
        receipt(3, 1, "BOLT", 1, "2024-04-05 11:00", "2024-04-05");
    }

    /**
     * Ties the receipt to purchase order po under DBID HQ.
     */
    static void receipt(int id, int po, String mfg, int state, String received, String created) throws Exception {
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, STATE, MANUFACTURERID, DATERECEIVED,"
            + " PARENTTYPE, PARENTDBID, PARENTID, CREATEDATE) VALUES ('HQ', ?, ?, ?, ?, 2, 'HQ', ?, ?)", id, state,
            mfg, received, po, created);
    }

    /**
     * A fresh panel per call, so criteria from an earlier call never carry over.
     */
    String find(String label, String... values) throws Exception {
        ReceiptFindPanel p = new ReceiptFindPanel();
        fill(p, label, values);
        return ids(p.doFind(uc), "ReceivedID");
    }

    @Test
    void findsByTheNumberOfTheParentPO() throws Exception {
        // "PO-1" matches PO-1001, parent of receipts 1 and 3; PO-9009 has no HQ receipt.
        assertEquals("[1, 3]", find("PO#", "PO-1"));
        assertEquals("[]", find("PO#", "PO-9"));
    }

    @Test
    void findsByDateReceived() throws Exception {
        // Receipt 1 was received at 16:00 on the range's last day and is still found, so the end
        // day counts in full.
        assertEquals("[1]", find("Date Received", "3/1/2024", "2024-03-06"));
    }

    @Test
    void findsByCreateDate() throws Exception {
        // Receipt 3 was created the day after the range ends.
        assertEquals("[2]", find("Create Date", "2024-03-07", "2024-04-04"));
    }

    @Test
    void findsCompletedOnly() throws Exception {
        // Receipts 1 and 3 have STATE 1; receipt 2 has STATE 0.
        assertEquals("[1, 3]", find("Completed Only"));
    }

    @Test
    void findsByManufacturer() throws Exception {
        assertEquals("[2, 3]", find("Manufacturer", "BOLT"));
    }

    @Test
    void findReceiptsLinkShowsTheSelection() throws Exception {
        new Boot().registerFeatures(new BootSequence());
        InventoryListPanel list = PickFindTest.list();
        JDialog d = PickFindTest.open(() -> FeatureRegistry.getInstance().getFeature("ingen.oasis.inventory.feature.Find")
            .getImplementation("Find Receipts").action(new FeatureAction(null, list, list, "Find Receipts")));
        fill(PickFindTest.panel(d), "Completed Only");
        PickFindTest.press(d, "Ok");
        assertEquals("Showing selection: 2", PickFindTest.shown(list));
        // Disposes the list's window so it does not outlive the test.
        SwingUtilities.getWindowAncestor(list).dispose();
    }
}
