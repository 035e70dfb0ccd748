/*
 * Checks the inventory activity report from end to end. InventoryActivitySource builds a summary
 * model from a URI, with warehouse:manufacturer:part row keys and year-month columns. Each cell
 * links to an InventoryActivityDetailSource URI that lists that key's transactions, and
 * OutputDialog_process writes the same summary to an XLSX sheet. The @BeforeEach data is shared by
 * all three tests: stock of 10 in W1 and 4 in W2, three shipped W1 picks on either side of March,
 * and one March receipt per warehouse. Each test gives a source its context before its URI.
 */
package ingen.oasis.inventory.awi.reports.activity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.inventory.TestData;
import ingen.oasis.inventory.awi.reports.activity.summary.InventoryModel;
import ingen.oasis.inventory.awi.reports.activity.summary.Part;
import istad.chs.UserContext;
import norian.util.WaitForMeMonitor;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.table.TableModel;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The inventory activity pages: the summary per warehouse:manufacturer:part and month, its drill-in to
 * the transactions, and its XLSX export. March 2025 holds receipts and picks of part P1 in W1 and W2.
 */
class InventoryActivityTest {

    /**
     * Context from the reset, handed to every source and to the export stub.
     */
    UserContext uc;

    @BeforeEach
    void rows() throws Exception {
        uc = TestData.reset();
        TestData.warehouse("W1", true);
        TestData.warehouse("W2", false);
        TestData.stock("W1", "M1", "P1", 10);
        TestData.stock("W2", "M1", "P1", 4);
        TestData.exec("INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, PARTNUMBER, NETPRICE, OVERAGE, MARKUP)"
            + " VALUES ('D1', 1, 1, 'P1', 10.00, 0.50, 1.50)");
        // Every pick points at POID 1 through PARENTDBID and PARENTID, and each line at LINEUID 1
        // through PARENTLINEUID, so all shipments relate to the one PO line inserted above.
        String pick = "INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, RELATEDORDER, DATESHIPPED, PARENTDBID,"
            + " PARENTID) VALUES ('D1', ?, 2, 'PO-7', ?, 'D1', 1)";
        String line = "INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, PARENTLINEUID, WAREHOUSEID, WLOCATIONID,"
            + " MANUFACTURERID, PARTNUMBER, FULFILLEDCOUNT) VALUES ('D1', ?, 1, 1, 'W1', 'LOC', 'M1', 'P1', ?)";
        // Pick 1 at 08:00 on the first and pick 2 at 18:00 on the 31st sit on both edges of March;
        // pick 3, late on 28 February, must stay out.
        TestData.exec(pick, 1, "2025-03-01 08:00:00");
        TestData.exec(line, 1, 3);
        TestData.exec(pick, 2, "2025-03-31 18:00:00");
        TestData.exec(line, 2, 2);
        TestData.exec(pick, 3, "2025-02-28 18:00:00");
        TestData.exec(line, 3, 9);
        // The two receipts differ in warehouse, which comes from their RECEIVEDLINELOC row, and in
        // date and count.
        receipt(1, "W1", "2025-03-05", 20);
        receipt(2, "W2", "2025-03-06", 4);
    }

