/*
 * Working replacement for the utility library's XLSX writer (norian.xls.XLSXTableWriter): a workbook of
 * sheets filled cell by cell (by a table copier such as DIRModelCopy) and saved to a file, through Apache POI.
 */
package norian.xls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXTableWriter {

    private final XSSFWorkbook wb = new XSSFWorkbook();
    private final CellStyle bold;
    private int sheetIndex;

    public XLSXTableWriter() {
        Font font = wb.createFont();
        font.setBold(true);
        bold = wb.createCellStyle();
        bold.setFont(font);
    }

    /** the sheet the following cells go to, created (with any before it) when missing */
    public void setCreateSheetIndex(int sheet) {
        sheet(sheet);
        sheetIndex = sheet;
    }

    public void setSheetName(int sheet, String name) {
        sheet(sheet);
        wb.setSheetName(sheet, WorkbookUtil.createSafeSheetName(name));
    }

    /** a cell of the current sheet: numbers as numbers, anything else as its text; null leaves it empty */
    public void setCell(int row, int col, Object value, boolean isBold) {
        Sheet sheet = sheet(sheetIndex);
        Row r = sheet.getRow(row) == null ? sheet.createRow(row) : sheet.getRow(row);
        Cell cell = r.createCell(col);
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
        if (isBold) {
            cell.setCellStyle(bold);
        }
    }

    public void save(File file) throws IOException {
        if (wb.getNumberOfSheets() == 0) {
            wb.createSheet();
        }
        DataFormatter formatter = new DataFormatter();
        for (Sheet sheet : wb) {
            int[] widths = new int[0];
            for (Row row : sheet) {
                for (Cell cell : row) {
                    int c = cell.getColumnIndex();
                    if (c >= widths.length) {
                        widths = java.util.Arrays.copyOf(widths, c + 1);
                    }
                    widths[c] = Math.max(widths[c], formatter.formatCellValue(cell).length());
                }
            }
            for (int c = 0; c < widths.length; c++) {
                sheet.setColumnWidth(c, Math.min(255, widths[c] + 2) * 256);
            }
        }
        try (OutputStream os = new FileOutputStream(file)) {
            wb.write(os);
        } finally {
            wb.close();
        }
    }

    private Sheet sheet(int index) {
        while (wb.getNumberOfSheets() <= index) {
            wb.createSheet();
        }
        return wb.getSheetAt(index);
    }
}
