/*
 * Working replacement for the print library's data table (istad.print.templates.DynamicTable): a fixed
 * number of columns with named headers; rows are appended and the cells of the last row are set by
 * column index or header name. A template's <table> prints the columns by these header names.
 */
package istad.print.templates;

import java.util.ArrayList;
import java.util.List;

public class DynamicTable {

    private final String[] headers;
    private final List<Object[]> rows = new ArrayList<>();

    public DynamicTable(int columnCount) {
        headers = new String[columnCount];
    }

    public void setHeader(int col, String name) {
        headers[col] = name;
    }

    /** appends a row whose cells all start as the given value */
    public void addRow(String fill) {
        Object[] row = new Object[headers.length];
        java.util.Arrays.fill(row, fill);
        rows.add(row);
    }

    /** appends a row of empty cells */
    public void addRow() {
        rows.add(new Object[headers.length]);
    }

    /** sets a cell of the last added row by column index */
    public void set(int col, Object value) {
        lastRow()[col] = value;
    }

    /** sets a cell of the last added row by header name */
    public void set(String header, Object value) {
        int col = getColumn(header);
        if (col < 0) {
            throw new IllegalArgumentException("No column \"" + header + "\" in the table");
        }
        lastRow()[col] = value;
    }

    private Object[] lastRow() {
        if (rows.isEmpty()) {
            throw new IllegalStateException("No row added to the table yet");
        }
        return rows.get(rows.size() - 1);
    }

    /** the column index of a header name, or -1 */
    int getColumn(String header) {
        for (int i = 0; i < headers.length; i++) {
            if (header != null && header.equals(headers[i])) {
                return i;
            }
        }
        return -1;
    }

    int getRowCount() {
        return rows.size();
    }

    Object get(int row, int col) {
        return rows.get(row)[col];
    }
}
