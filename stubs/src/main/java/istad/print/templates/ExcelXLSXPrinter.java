/*
 * Working replacement for the print library's spreadsheet printer (istad.print.templates.ExcelXLSXPrinter):
 * renders each printed Document as a sheet of one XLSX workbook through Apache POI. Text lines go in
 * the first column, tables as a bold label row and rows of cells (numbers as numbers).
 */
package istad.print.templates;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelXLSXPrinter {

    private final File out;
    private final XSSFWorkbook wb = new XSSFWorkbook();
    private final CellStyle boldStyle;
    private final CellStyle titleStyle;
    private final CellStyle rightStyle;
    private final CellStyle boldRightStyle;

    public ExcelXLSXPrinter(File out) {
        this.out = out;
        Font boldFont = wb.createFont();
        boldFont.setBold(true);
        Font titleFont = wb.createFont();
        titleFont.setBold(true);
        titleFont.setFontHeightInPoints((short) 14);
        boldStyle = wb.createCellStyle();
        boldStyle.setFont(boldFont);
        titleStyle = wb.createCellStyle();
        titleStyle.setFont(titleFont);
        rightStyle = wb.createCellStyle();
        rightStyle.setAlignment(HorizontalAlignment.RIGHT);
        boldRightStyle = wb.createCellStyle();
        boldRightStyle.setFont(boldFont);
        boldRightStyle.setAlignment(HorizontalAlignment.RIGHT);
    }

    /** two-sided printing: a workbook has no sides of paper, so there is nothing to arrange */
    public void setFrontAndBack(boolean b) {
    }

    public void save() throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            if (wb.getNumberOfSheets() == 0) {
                wb.createSheet("Sheet1");
            }
            wb.write(os);
        } finally {
            wb.close();
        }
    }

    void print(Layout layout) {
        Sheet sheet = wb.createSheet(sheetName(layout.name));
        sheet.getPrintSetup().setLandscape(layout.landscape);
        sheet.getPrintSetup().setFitWidth((short) 1);
        sheet.getPrintSetup().setFitHeight((short) 0);
        sheet.setFitToPage(true);
        Map<Integer, Integer> widths = new HashMap<>();
        int r = 0;
        for (Object block : layout.blocks) {
            if (block instanceof Layout.Text) {
                Layout.Text t = (Layout.Text) block;
                Cell cell = sheet.createRow(r++).createCell(0);
                cell.setCellValue(t.text);
                if (t.style != Layout.NORMAL) {
                    cell.setCellStyle(t.style == Layout.TITLE ? titleStyle : boldStyle);
                }
            } else if (block instanceof Layout.Grid) {
                Layout.Grid g = (Layout.Grid) block;
                Row labels = sheet.createRow(r++);
                for (int c = 0; c < g.labels.length; c++) {
                    put(labels.createCell(c), g.labels[c], g.right[c] ? boldRightStyle : boldStyle, widths);
                }
                for (int i = 0; i < g.rows.size(); i++) {
                    Row row = sheet.createRow(r++);
                    boolean bold = g.bold.get(i);
                    for (int c = 0; c < g.labels.length; c++) {
                        CellStyle style = g.right[c] ? (bold ? boldRightStyle : rightStyle) : (bold ? boldStyle : null);
                        put(row.createCell(c), g.rows.get(i)[c], style, widths);
                    }
                }
            } else {
                r++;
            }
        }
        for (Map.Entry<Integer, Integer> e : widths.entrySet()) {
            sheet.setColumnWidth(e.getKey(), Math.min(255, e.getValue() + 2) * 256);
        }
    }

    private static void put(Cell cell, Object value, CellStyle style, Map<Integer, Integer> widths) {
        String text = Layout.text(value);
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (!text.isEmpty()) {
            cell.setCellValue(text);
        }
        if (style != null) {
            cell.setCellStyle(style);
        }
        widths.merge(cell.getColumnIndex(), text.length(), Math::max);
    }

    /** a sheet name Excel accepts, unique in the workbook */
    private String sheetName(String name) {
        String base = WorkbookUtil.createSafeSheetName(name);
        String candidate = base;
        for (int n = 2; wb.getSheet(candidate) != null; n++) {
            String suffix = " (" + n + ")";
            candidate = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
        }
        return candidate;
    }
}
