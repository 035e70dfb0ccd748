/*
 * Runs the inventory status, consignment activities and resell activities reports through
 * getDocuments with panel XML built by xml(). It reads the resulting documents' private data map
 * and table fields by reflection. tables() flattens each table into rows of "Header=value" strings
 * holding only the set cells, and col() pulls one header's values back out, so expectations are
 * plain strings. setUp gives a consignment warehouse C, a resell warehouse R and two manufacturers
 * with part costs; each test adds receipts, picks or stock on top. tearDown clears the access
 * override and disposes every window so nothing carries into the next test.
 */
package ingen.oasis.inventory.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.inventory.TestData;
import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.util.PreferencesXML;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three reports through getDocuments with panel XML, their panels' settings, and printing them. */
class ReportsTest {

    UserContext uc;

    @BeforeEach
    void setUp() throws Exception {
        uc = TestData.reset();
        TestData.warehouse("C", false);
        TestData.warehouse("R", true);
        TestData.manufacturer("M1", "AC");
        TestData.manufacturer("M2", "BO");
        // Parts list 1 belongs to M1 and list 2 to M2. The EXPENSE values are the part costs the
        // reports show as PartCost and RecieptUnitCost: A-1 $2.50, B-2 $1.00, X-1 $4.00. Z-9 has
        // no row, so it appears without a cost.
        TestData.exec("INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PARTSLISTID, MANUFACTURERID, ACTIVE)"
            + " VALUES ('1', 1, 'M1', 'Y'), ('1', 2, 'M2', 'Y')");
        TestData.exec("INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA (DBID, PARTSLISTID, PARTNUMBER, PARTNUMBERNORMALIZED,"
            + " EXPENSE) VALUES ('1', 1, 'A-1', 'A1', 2.50), ('1', 1, 'B-2', 'B2', 1), ('1', 2, 'X-1', 'X1', 4)");
    }

