/*
 * Tests drive the Quick Report and Inventory Report print features through their dialogs,
 * answering each option pane with Dialogs.answer and reading its text with Dialogs.text. Setup
 * resets the test data. Teardown clears the print-folder property and disposes every window, so no
 * dialog or setting carries into the next test. The quick report runs on its own thread so that
 * this thread can answer its panes. The path in the final message is then used to load the PDF
 * with PDFBox, and the test checks the extracted text.
 */
package ingen.oasis.inventory.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.inventory.Boot;
import ingen.oasis.inventory.Dialogs;
import ingen.oasis.inventory.InventoryListPanel;
import ingen.oasis.inventory.Inventory_Application;
import ingen.oasis.inventory.TestData;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Print Quick Report and Inventory Report: the printer choice and what is printed. */
class PrintFeaturesTest {

    @BeforeEach
    void setUp() throws Exception {
        TestData.reset();
    }

    @AfterEach
    void tearDown() throws Exception {
        // The quick report test points printing at its temporary directory, and clearing the
        // property keeps later tests from writing there.
        System.clearProperty("oasis.print.folder");
        // Runs on the event thread and disposes every window, hidden ones included, left open by
        // the feature or the test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** the text of the showing window with the title, null when none */
    static String window(String title) throws Exception {
        // The empty task makes this thread wait until events already queued on the event thread
        // have run, so a dialog opened with invokeLater is showing before the scan.
        SwingUtilities.invokeAndWait(() -> { });
        for (Window w : Window.getWindows()) {
            // Only a showing JDialog with exactly this title counts, and the first text area found
            // in it gives the text.
            if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                return Dialogs.find((JDialog) w, JTextArea.class).getText();
            }
        }
        // Returning null lets a test assert that no such report window appeared.
        return null;
    }

    @Test
    void printQuickReportPrintsTheListsTable(@TempDir Path dir) throws Exception {
        TestData.warehouse("C", false);
        TestData.manufacturer("M1", "AC");
        TestData.stock("C", "M1", "A-1", 7);
        TestData.stock("C", "M1", "B-2", 3);
        // The features are registered before the application panel is created and filled.
        new Boot().registerFeatures(new BootSequence());
        InventoryListPanel panel = (InventoryListPanel) new Inventory_Application().getPanel();
        // Gives the panel a parent window; the frame itself is never shown.
        new JFrame().add(panel);
        // The three nulls request stock rows with no narrowing, so both rows of warehouse C are
        // listed.
        panel.setData(CHSC_WHSE_INVENTORY.getPartInWarehouse(UserLogin.getContext().getAnyConnection(), null, null, null), "Stock");
        SwingUtilities.invokeAndWait(() -> { });
        // Set only after the panel is filled, so the PDF lands in the JUnit temporary directory
        // that is checked below.
        System.setProperty("oasis.print.folder", dir.toString());

        // The action waits on modal dialogs, so it runs on a separate thread while this thread
        // answers them.
        Thread t = new Thread(() -> new PrintQuickReport().action(new FeatureAction(null, panel, null, null)));
        t.start();
        // The first pane is the printer question, and OK accepts the printer it offers.
        assertEquals("Inventory Quick Print: Print to:", Dialogs.text(Dialogs.answer("OK")));
        SwingUtilities.invokeAndWait(() -> { });
        // The second pane reports where the file went, as "Printed to " followed by the path.
        String printed = Dialogs.text(Dialogs.answer("OK"));
        t.join(10000);
        // 11 is the length of "Printed to ", so the rest of the message is the file path.
        File pdf = new File(printed.substring(printed.indexOf("Printed to ") + 11));
        assertEquals(dir.toFile(), pdf.getParentFile());
        try (PDDocument p = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(p);
            assertTrue(text.contains("Inventory Quick Print") && text.contains("PartNumber"), text);
            // Each printed row reads warehouse, location LOC, manufacturer abbreviation AC, part
            // and count, for example "C LOC AC A-1 7".
            assertTrue(text.contains("C LOC AC A-1 7") && text.contains("C LOC AC B-2 3"), text);
        }
    }

    @Test
    void inventoryReportPrintsOnlyWhenAPrinterIsChosen() throws Exception {
        // The answer is armed before the call because action runs on this thread and does not
        // return until the printer pane is closed.
        Dialogs.answer("Cancel");
        new InventoryReport().action(new FeatureAction(null, null, null, null));
        assertNull(window("Inventory Report"));

        Dialogs.answer("OK");
        new InventoryReport().action(new FeatureAction(null, null, null, null));
        // With OK the report window appears and names the chosen printer, here PDF.
        assertTrue(window("Inventory Report").contains("Printer: PDF"));
    }
}
