/*
 * Working replacement for the host's drill-in report export (ingen.oasis.reports.awi.dir.DIRModelCopy):
 * copies a drill-in model into the current sheet of an XLSX writer. Row 0 holds each column's header over
 * its group of value cells, row 1 the row header names and the value names, then one row per row key.
 * Plain numbers become numeric cells.
 */
package ingen.oasis.reports.awi.dir;

import java.math.BigDecimal;

import norian.xls.XLSXTableWriter;

public class DIRModelCopy {

    private final IDrillInReportModel model;

    public DIRModelCopy(IDrillInReportModel model) {
        this.model = model;
    }

    public void copyTo(XLSXTableWriter w) {
        String[] rowHeaders = model.getRowHeaderKeys();
        String[] columns = model.getColumnKeys();
        String[] values = model.getValueKeys();
        int first = rowHeaders.length;
        for (int h = 0; h < rowHeaders.length; h++) {
            w.setCell(1, h, rowHeaders[h], true);
        }
        for (int c = 0; c < columns.length; c++) {
            w.setCell(0, first + c * values.length, model.getColumnHeaderValue(columns[c]), true);
            for (int v = 0; v < values.length; v++) {
                w.setCell(1, first + c * values.length + v, values[v], true);
            }
        }
        int row = 2;
        for (String rowKey : model.getRowKeys()) {
            for (int h = 0; h < rowHeaders.length; h++) {
                w.setCell(row, h, model.getRowHeaderValue(rowKey, rowHeaders[h]), false);
            }
            for (int c = 0; c < columns.length; c++) {
                for (int v = 0; v < values.length; v++) {
                    String value = model.getCellValueString(rowKey, columns[c], values[v]);
                    w.setCell(row, first + c * values.length + v, cellValue(value), false);
                }
            }
            row++;
        }
    }

    private static Object cellValue(String value) {
        if (value != null && value.trim().matches("-?\\d+(\\.\\d+)?")) {
            return new BigDecimal(value.trim());
        }
        return value;
    }
}