    @AfterEach
    void tearDown() throws Exception {
        // Removes the override set by consignmentActivitiesNeedItsAccessRight, so later tests run
        // without it.
        System.clearProperty("oasis.access");
        // Disposal runs on the event dispatch thread, and invokeAndWait blocks until every window
        // a test opened is gone.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** panel XML as the report's panel writes it: key -> the inner panel's XML of name/value pairs */
    static String xml(String key, String... nameValues) {
        PreferencesXML inner = new PreferencesXML();
        // Arguments alternate name then value; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            inner.set(nameValues[i], nameValues[i + 1]);
        }
        PreferencesXML outer = new PreferencesXML();
        // The inner XML is stored as a single string value under the panel's key. Tests read
        // settings back through two PreferencesXML instances for the same reason.
        outer.set(key, inner.getXML());
        return outer.getXML();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object data(Object doc, String name) throws Exception {
        return ((Map<?, ?>) field(doc, "data")).get(name);
    }

    /** each table of the document's TABLES as its rows, a row as "Header=value ..." of its set cells */
    static List<List<String>> tables(Vector<?> docs) throws Exception {
        List<List<String>> out = new ArrayList<>();
        // Only the first document is read. Each TABLES entry has a headers array and a list of
        // rows, and a row's cells line up with the headers by index.
        for (Object dt : (List<?>) data(docs.get(0), "TABLES")) {
            String[] headers = (String[]) field(dt, "headers");
            List<String> rows = new ArrayList<>();
            for (Object[] row : (List<Object[]>) field(dt, "rows")) {
                StringJoiner j = new StringJoiner(" ");
                for (int c = 0; c < row.length; c++) {
                    // Null and empty cells are dropped, so a part without a cost shows no PartCost
                    // or ExtCost at all.
                    if (row[c] != null && !row[c].toString().isEmpty()) {
                        j.add(headers[c] + "=" + row[c]);
                    }
                }
                rows.add(j.toString());
            }
            out.add(rows);
        }
        return out;
    }

    /** the set cells of one column of a table */
    static List<String> col(List<String> table, String header) {
        List<String> values = new ArrayList<>();
        for (String row : table) {
            // Splits only at a space followed by a word and "=". A value containing a space, such
            // as "M1 Inc" or "$10.00 Profit", therefore stays in one cell.
            for (String cell : row.split(" (?=\\w+=)")) {
                if (cell.startsWith(header + "=")) {
                    values.add(cell.substring(header.length() + 1));
                }
            }
        }
        return values;
    }

    Vector<?> status(String... nameValues) throws Exception {
        return new InventoryStatusReport().getDocuments(uc, null, "Inventory Status", xml("pnlInventory", nameValues), null);
    }

    /**
     * R ends up holding A-1 4, B-2 3, Z-9 1 and X-1 2, while C holds A-1 9 and X-1 5.
     */
    void statusStock() throws Exception {
        TestData.stock("R", "M1", "B-2", 3);
        TestData.stock("R", "M2", "X-1", 2);
        TestData.stock("R", "M1", "Z-9", 1);
        TestData.stock("R", "M1", "A-1", 4);
        TestData.stock("C", "M1", "A-1", 9);
        TestData.stock("C", "M2", "X-1", 5);
        // an open pick reserves 2 of A-1 in R
        TestData.exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS) VALUES ('1', 1, 0)");
        // Needed 3 with 1 fulfilled leaves 2 open, and this reserve lowers A-1's ATP in R from 4
        // to 2.
        TestData.exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, MANUFACTURERID, PARTNUMBER,"
            + " NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 1, 1, 'R', 'M1', 'A-1', 3, 1)");
    }

    @Test
    void inventoryStatusGroupsPartsByManufacturerWithCostsAndTotals() throws Exception {
        statusStock();
        // Resell only, and an empty specificMfg covers every manufacturer.
        Vector<?> docs = status("rbCons", "N", "rbResell", "Y", "specificMfg", "");
        assertEquals("Resell Inventory Status", data(docs.get(0), "Title"));
        List<String> rows = tables(docs).get(0);
        // Each block is a manufacturer header, its parts in part-number order (A-1, B-2, Z-9, not
        // the insert order), then a total. ExtCost is InStock times PartCost, e.g. 4 × $2.50 =
        // $10.00. M1's $13.00 leaves out Z-9, which has no cost.
        List<String> m1 = List.of("Mfg=M1 Inc ResellHeader=Y",
            "MfgID=M1 PartNumber=A-1 InStock=4 ATP=2 PartCost=$2.50 ExtCost=$10.00",
            "MfgID=M1 PartNumber=B-2 InStock=3 ATP=3 PartCost=$1.00 ExtCost=$3.00",
            "MfgID=M1 PartNumber=Z-9 InStock=1 ATP=1", "MfgTotalCost=$13.00");
        List<String> m2 = List.of("Mfg=M2 Inc ResellHeader=Y",
            "MfgID=M2 PartNumber=X-1 InStock=2 ATP=2 PartCost=$4.00 ExtCost=$8.00", "MfgTotalCost=$8.00");
        // The nine rows are M1's five, M2's three and the grand total $13.00 + $8.00 = $21.00
        // last. indexOfSubList leaves the order of the two manufacturer blocks open.
        assertEquals(9, rows.size());
        assertTrue(java.util.Collections.indexOfSubList(rows, m1) >= 0, rows.toString());
        assertTrue(java.util.Collections.indexOfSubList(rows, m2) >= 0, rows.toString());
        assertEquals("GrandTotalCost=$21.00", rows.get(8));

        // one manufacturer, consignment: no costs
        docs = status("rbCons", "Y", "rbResell", "N", "specificMfg", "M1");
        assertEquals("Consignment Inventory Status", data(docs.get(0), "Title"));
        // Consignment for M1 only shows C's A-1 with ATP 9, since the open pick reserves in R.
        // Consignment rows carry no costs and no total rows.
        assertEquals(List.of(List.of("Mfg=M1 Inc ConsignmentHeader=Y", "MfgID=M1 PartNumber=A-1 InStock=9 ATP=9")),
            tables(docs));
    }

    @Test
    void aWarehouseKindWithoutWarehouseIsDisabledAndPrintsNothing() throws Exception {
        // Without a resell warehouse the panel disables rbResell and selects rbCons. Both resell
        // runs, the status report and resell activities, then give no documents.
        TestData.exec("DELETE FROM CHSC_WAREHOUSE WHERE WAREHOUSEID = 'R'");
        InventoryStatusReport_Panel panel = new InventoryStatusReport_Panel();
        assertTrue(panel.rbCons.isEnabled() && panel.rbCons.isSelected());
        assertFalse(panel.rbResell.isEnabled());
        assertTrue(status("rbCons", "N", "rbResell", "Y").isEmpty());
        assertTrue(new ResellActivitesReport().getDocuments(uc, null, "T", xml("pnlResell"), null).isEmpty());
    }

    /**
     * Parameters: receipt id, manufacturer, date received, tracking number and the RESELL flag Y
     * or N. STATE is fixed at 1 and SCAC at UPSN.
     */
    static final String RECEIPT = "INSERT INTO CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, STATE, MANUFACTURERID, DATERECEIVED,"
        + " SCAC, TRACKINGNUMBER, RESELL) VALUES ('1', ?, 1, ?, ?, 'UPSN', ?, ?)";
    /**
     * Parameters: receipt id, line uid, part number, accepted count and warehouse.
     */
    static final String RLINE = "INSERT INTO CHSC_WHSE_RECEIVEDLINE (DBID, RECEIVEDID, LINEUID, PARTNUMBER, ACCEPTEDCOUNT,"
        + " WAREHOUSEID) VALUES ('1', ?, ?, ?, ?, ?)";
    /**
     * Parameters: pick id, related order, date shipped, parent DBID and parent id. STATUS is fixed
     * at 2.
     */
    static final String PICK = "INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, RELATEDORDER, DATESHIPPED, PARENTDBID,"
        + " PARENTID) VALUES ('1', ?, 2, ?, ?, ?, ?)";
    /**
     * Parameters: pick id, line uid, warehouse, manufacturer, part number, needed and fulfilled.
     */
    static final String PLINE = "INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, MANUFACTURERID,"
        + " PARTNUMBER, NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', ?, ?, ?, ?, ?, ?, ?)";

    @Test
    void consignmentActivitiesListReceiptsAndPicksPerPartInTheDateRange() throws Exception {
        // For M1 in January in warehouse C, only receipt 1 and the first line of pick 1 qualify.
        // Receipt 2 and pick 2 fall in February, receipt 3 and pick 4 are in resell warehouse R,
        // receipt 4 and pick 1's second line belong to M2, and pick 3 has no ship date.
        TestData.exec(RECEIPT, 1, "M1", "2026-01-10", "T1", "N");
        TestData.exec(RLINE, 1, 1, "A-1", 5, "C");
        TestData.exec(RLINE, 1, 2, "B-2", 2, "C");
        TestData.exec(RECEIPT, 2, "M1", "2026-02-10", "T2", "N");
        TestData.exec(RLINE, 2, 1, "A-1", 3, "C");
        TestData.exec(RECEIPT, 3, "M1", "2026-01-12", "T3", "Y");
        TestData.exec(RLINE, 3, 1, "A-1", 7, "R");
        TestData.exec(RECEIPT, 4, "M2", "2026-01-15", "T4", "N");
        TestData.exec(RLINE, 4, 1, "A-1", 9, "C");
        TestData.exec(PICK, 1, "SO-1", "2026-01-20", null, null);
        TestData.exec(PLINE, 1, 1, "C", "M1", "A-1", 4, 4);
        TestData.exec(PLINE, 1, 2, "C", "M2", "A-1", 1, 1);
        TestData.exec(PICK, 2, "SO-2", "2026-02-20", null, null);
        TestData.exec(PLINE, 2, 1, "C", "M1", "A-1", 2, 1);
        TestData.exec(PICK, 3, "SO-3", null, null, null);
        TestData.exec(PLINE, 3, 1, "C", "M1", "B-2", 1, 0);
        TestData.exec(PICK, 4, "SO-4", "2026-01-21", null, null);
        TestData.exec(PLINE, 4, 1, "R", "M1", "A-1", 5, 5);
        ConsignmentActivitesReport report = new ConsignmentActivitesReport();

        Vector<?> docs = report.getDocuments(uc, null, "Activities",
            xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "Y", "dfFrom", "01/01/26", "dfTo", "01/31/26"), null);
        assertEquals("Activities - AC - M1 Inc", data(docs.get(0), "Title"));
        assertEquals("01/01/2026 01/31/2026", data(docs.get(0), "StartDate") + " " + data(docs.get(0), "EndDate"));
        // There is one table per part and kind, each headed by its ReceiptHeader or PickHeader
        // row: receipts of A-1, receipts of B-2, then picks of A-1.
        assertEquals(List.of(
            List.of("ReceiptHeader=Y", "DateRecieved=01/10/2026 Scac=UPSN TrackingNumber=T1 RecieptPartNumber=A-1 Count=5"),
            List.of("ReceiptHeader=Y", "DateRecieved=01/10/2026 Scac=UPSN TrackingNumber=T1 RecieptPartNumber=B-2 Count=2"),
            List.of("PickHeader=Y", "DateComplete=01/20/2026 PickNumber=1 RelatedOrder=SO-1 PickPartNumber=A-1 Needed=4"
                + " Fulfilled=4")), tables(docs));

        // without the date range: every receipt and pick of M1 in the consignment warehouse, the open pick too
        List<List<String>> all = tables(new ConsignmentActivitesReport().getDocuments(uc, null, "Activities",
            xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "N"), null));
        // Without the range there are four tables: receipts of A-1 (5 and 3), receipts of B-2,
        // picks of A-1 (SO-1 and the partly fulfilled SO-2) and picks of B-2. The last is the
        // unshipped pick 3, which has no DateComplete cell.
        assertEquals(4, all.size());
        assertEquals(List.of("5", "3"), col(all.get(0), "Count"));
        assertEquals(List.of("SO-1", "SO-2"), col(all.get(2), "RelatedOrder"));
        assertEquals(List.of("PickHeader=Y", "PickNumber=3 RelatedOrder=SO-3 PickPartNumber=B-2 Needed=1 Fulfilled=0"),
            all.get(3));
    }

    @Test
    void consignmentActivitiesNeedItsAccessRight() throws Exception {
        // The override value is passed as it stands to refuse the report's right. action runs on a
        // daemon thread so a dialog cannot hold the test. The thread must end within three seconds
        // with no dialog showing.
        System.setProperty("oasis.access", "131072=-1");
        Thread t = new Thread(() -> new ConsignmentActivitesReport().action(new FeatureAction(null, null, null, null)));
        t.setDaemon(true);
        t.start();
        t.join(3000);
        assertFalse(t.isAlive(), "the report dialog opened without the right");
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof JDialog && w.isShowing());
        }
    }

    @Test
    void resellActivitiesGiveCostsSellsProfitAndInventoryChangePerPart() throws Exception {
        // PO 1 sells A-1 at $10. Picks 1 and 3 point at PO 1 through their parent columns and sell
        // at that price; pick 2 has no parent, so X-1 sells at $0.00.
        TestData.exec("INSERT INTO CHSC_PO (DBID, POID, PONUMBER) VALUES ('1', 1, 'PO-1')");
        TestData.exec("INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, PARTNUMBER, SELLPRICE) VALUES ('1', 1, 1, 'A-1', 10)");
        TestData.exec(RECEIPT, 1, "M1", "2026-01-05", "T1", "Y");
        TestData.exec(RLINE, 1, 1, "A-1", 10, "R");
        TestData.exec(RECEIPT, 2, "M2", "2026-01-06", "T2", "Y");
        TestData.exec(RLINE, 2, 1, "X-1", 5, "R");
        TestData.exec(RECEIPT, 3, "M1", "2026-03-01", "T3", "Y");
        TestData.exec(RLINE, 3, 1, "A-1", 2, "R");
        TestData.exec(RECEIPT, 4, "M1", "2026-01-07", "T4", "N");
        TestData.exec(RLINE, 4, 1, "A-1", 6, "C");
        TestData.exec(PICK, 1, "PO-1", "2026-01-20", "1", 1);
        TestData.exec(PLINE, 1, 1, "R", "M1", "A-1", 4, 3);
        TestData.exec(PICK, 2, "SO-2", "2026-01-25", null, null);
        TestData.exec(PLINE, 2, 1, "R", "M2", "X-1", 2, 2);
        TestData.exec(PICK, 3, "PO-1", "2026-03-05", "1", 1);
        TestData.exec(PLINE, 3, 1, "R", "M1", "A-1", 1, 1);

        List<List<String>> t = tables(new ResellActivitesReport().getDocuments(uc, null, "Resell", xml("pnlResell"), null));
        assertEquals(2, t.size());
        List<String> a = t.get(0);
        assertEquals(List.of("10", "2"), col(a, "Count"));
        assertEquals(List.of("$2.50", "$2.50"), col(a, "RecieptUnitCost"));
        // A-1 worked through: receipts of 10 + 2 at $2.50 cost $30.00. Fulfilled picks of 3 and 1
        // at $10 sell for $30.00 + $10.00 = $40.00. The first pick costs 3 × $2.50 = $7.50, and
        // all picks cost $10.00. Consignment receipt 4 and the unfulfilled 1 of pick 1 count
        // nowhere.
        assertEquals(List.of("$30.00", "$7.50", "$40.00"),
            List.of(col(a, "RecieptExtCostTotal").get(0), col(a, "PickExtCost").get(0), col(a, "PickExtSellTotal").get(0)));
        assertEquals(List.of("$30.00", "$10.00"), col(a, "PickExtSell"));
        assertEquals(List.of("$10.00"), col(a, "PickExtCostTotal"));
        // Profit is sell total minus receipt cost, $40 − $30 = $10.00. The inventory change is 12
        // received − 4 picked = 8.
        assertEquals(List.of("$10.00 Profit", "8"), List.of(col(a, "TotalProfitLoss").get(0), col(a, "TotalInvChange").get(0)));
        List<String> x = t.get(1);
        assertEquals(List.of("M2", "M2"), col(x, "Mfg"));
        assertEquals(List.of("$0.00"), col(x, "PickUnitSell"));
        // For X-1, 5 × $4 = $20 of cost against $0 sold gives -$20.00 Loss, and the change is 5 −
        // 2 = 3.
        assertEquals(List.of("-$20.00 Loss", "3"), List.of(col(x, "TotalProfitLoss").get(0), col(x, "TotalInvChange").get(0)));

        // filters: manufacturer M1 only, January only
        t = tables(new ResellActivitesReport().getDocuments(uc, null, "Resell",
            xml("pnlResell", "mfgs", "M1~", "cbForTime", "Y", "dfFrom", "01/01/26", "dfTo", "01/31/26"), null));
        // M1 in January leaves only receipt 1 and pick 1. That gives 3 × $10 − 10 × $2.50 = $5.00
        // profit and a change of 10 − 3 = 7.
        assertEquals(1, t.size());
        assertEquals(List.of("10"), col(t.get(0), "Count"));
        assertEquals(List.of("1"), col(t.get(0), "PickNumber"));
        assertEquals(List.of("$5.00 Profit"), col(t.get(0), "TotalProfitLoss"));
        assertEquals(List.of("7"), col(t.get(0), "TotalInvChange"));
    }

    @Test
    void aReceiptWithTwoLinesOfOnePartCountsEachLineOnce() throws Exception {
        // Both receipts hold two lines of A-1. Each line stays its own row: consignment 2 and 3,
        // resell 3 and 4. The resell cost is (3 + 4) × $2.50 = $17.50 and the change 7.
        TestData.exec(RECEIPT, 1, "M1", "2026-01-10", "T1", "N");
        TestData.exec(RLINE, 1, 1, "A-1", 2, "C");
        TestData.exec(RLINE, 1, 2, "A-1", 3, "C");
        TestData.exec(RECEIPT, 2, "M1", "2026-01-11", "T2", "Y");
        TestData.exec(RLINE, 2, 1, "A-1", 3, "R");
        TestData.exec(RLINE, 2, 2, "A-1", 4, "R");

        List<List<String>> c = tables(new ConsignmentActivitesReport().getDocuments(uc, null, "Activities",
            xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "N"), null));
        assertEquals(List.of("2", "3"), col(c.get(0), "Count"));
        List<String> r = tables(new ResellActivitesReport().getDocuments(uc, null, "Resell", xml("pnlResell"), null)).get(0);
        assertEquals(List.of("3", "4"), col(r, "Count"));
        assertEquals(List.of("$17.50", "7"), List.of(col(r, "RecieptExtCostTotal").get(0), col(r, "TotalInvChange").get(0)));
    }

    @Test
    void aRunTakesTheWholeEndDayAndNoCancelOrRangeOfTheRunBefore() throws Exception {
        // A To date of 01/31/26 takes the whole of January 31, so the 14:00 and 15:00 receipts and
        // the 10:00 pick are counted, while the February 1 ones are not.
        TestData.exec(RECEIPT, 1, "M1", "2026-01-31 14:00", "T1", "N");
        TestData.exec(RLINE, 1, 1, "A-1", 2, "C");
        TestData.exec(RECEIPT, 2, "M1", "2026-02-01", "T2", "N");
        TestData.exec(RLINE, 2, 1, "A-1", 4, "C");
        TestData.exec(RECEIPT, 3, "M1", "2026-01-31 15:00", "T3", "Y");
        TestData.exec(RLINE, 3, 1, "A-1", 3, "R");
        TestData.exec(RECEIPT, 4, "M1", "2026-02-01", "T4", "Y");
        TestData.exec(RLINE, 4, 1, "A-1", 5, "R");
        TestData.exec(PICK, 1, "SO-1", "2026-01-31 10:00", null, null);
        TestData.exec(PLINE, 1, 1, "C", "M1", "A-1", 1, 1);

        ConsignmentActivitesReport cons = new ConsignmentActivitesReport();
        List<List<String>> c = tables(cons.getDocuments(uc, null, "A", xml("pnlConsignment", "lbSingleMfg", "M1",
            "cbForTime", "Y", "dfFrom", "01/01/26", "dfTo", "01/31/26"), null));
        assertEquals(List.of(List.of("2"), List.of("1")), List.of(col(c.get(0), "Count"), col(c.get(1), "Fulfilled")));
        // After cancel(), a run on the same report object without the range gets both receipts.
        // Neither the cancel nor the earlier range carries over.
        cons.cancel();
        c = tables(cons.getDocuments(uc, null, "A", xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "N"), null));
        assertEquals(List.of("2", "4"), col(c.get(0), "Count"));

        ResellActivitesReport resell = new ResellActivitesReport();
        String january = xml("pnlResell", "cbForTime", "Y", "dfFrom", "01/01/26", "dfTo", "01/31/26");
        assertEquals(List.of("3"), col(tables(resell.getDocuments(uc, null, "R", january, null)).get(0), "Count"));
        resell.cancel();
        assertEquals(List.of("3", "5"), col(tables(resell.getDocuments(uc, null, "R", xml("pnlResell"), null)).get(0), "Count"));

        TestData.stock("R", "M1", "A-1", 4);
        InventoryStatusReport status = new InventoryStatusReport();
        // cancel() before any run does not stop the status run. Its four rows are the M1 header,
        // A-1, M1's total and the grand total.
        status.cancel();
        assertEquals(4, tables(status.getDocuments(uc, null, "S", xml("pnlInventory", "rbCons", "N", "rbResell", "Y"), null))
            .get(0).size());
    }

    @Test
    void panelsRememberTheirSettings() throws Exception {
        ConsignmentActivitesPanel cons = new ConsignmentActivitesPanel();
        // From 02/10/26 is later than To 01/05/26. getValues hands them back swapped, the earlier
        // date as From.
        cons.setValues(uc, null, xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "Y", "dfFrom", "02/10/26",
            "dfTo", "01/05/26"), null);
        PreferencesXML back = new PreferencesXML(new PreferencesXML(cons.getValues()).get("pnlConsignment"));
        assertEquals("M1 Y 01/05/26 02/10/26",
            back.get("lbSingleMfg") + " " + back.get("cbForTime") + " " + back.get("dfFrom") + " " + back.get("dfTo"));
        cons.setValues(uc, null, xml("pnlConsignment", "lbSingleMfg", "M1", "cbForTime", "N"), null);
        // With cbForTime N no date range is set and the From field is disabled.
        assertFalse(cons.pnlConsignment.isDateTimeSet() || cons.pnlConsignment.dfFrom.isEnabled());

        InventoryStatusPanel status = new InventoryStatusPanel();
        status.setValues(uc, null, xml("pnlInventory", "specificMfg", "M2", "rbCons", "N", "rbResell", "Y"), null);
        back = new PreferencesXML(new PreferencesXML(status.getValues()).get("pnlInventory"));
        assertEquals("M2 N Y", back.get("specificMfg") + " " + back.get("rbCons") + " " + back.get("rbResell"));

        ResellActivitesPanel resell = new ResellActivitesPanel();
        resell.setValues(uc, null, xml("pnlResell", "mfgs", "M2~", "cbForTime", "N"), null);
        back = new PreferencesXML(new PreferencesXML(resell.getValues()).get("pnlResell"));
        assertEquals("M2~ N", back.get("mfgs") + " " + back.get("cbForTime"));
    }

    @Test
    void aReportPrintsItsTablesToPdfAndXlsx(@TempDir Path dir) throws Exception {
        statusStock();
        List<Document> docs = new ArrayList<>();
        for (Object d : status("rbCons", "N", "rbResell", "Y")) {
            docs.add((Document) d);
        }
        // printToFile writes into the folder named by oasis.print.folder. The property is cleared
        // in finally so later tests do not print there.
        System.setProperty("oasis.print.folder", dir.toString());
        try {
            File pdf = PrinterJob.printToFile(PrinterJob.PDF, "Status", docs, false);
            File xlsx = PrinterJob.printToFile(PrinterJob.XLSX, "Status", docs, false);
            assertEquals(dir.toFile(), pdf.getParentFile());
            try (PDDocument p = Loader.loadPDF(pdf)) {
                String text = new PDFTextStripper().getText(p);
                // "Header line" in the PDF and "Footer line" as the last XLSX row come from the
                // print template, not from the report's tables.
                assertTrue(text.contains("Resell Inventory Status") && text.contains("Header line"), text);
                assertTrue(text.contains("M1 A-1 4 2 $2.50 $10.00") && text.contains("$21.00"), text);
            }
            List<String> rows = new ArrayList<>();
            try (Workbook wb = WorkbookFactory.create(xlsx)) {
                DataFormatter f = new DataFormatter();
                // Only the first sheet is read. Row.forEach visits only cells that exist, so each
                // empty field between the bars is a cell written empty.
                for (Row r : wb.getSheetAt(0)) {
                    StringJoiner j = new StringJoiner("|");
                    r.forEach(c -> j.add(f.formatCellValue(c)));
                    rows.add(j.toString());
                }
            }
            assertTrue(rows.contains("|M1|A-1|4|2|$2.50|$10.00||"), rows.toString());
            // M1's $13.00 total sits in the eighth cell, below the ExtCost column of the part
            // rows.
            assertTrue(rows.contains("|||||||$13.00|"), rows.toString());
            assertEquals("Footer line", rows.get(rows.size() - 1));
        } finally {
            System.clearProperty("oasis.print.folder");
        }
    }
}
