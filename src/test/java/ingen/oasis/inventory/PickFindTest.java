/*
 * Exercises PickFindPanel against four seeded picks, filling its fields the way a user would and
 * checking the IDs that doFind returns and the SQL that getQuery builds. The last two tests drive
 * the real find dialog, opened from InventoryListPanel.CMDFind on a worker thread. The static
 * helpers find that dialog, fill a field by the label in front of it, press buttons and read back
 * the list's status. ReceiptFindTest reuses them, and press depends on open having stored the
 * opener's future in running.
 */
package ingen.oasis.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FindPanel;
import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Find pick tickets: the panel's search by each field, the query it builds, and the dialog from the list. */
class PickFindTest {

    UserContext uc;

    @BeforeEach
    void picks() throws Exception {
        uc = TestData.reset();
        TestData.manufacturer("ACME", "ACME");
        TestData.manufacturer("BOLT", "BOLT");
        TestData.manufacturer("CRANE", "CRANE");
        // Pick 3's order holds a quote and has no ship date, and pick 4's order extends pick 1's,
        // so both prefix matching and quoting have a case to catch.
        pick(1, "PO-1001", "ACME", "REL-11", "UPSN", "2024-03-05 14:30", "2024-03-01");
        pick(2, "PO-2002", "BOLT", "REL-22", "FDEG", "2024-03-10 23:59", "2024-03-08");
        pick(3, "O'BRIEN-7", "CRANE", "REL-33", "UPSN", null, "2024-04-02");
        pick(4, "PO-1001-B", "ACME", "X-44", "ODFL", "2024-04-15 12:00", "2024-04-10");
    }

