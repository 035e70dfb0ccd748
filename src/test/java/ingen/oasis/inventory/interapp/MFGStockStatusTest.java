/*
 * Tests the manufacturer stock-status service that Boot registers for other modules, both through
 * its dialogs and directly. stock builds ACME and BETA with remote warehouse counts and local
 * stock in MAIN. bom builds a request context of five lines. The helpers find showing windows,
 * gather label text, read table cells by header, wait on conditions, answer panes and extract PDF
 * text. The dialog tests call update, which the tests wait on by polling, so results are checked
 * with waitFor. The direct tests build the table model or process a request before printing, so
 * that the context holds the looked-up counts.
 */
package ingen.oasis.inventory.interapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.awi.IBootSequence;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.inventory.Boot;
import ingen.oasis.inventory.Dialogs;
import ingen.oasis.inventory.TestData;
import ingen.oasis.inventory.mfginventory.DisplayStockStatus;
import ingen.oasis.inventory.mfginventory.StockStatusBOMPrint_dialog;
import istad.chs.UserContext;
import istad.chs.plu.display.LabeledPartDropDown;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.LabeledComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/** Manufacturer stock status as other modules call it, through the factory Boot registers. */
public class MFGStockStatusTest {

    /** ACME (stocked locally: 4 + 2 of P1 in MAIN) and BETA (not stocked locally though MAIN holds its Q1),
     *  both with stock status */
    public static UserContext stock() throws Exception {
        UserContext uc = TestData.reset();
        TestData.manufacturer("ACME", "AC");
        TestData.manufacturer("BETA", "BE");
        // Both manufacturers get the WEB specialization, which the lookup uses. Only ACME is
        // stocked locally, and that decides whether MAIN counts appear in its rows.
        TestData.exec("UPDATE CHSC_MANUFACTURERS SET SPECIALIZATION = 'WEB',"
            + " STOCKEDLOCALLY = IF(MANUFACTURERID = 'ACME', 'Y', 'N')");
        // The columns are manufacturer, warehouse, name, company, city, state and a flag. The flag
        // is Y for W1 and B1, and the display test expects W1's label bold and W2's not.
        TestData.exec("INSERT INTO CHSC_MANUFACTURER_WAREHOUSE VALUES ('ACME', 'W1', 'Acme Dallas', 'Acme DC',"
            + " 'Dallas', 'TX', 'Y'), ('ACME', 'W2', 'Acme Reno', 'Acme West', 'Reno', 'NV', 'N'),"
            + " ('BETA', 'B1', 'Beta Main', 'Beta Co', 'Austin', 'TX', 'Y')");
        // Remote counts: ACME P1 has 10 in W1 and 3 in W2, and BETA Q1 has 7 in B1.
        TestData.exec("INSERT INTO CHSC_MANUFACTURER_STOCK VALUES ('ACME', 'W1', 'P1', 10), ('ACME', 'W2', 'P1', 3),"
            + " ('BETA', 'B1', 'Q1', 7)");
        TestData.warehouse("MAIN", true);
        // A second location B in MAIN, so ACME P1 totals 4 + 2 = 6 there, which is the MAIN column
        // value expected below.
        TestData.exec("INSERT INTO CHSC_WHSE_LOCATION (WAREHOUSEID, WLOCATIONID) VALUES ('MAIN', 'B')");
        TestData.stock("MAIN", "ACME", "P1", 4);
        TestData.exec("INSERT INTO CHSC_WHSE_INVENTORY (WAREHOUSEID, WLOCATIONID, MANUFACTURERID, PARTNUMBER,"
            + " COUNTONHAND) VALUES ('MAIN', 'B', 'ACME', 'P1', 2)");
        // BETA stock in MAIN that must not be shown, because BETA is not stocked locally.
        TestData.stock("MAIN", "BETA", "Q1", 5);
        // Registers the service with no boot sequence, so service() finds it through the factory.
        new Boot().registerFeatures((IBootSequence) null);
        return uc;
    }