    /**
     * Writes a receipt header with tracking number TRK-id, one accepted P1 line, and the location
     * row that places it in the given warehouse.
     */
    private static void receipt(int id, String warehouse, String date, int count) throws Exception {
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVED (DBID, RECEIVEDID, DATERECEIVED, TRACKINGNUMBER)"
            + " VALUES ('D1', ?, ?, ?)", id, date, "TRK-" + id);
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVEDLINE (DBID, RECEIVEDID, LINEUID, LINENUMBER, PARTNUMBER,"
            + " ACCEPTEDCOUNT) VALUES ('D1', ?, 1, 1, 'P1', ?)", id, count);
        TestData.exec("INSERT INTO CHSC_WHSE_RECEIVEDLINELOC (DBID, RECEIVEDID, LINENUMBER, WAREHOUSEID, WLOCATIONID)"
            + " VALUES ('D1', ?, 1, ?, 'LOC')", id, warehouse);
    }

    @Test
    @SuppressWarnings("unchecked")
    void summaryCellsOfAMonthDrillInToItsReceiptsAndPicks() throws Exception {
        InventoryActivitySource source = new InventoryActivitySource();
        source.setContext(uc);
        source.setURI("InventoryActivity:Timeframe:2025-03");
        InventoryModel model = source.getInventoryModel();
        assertArrayEquals(new String[] {"2025-03"}, model.getColumnKeys());
        // Row keys come in order W1 then W2, and the row header gives back the key's Warehouse
        // part.
        assertArrayEquals(new String[] {"W1:M1:P1", "W2:M1:P1"}, model.getRowKeys());
        assertEquals("W2", model.getRowHeaderValue("W2:M1:P1", "Warehouse"));
        // receipts and shipments of one key and month meet in one cell; Feb's pick is outside
        assertEquals("20", model.getCellValueString("W1:M1:P1", "2025-03", "Received"));
        // Shipped sums picks 1 and 2 in W1: 3 + 2 = 5, while pick 3's 9 units fall in February.
        // Shipped Sales is those 5 units at 12.00 each, the same unit value the detail rows show
        // below (36 for 3, 24 for 2).
        assertEquals("5", model.getCellValueString("W1:M1:P1", "2025-03", "Shipped"));
        assertEquals("$60.00", model.getCellValueString("W1:M1:P1", "2025-03", "Shipped Sales"));
        Field parts = InventoryModel.class.getDeclaredField("hm");
        parts.setAccessible(true);
        // The count on hand sits in the private map field hm and must be 10, the stock row taken
        // once and not added again for each transaction in the cell.
        assertEquals(10, ((Map<String, Part>) parts.get(model)).get("W1:M1:P1").getCountOnHand(), "on hand once");
        assertEquals("4", model.getCellValueString("W2:M1:P1", "2025-03", "Received"));
        assertEquals("0", model.getCellValueString("W2:M1:P1", "2025-03", "Shipped"));
        // W2 has a receipt but no shipments: Shipped prints 0, while Shipped Sales is blank rather
        // than $0.00.
        assertEquals("", model.getCellValueString("W2:M1:P1", "2025-03", "Shipped Sales"));
        // April is not a column of this timeframe, so its cell has no drill-in page.
        assertNull(model.getCellPageURI("W1:M1:P1", "2025-04"));
        String uri = model.getCellPageURI("W1:M1:P1", "2025-03");
        assertEquals("InventoryActivityDetail:W1:M1:P1:2025-03", uri);

        InventoryActivityDetailSource detail = new InventoryActivityDetailSource();
        detail.setContext(uc);
        detail.setURI(uri);
        // The detail URI carries the key and month. Its TransactionsModel lists W1's receipt first
        // and then its two March picks, leaving out W2's receipt and February's pick.
        TableModel rows = (TableModel) detail.getValue("TransactionsModel", 0);
        assertEquals(3, rows.getRowCount());
        // Columns are type, reference (tracking number for a receipt, related order for a pick),
        // warehouse, manufacturer, part, count and value; a receipt has no value.
        assertArrayEquals(new Object[] {"Receipt", "TRK-1", "W1", "M1", "P1", 20, null}, row(rows, 0));
        assertArrayEquals(new Object[] {"Pick", "PO-7", "W1", "M1", "P1", 3, new BigDecimal("36.0000")}, row(rows, 1));
        // Pick 2's 2 units at 12 each.
        assertEquals(new BigDecimal("24.0000"), rows.getValueAt(2, 6));
    }

    /**
     * Copies one table row into an array so that whole rows can be compared with
     * assertArrayEquals.
     */
    private static Object[] row(TableModel m, int r) {
        Object[] row = new Object[m.getColumnCount()];
        for (int c = 0; c < row.length; c++) {
            row[c] = m.getValueAt(r, c);
        }
        return row;
    }

    @Test
    void withoutATimeframeTheSummaryCoversThePreviousSixMonths() throws Exception {
        InventoryActivitySource source = new InventoryActivitySource();
        source.setContext(uc);
        source.setURI("InventoryActivity");
        // A bare URI selects previous-6-months, which spans the current month and the five before
        // it: six columns, oldest first.
        assertEquals("previous-6-months", source.getValue("SelectedTimeframe", 0));
        String[] months = source.getInventoryModel().getColumnKeys();
        assertEquals(6, months.length);
        assertEquals(YearMonth.now().minusMonths(5).toString(), months[0]);
        assertEquals(YearMonth.now().toString(), months[5]);
    }

    @Test
    void outputProcessWritesTheDialogsTimeframeToAnXlsxSheetWithProgress() throws Exception {
        File file = File.createTempFile("activity", ".xlsx");
        List<Integer> progress = new ArrayList<>();
        // Records each percent the process reports and ignores the text.
        WaitForMeMonitor monitor = new WaitForMeMonitor() {
            @Override
            public void setStatus(int percent, String text) {
                progress.add(percent);
            }
        };
        // The process reads its timeframe from the stub registry and runs with the test's context.
        new OutputDialog_process().getProcess(registry("2025-03"), monitor, "XLSX", null, file).run(uc);

        // The progress steps come in exactly this order and number, with no final 100.
        assertEquals(List.of(1, 10, 50, 90), progress);
        try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
            Sheet sheet = wb.getSheet("Inventory Activity");
            // Row 0 carries the month over column 3, the first column after the three key columns;
            // data starts at row 2.
            assertEquals("2025-03", text(sheet.getRow(0), 3));
            Row w1 = sheet.getRow(2);
            // Columns 0 to 2 split the key, followed by Received, Shipped and Shipped Sales,
            // matching the summary cells checked above.
            assertEquals("W1 M1 P1 20 5 $60.00",
                String.join(" ", text(w1, 0), text(w1, 1), text(w1, 2), text(w1, 3), text(w1, 4), text(w1, 5)));
            assertEquals("W2", text(sheet.getRow(3), 0));
        } finally {
            file.delete();
        }
    }

    private static String text(Row row, int col) {
        // DataFormatter renders a cell as a spreadsheet shows it, so numbers and text compare as
        // plain strings.
        return new DataFormatter().formatCellValue(row.getCell(col));
    }

    /** the export dialog's controls: only its Timeframe */
    private IControlRegistry registry(String timeframe) {
        // Only Timeframe answers. For any other name getControlValueString gives null and
        // getControlValue gives the default, while getControl and getFrame return null and
        // setControlValue does nothing.
        return new IControlRegistry() {
            public UserContext getUserContext() {
                return uc;
            }

            public Object getControl(String name) {
                return null;
            }

            public String getControlValueString(String name) {
                return name.equals("Timeframe") ? timeframe : null;
            }

            public void setControlValue(String name, String value) {
            }

            public String getControlValue(String name, String defaultValue) {
                return name.equals("Timeframe") ? timeframe : defaultValue;
            }

            public ListPanel.PageFrame getFrame() {
                return null;
            }
        };
    }
}