    static void pick(int id, String po, String mfg, String release, String carrier, String shipped, String created)
            throws Exception {
        // The seven placeholders are filled in column order; every pick shares DBID HQ and status
        // 0.
        TestData.exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, RELATEDORDER, MANUFACTURERID, TRACKINGNUMBER,"
            + " SCAC, DATESHIPPED, CREATEDATE) VALUES ('HQ', ?, 0, ?, ?, ?, ?, ?, ?)", id, po, mfg, release, carrier,
            shipped, created);
    }

    /** the IDs the panel finds with the field set to the values */
    String find(String label, String... values) throws Exception {
        PickFindPanel p = new PickFindPanel();
        fill(p, label, values);
        // The IDs pass through a sorted set, so the result reads the same whatever order the query
        // returns its rows in.
        return ids(p.doFind(uc), "PickID");
    }

    @Test
    void findsByPONumberAsPrefix() throws Exception {
        // PO-1001 also finds PO-1001-B, which shows the text is matched as a prefix.
        assertEquals("[1, 4]", find("PO#", "PO-1001"));
    }

    @Test
    void findsByReleaseNumber() throws Exception {
        assertEquals("[2]", find("Release Number", "REL-2"));
    }

    @Test
    void findsByCarrier() throws Exception {
        assertEquals("[1, 3]", find("Carrier", "UPSN"));
    }

    @Test
    void findsByShipDateUpToTheEndOfTheLastDay() throws Exception {
        // The end date is given in the other accepted format and counts as a whole day: pick 2,
        // shipped late on that day, is still found because the query compares against the start of
        // the next day.
        assertEquals("[1, 2]", find("Date Shipped", "2024-03-01", "03/10/2024"));
    }

    @Test
    void findsByCreateDateFromADay() throws Exception {
        // An empty "to" date leaves the range open at the top.
        assertEquals("[3, 4]", find("Create Date", "2024-04-01", ""));
    }

    @Test
    void findsByManufacturers() throws Exception {
        assertEquals("[1, 3, 4]", find("Manufacturer", "ACME", "CRANE"));
    }

    @Test
    void findsBySeveralFieldsAtOnceAndEveryPickWithNone() throws Exception {
        PickFindPanel p = new PickFindPanel();
        fill(p, "Carrier", "UPSN");
        fill(p, "Manufacturer", "CRANE");
        assertEquals("[3]", ids(p.doFind(uc), "PickID"));
        // An empty field adds no condition, so every pick is found.
        assertEquals("[1, 2, 3, 4]", find("PO#", ""));
    }

    @Test
    void queryHasTheFilledFieldsOnlyWithTheirValuesQuoted() throws Exception {
        TestData.manufacturer("B'X", "BX");
        PickFindPanel p = new PickFindPanel();
        // With nothing filled in, the query has no WHERE clause.
        assertEquals("SELECT  DISTINCT pick.DBID, pick.PickID  FROM CHSC_WHSE_PICK pick", p.getQuery(uc));
        fill(p, "PO#", "o'b*7");
        fill(p, "Carrier", "UP");
        fill(p, "Date Shipped", "2024-03-01", "03/10/2024");
        fill(p, "Create Date", "", "2024-12-31");
        fill(p, "Manufacturer", "ACME", "B'X");
        // Quotes are doubled and * becomes %. Text without a * gets a trailing %, as UP shows,
        // while o'b*7 only has its * turned into %. A date range and a lone end date both close
        // below the day after the end, and manufacturers become an IN list.
        assertEquals("SELECT  DISTINCT pick.DBID, pick.PickID  FROM CHSC_WHSE_PICK pick"
            + " WHERE pick.RelatedOrder like 'o''b%7' AND pick.SCAC like 'UP%'"
            + " AND (pick.DateShipped >= '2024-03-01' AND pick.DateShipped < '2024-03-11')"
            + " AND (pick.CreateDate < '2025-01-01') AND pick.ManufacturerID IN ('ACME', 'B''X')", p.getQuery(uc));
        // The same pattern finds pick 3, whose order holds a real quote, because the doubled quote
        // is read back as one.
        assertEquals("[3]", find("PO#", "o'b*7"));
    }

    @Test
    void okShowsTheResultsInTheListAndCancelLeavesIt() throws Exception {
        new Boot().registerFeatures(new BootSequence());
        InventoryListPanel list = list();
        JDialog d = open(list::CMDFind);
        fill(panel(d), "PO#", "PO-2002");
        press(d, "Ok");
        // The status label and the row count show that the Ok search found one pick.
        assertEquals("Showing search results: 1", shown(list));

        press(open(list::CMDFind), "Cancel");
        // Cancel leaves the earlier results in place.
        assertEquals("Showing search results: 1", shown(list));
        SwingUtilities.getWindowAncestor(list).dispose();
    }

    @Test
    void anErrorKeepsTheDialogOpenWithAMessage() throws Exception {
        new Boot().registerFeatures(new BootSequence());
        InventoryListPanel list = list();
        JDialog d = open(list::CMDFind);
        fill(panel(d), "Date Shipped", "March 5", "");
        CompletableFuture<String> message = Dialogs.answer("OK");
        // Clicked with invokeAndWait rather than press because the dialog stays open and running
        // never completes; the error message is caught by the answer armed just before.
        SwingUtilities.invokeAndWait(() -> button(d, "Ok").doClick());
        assertEquals("Error looking up pick tickets: Date Shipped: \"March 5\" is not a date (yyyy-mm-dd or mm/dd/yyyy)",
            Dialogs.text(message));
        assertTrue(d.isShowing());
        // Cancel now ends the opener, so press can wait on running.
        press(d, "Cancel");
        SwingUtilities.getWindowAncestor(list).dispose();
    }

    // ---- helpers, also used by ReceiptFindTest ----

    static CompletableFuture<Void> running;

    /** the list screen in a frame */
    static InventoryListPanel list() throws Exception {
        // A one-element array carries the panel out of the event-thread lambda; the panel is put
        // in a frame and packed there, which does not show it.
        InventoryListPanel[] list = new InventoryListPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            list[0] = new InventoryListPanel();
            JFrame f = new JFrame();
            f.setContentPane(list[0]);
            f.pack();
        });
        return list[0];
    }

    /** runs opener on a thread of its own and gives the find dialog it shows */
    static JDialog open(Runnable opener) throws Exception {
        // The opener runs on the common pool because it blocks until the dialog closes; its future
        // is kept in running for press.
        running = CompletableFuture.runAsync(opener);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // The find dialog is told apart from other dialogs by the FindPanel it holds.
                if (w instanceof JDialog && w.isShowing() && Dialogs.find(w, FindPanel.class) != null) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        // Reached after 20 seconds of polling every 50 ms.
        throw new AssertionError("no find dialog");
    }

    static FindPanel panel(JDialog d) {
        return Dialogs.find(d, FindPanel.class);
    }

    /** presses the dialog's button and waits until the opener is done and the list updated */
    static void press(JDialog d, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(d, text).doClick());
        // Waits on the opener that open stored, then flushes the event thread, since the list's
        // new rows may be queued there after the opener ends.
        running.get(20, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> { });
    }

    static javax.swing.AbstractButton button(JDialog d, String text) {
        // Exact text match among all JButtons in the dialog; a missing button throws, so the test
        // fails with that button's name.
        for (javax.swing.JButton b : all(d, javax.swing.JButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** the list's status text and row count */
    static String shown(InventoryListPanel list) {
        for (JLabel l : all(list, JLabel.class)) {
            if (l.getText() != null && l.getText().startsWith("Showing")) {
                // The row count comes from the first JTable under the list.
                return l.getText() + ": " + Dialogs.find(list, JTable.class).getRowCount();
            }
        }
        return "no status";
    }

    /** sets the field captioned label: text, from/to dates, the box ticked, the manufacturers chosen */
    static void fill(FindPanel p, String label, String... values) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Relies on each field's editor directly following its caption among the panel's own
            // children; the loop stops one short so that cs[i + 1] always exists.
            Component[] cs = p.getComponents();
            for (int i = 0; i < cs.length - 1; i++) {
                if (cs[i] instanceof JLabel && label.equals(((JLabel) cs[i]).getText())) {
                    set(cs[i + 1], values);
                }
            }
        });
    }

    private static void set(Component editor, String[] values) {
        // A checkbox is ticked whatever values are passed.
        if (editor instanceof JCheckBox) {
            ((JCheckBox) editor).setSelected(true);
        } else if (editor instanceof JScrollPane) {
            // A scroll pane is read as a list whose entries begin "ID - ". Each value selects the
            // entries that start with it plus " - ", so ACME does not select an entry starting
            // ACMEX.
            JList<?> names = (JList<?>) ((JScrollPane) editor).getViewport().getView();
            List<Integer> chosen = new ArrayList<>();
            for (int i = 0; i < names.getModel().getSize(); i++) {
                for (String v : values) {
                    if (names.getModel().getElementAt(i).toString().startsWith(v + " - ")) {
                        chosen.add(i);
                    }
                }
            }
            // Replaces the whole selection, so a value that matches nothing is simply left out.
            names.setSelectedIndices(chosen.stream().mapToInt(Integer::intValue).toArray());
        } else {
            // Any other editor is filled text field by text field in tree order, for example from
            // and then to for a date range; more values than fields throws.
            List<JTextField> texts = all(editor, JTextField.class);
            for (int i = 0; i < values.length; i++) {
                texts.get(i).setText(values[i]);
            }
        }
    }

    static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Includes c itself, then its descendants depth-first in tree order.
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    static String ids(DBObject[] rows, String key) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (DBObject row : rows) {
            // Key values are read as Number, so any integer column type works.
            ids.add(((Number) row.getValue(key)).intValue());
        }
        return ids.toString();
    }
}
