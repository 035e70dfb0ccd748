/*
 * Working replacement, part of the print library's templates (istad.print.templates): the laid-out
 * content of one Document (lines of text and tables with column labels) that JPDFPrinter and
 * ExcelXLSXPrinter render. Built by Document.print from its template and data.
 */
package istad.print.templates;

import java.util.ArrayList;
import java.util.List;

final class Layout {

    static final int NORMAL = 0;
    static final int BOLD = 1;
    static final int TITLE = 2;

    final String name;
    final boolean landscape;
    final List<Object> blocks = new ArrayList<>();

    Layout(String name, boolean landscape) {
        this.name = name;
        this.landscape = landscape;
    }

    /** one line of text */
    static final class Text {
        final String text;
        final int style;

        Text(String text, int style) {
            this.text = text;
            this.style = style;
        }
    }

    /** a space between two tables */
    static final class Gap {
    }

    /** a table: column labels, then rows of cells (a row may be bold) */
    static final class Grid {
        final String[] labels;
        final boolean[] right;
        final List<Object[]> rows = new ArrayList<>();
        final List<Boolean> bold = new ArrayList<>();

        Grid(String[] labels, boolean[] right) {
            this.labels = labels;
            this.right = right;
        }

        /** the grid without the columns that are blank in every row */
        Grid withoutBlankColumns() {
            List<Integer> keep = new ArrayList<>();
            for (int c = 0; c < labels.length; c++) {
                for (Object[] row : rows) {
                    if (!text(row[c]).trim().isEmpty()) {
                        keep.add(c);
                        break;
                    }
                }
            }
            Grid g = new Grid(new String[keep.size()], new boolean[keep.size()]);
            for (int k = 0; k < keep.size(); k++) {
                g.labels[k] = labels[keep.get(k)];
                g.right[k] = right[keep.get(k)];
            }
            for (int r = 0; r < rows.size(); r++) {
                Object[] cells = new Object[keep.size()];
                for (int k = 0; k < keep.size(); k++) {
                    cells[k] = rows.get(r)[keep.get(k)];
                }
                g.rows.add(cells);
                g.bold.add(bold.get(r));
            }
            return g;
        }
    }

    /** a cell value as printed text */
    static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