    /** 2 and 3 of ACME P1, 1 of BETA Q1, and parts without a manufacturer */
    public static MFGStockStatusContext bom(UserContext uc) {
        // Rows keep this order, A to E, so row 0 is ACME P1, row 1 is BETA Q1, row 2 is ACME P1
        // again and rows 3 and 4 have no manufacturer.
        MFGStockStatusContext sc = new MFGStockStatusContext(uc, uc.getAssignedTerritoryID());
        sc.addBOMLine("ACME", "P1", new BigDecimal(2), "A");
        sc.addBOMLine("BETA", "Q1", BigDecimal.ONE, "B");
        sc.addBOMLine("ACME", "P1", new BigDecimal(3), "C");
        // One null and one empty manufacturer, both expected to get no warehouse counts.
        sc.addBOMLine(null, "X9", BigDecimal.ONE, "D");
        sc.addBOMLine("", "X8", BigDecimal.ONE, "E");
        return sc;
    }

    static MFGStockStatus service() {
        // Cast to this module's class because the tests call its table and file-printing methods.
        return (MFGStockStatus) ingen.oasis.interapp.inventory.MFGStockStatus.getInstance();
    }

    static String cell(TableModel t, int row, String column) {
        // Finds the column by header text and returns the cell as text, null when empty. A missing
        // header fails the test.
        for (int c = 0; c < t.getColumnCount(); c++) {
            if (t.getColumnName(c).equals(column)) {
                Object v = t.getValueAt(row, c);
                return v == null ? null : v.toString();
            }
        }
        throw new AssertionError("no column " + column);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 400 × 50 ms, about 20 seconds, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            // Returns the first showing window of the type, or null so a test can assert that none
            // opened.
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    static List<JLabel> labels(Container c, List<JLabel> found) {
        // Collects every JLabel depth first in component order into the given list and returns
        // that same list.
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                found.add((JLabel) child);
            } else if (child instanceof Container) {
                labels((Container) child, found);
            }
        }
        return found;
    }

    static String text(Container c) {
        // Drops empty labels and puts "|" before each text, so the result starts with "|", as in
        // "|P1|10|W1|...".
        return labels(c, new ArrayList<>()).stream().map(JLabel::getText).filter(t -> !t.isEmpty())
            .reduce("", (a, b) -> a + "|" + b);
    }

    /** answers option panes until the one whose title starts so */
    static String answered(String title) throws Exception {
        String s;
        // Each pass answers the next option pane with OK, so any panes before the wanted one are
        // closed too.
        do {
            s = Dialogs.text(Dialogs.answer("OK"));
        } while (!s.startsWith(title));
        return s;
    }

    static File printFolder() throws Exception {
        // A new empty directory for each call, so the first file listed is the one just printed.
        File folder = Files.createTempDirectory("print").toFile();
        System.setProperty("oasis.print.folder", folder.getPath());
        return folder;
    }

    static String pdfText(File pdf) throws Exception {
        try (var doc = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    static DisplayStockStatus showStockStatus(UserContext uc, String mfg, String part) throws Exception {
        // A null manufacturer id reaches the service as whatever the factory returns, and the test
        // expects no dialog in that case.
        service().showStockStatus(new JFrame(), CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(uc, mfg), part);
        return window(DisplayStockStatus.class);
    }

    @Test
    void showStockStatusListsTheManufacturersAndShowsAndPrintsThePartsWarehouses() throws Exception {
        UserContext uc = stock();
        File folder = printFolder();
        assertNull(showStockStatus(uc, null, "P1"));
        DisplayStockStatus d = showStockStatus(uc, "BETA", "Q1");
        try {
            JComboBox<Object> brands = Dialogs.find(d, LabeledComboBox.class).getCMB();
            // Both manufacturers are listed and the one passed in, BETA, is preselected.
            assertEquals(2, brands.getItemCount());
            assertEquals("BETA", ((CHSC_MANUFACTURERS) brands.getSelectedItem()).getManufacturerID());
            // Index 0 is ACME, which the expected labels below confirm.
            SwingUtilities.invokeAndWait(() -> brands.setSelectedIndex(0));
            Dialogs.find(d, LabeledPartDropDown.class).setValue("P1");
            d.update();
            // The labels read part, the W1 count and id, then name, city and state joined by two
            // spaces, and then the same for W2.
            waitFor(() -> text(d).contains("|P1|10|W1|Acme Dallas  Dallas  TX|3|W2|Acme Reno  Reno  NV"));
            List<JLabel> l = labels(d, new ArrayList<>());
            l.removeIf(label -> !label.getText().startsWith("Acme"));
            // After filtering, W1's label comes first and is bold, and W2's label uses a different
            // font.
            assertTrue(l.get(0).getFont().isBold());
            assertNotEquals(l.get(0).getFont(), l.get(1).getFont());

            CompletableFuture<String> choice = Dialogs.answer("OK");
            // print waits on the modal printer choice, so it runs on a separate thread while this
            // one answers.
            new Thread(d::print).start();
            assertTrue(Dialogs.text(choice).startsWith("Print Stock Status"));
            assertTrue(answered("Printed").contains(folder.getPath()));
            // The PDF shows the company, city and state, not the warehouse name.
            assertTrue(pdfText(folder.listFiles()[0]).contains("Acme DC Dallas TX"));
        } finally {
            d.dispose();
        }
    }

    @Test
    void showStockStatusSaysWhenTheServiceKnowsNothingOrNoManufacturerIsChosen() throws Exception {
        // An unknown part makes the lookup return nothing, and the dialog says so in a label.
        DisplayStockStatus d = showStockStatus(stock(), "ACME", "NOPE");
        try {
            d.update();
            waitFor(() -> text(d).contains("No information available."));
            // Clearing the selection on the event thread makes the next update show the
            // manufacturer message modally, so the answer is armed first.
            SwingUtilities.invokeAndWait(() -> Dialogs.find(d, LabeledComboBox.class).getCMB().setSelectedIndex(-1));
            CompletableFuture<String> msg = Dialogs.answer("OK");
            d.update();
            assertTrue(Dialogs.text(msg).contains("Must select manufacturer"));
        } finally {
            d.dispose();
        }
    }

    @Test
    void aFailedLookupIsShownAndUpdateCanBePressedAgain() throws Exception {
        DisplayStockStatus d = showStockStatus(stock(), "ACME", "P1");
        try {
            // Without a specialization the lookup fails. The error pane appears, and the update
            // button is enabled again afterward.
            TestData.exec("UPDATE CHSC_MANUFACTURERS SET SPECIALIZATION = NULL");
            CompletableFuture<String> msg = Dialogs.answer("OK");
            d.update();
            assertTrue(Dialogs.text(msg).startsWith("Error accessing stock status"));
            waitFor(() -> d.getRootPane().getDefaultButton().isEnabled());
        } finally {
            d.dispose();
        }
    }

    @Test
    void printStockStatusLoadsTheBomMergesItAndPrintsItWithNotes() throws Exception {
        UserContext uc = stock();
        File folder = printFolder();
        // Runs on the event thread, where the dialog opens. Checked exceptions are wrapped because
        // Runnable cannot throw them.
        SwingUtilities.invokeLater(() -> {
            try {
                service().printStockStatus(new JFrame(), bom(uc));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        waitFor(() -> window(StockStatusBOMPrint_dialog.class) != null);
        StockStatusBOMPrint_dialog d = window(StockStatusBOMPrint_dialog.class);
        try {
            // The five BOM lines are listed first, and the progress bar reports Done once the
            // lookups finish.
            waitFor(() -> Dialogs.find(d, JTable.class) != null && Dialogs.find(d, JTable.class).getRowCount() == 5);
            JProgressBar bar = Dialogs.find(d, JProgressBar.class);
            waitFor(() -> bar.isVisible() && "Done".equals(bar.getString()));
            JTable table = Dialogs.find(d, JTable.class);
            JCheckBox merge = Dialogs.find(d, JCheckBox.class);
            // Merging combines the two ACME P1 lines (2 + 3) into one row of 5, which leaves 4
            // rows. Clicking again restores all 5.
            SwingUtilities.invokeAndWait(merge::doClick);
            assertEquals(4, table.getRowCount());
            assertEquals("5", table.getValueAt(0, 0));
            SwingUtilities.invokeAndWait(merge::doClick);
            assertEquals(5, table.getRowCount());

            // The notes typed here are expected in the printed PDF.
            Dialogs.find(d, JTextArea.class).setText("Deliver to dock 3");
            d.print();
            assertTrue(answered("Printed").contains(folder.getPath()));
            assertTrue(pdfText(folder.listFiles()[0]).contains("Deliver to dock 3"));
            // The dialog closes itself after printing.
            waitFor(() -> !d.isShowing());
        } finally {
            d.dispose();
        }
    }

    @Test
    void theTableIsFullOrMergedWithIdenticalLinesSummed() throws Exception {
        UserContext uc = stock();
        MFGStockStatusContext sc = bom(uc);
        TableModel full = service().getStockStatusTableModel(uc, sc, false);
        // Unmerged rows keep their own quantities in BOM order: row 0 is 2 and row 2 is 3.
        assertEquals(5, full.getRowCount());
        assertEquals("2", full.getValueAt(0, 0));
        assertEquals("3", full.getValueAt(2, 0));
        TableModel merged = service().getStockStatusTableModel(uc, sc, true);
        assertEquals(4, merged.getRowCount());
        // The merged row sums to 5 and keeps the type of the first of its lines, "A". It shows
        // W1's 10 and MAIN's 6.
        assertEquals("5", merged.getValueAt(0, 0));
        assertEquals("A", merged.getValueAt(0, 1));
        assertEquals("10", cell(merged, 0, "Acme Dallas (W1)"));
        assertEquals("6", cell(merged, 0, "MAIN warehouse (MAIN)"));
    }

    @Test
    void requestsGoToTheirOwnManufacturerWithLocalCountsAddedUpAndThoseWithoutOneAreDropped() throws Exception {
        UserContext uc = stock();
        TableModel t = service().getStockStatusTableModel(uc, bom(uc), false);
        List<String> columns = new ArrayList<>();
        for (int c = 0; c < t.getColumnCount(); c++) {
            columns.add(t.getColumnName(c));
        }
        // Four fixed columns come first, then one column per warehouse of any requested
        // manufacturer plus MAIN, which makes 8.
        assertEquals(List.of("Quantity", "Type", "MFG", "Part"), columns.subList(0, 4));
        assertTrue(columns.containsAll(List.of("Acme Dallas (W1)", "Acme Reno (W2)", "MAIN warehouse (MAIN)",
            "Beta Main (B1)")) && columns.size() == 8, columns.toString());
        // Row 0 (ACME) fills only ACME columns and MAIN. Row 1 (BETA) fills only B1, because BETA
        // is not stocked locally.
        assertEquals("3", cell(t, 0, "Acme Reno (W2)"));
        assertEquals("6", cell(t, 0, "MAIN warehouse (MAIN)"));
        assertNull(cell(t, 0, "Beta Main (B1)"));
        assertEquals("7", cell(t, 1, "Beta Main (B1)"));
        assertNull(cell(t, 1, "MAIN warehouse (MAIN)"));
        // Rows 3 and 4 have no manufacturer, so every warehouse cell is empty.
        for (int c = 4; c < 8; c++) {
            assertNull(t.getValueAt(3, c));
            assertNull(t.getValueAt(4, c));
        }
    }

    @Test
    void aManufacturerWhoseParentCompanyIsMissingShowsItsOwnWarehouses() throws Exception {
        UserContext uc = stock();
        // A parent company that does not exist, and BETA's own warehouse B1 is still expected to
        // show its 7.
        TestData.exec("UPDATE CHSC_MANUFACTURERS SET PARENTCOMPANY = 'GONE' WHERE MANUFACTURERID = 'BETA'");
        assertEquals("7", cell(service().getStockStatusTableModel(uc, bom(uc), false), 1, "Beta Main (B1)"));
    }

    @Test
    void printsWriteAFileOfThePrintersKind() throws Exception {
        UserContext uc = stock();
        MFGStockStatusContext sc = bom(uc);
        // The lookup runs here through the table model, and below through processRequest, before
        // the context is printed.
        service().getStockStatusTableModel(uc, sc, false);
        String bomText = pdfText(service().printStockStatus(uc, sc, "PDF", "Deliver to dock 3"));
        assertTrue(bomText.contains("Deliver to dock 3") && bomText.contains("Acme DC Dallas TX"), bomText);
        assertTrue(service().printStockStatus(uc, sc, "XLSX", null).length() > 0);
        // An unrecognized printer kind writes no file and returns null, and the single-request
        // printer below behaves the same way.
        assertNull(service().printStockStatus(uc, sc, "LPT1", null));

        MFGStockStatusContext one = new MFGStockStatusContext(uc, uc.getAssignedTerritoryID());
        one.addRequest("BETA", "Q1");
        // Processes the one request through BETA's own specialization, so the single-request
        // printers get a filled context.
        Specialization.getManufacturerSpecialization(uc, "BETA").processRequest(one);
        assertTrue(pdfText(service().printStockStatusOne(uc, one, "PDF")).contains("Beta Co Austin TX"));
        assertTrue(service().printStockStatusOne(uc, one, "XLSX").getName().endsWith(".xlsx"));
        assertNull(service().printStockStatusOne(uc, one, "LPT1"));
    }
}
