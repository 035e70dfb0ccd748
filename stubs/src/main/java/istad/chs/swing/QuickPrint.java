/*
 * Working replacement for the host's quick-print dialog (istad.chs.swing.QuickPrint): offers the file
 * printers "PDF" and "XLSX" (see PrinterJob) and returns the choice, or null on cancel; the three-argument
 * form prints a table model to the chosen printer as a plain table.
 */
package istad.chs.swing;

import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.XMLDocument;
import istad.swing.Message;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

public class QuickPrint {

    private QuickPrint() {
    }

    public static String activate(Component parent, String title) {
        return (String) JOptionPane.showInputDialog(parent, "Print to:", title, JOptionPane.QUESTION_MESSAGE, null,
                PrinterJob.PRINTERS, PrinterJob.PDF);
    }

    /** prints the rows and columns of the model as shown */
    public static void activate(Component parent, String title, TableModel model) {
        String printer = activate(parent, title);
        if (printer == null) {
            return;
        }
        try {
            PrinterJob.print(parent, null, printer, tableDocument(title, model), false);
        } catch (Exception ex) {
            Message.msg(parent, "Error printing", ex);
        }
    }

    private static Document tableDocument(String title, TableModel model) throws Exception {
        int columns = model.getColumnCount();
        StringBuilder xml = new StringBuilder();
        xml.append("<document name=\"").append(escape(title)).append("\" orientation=\"")
                .append(columns > 6 ? "landscape" : "portrait").append("\">");
        xml.append("<text style=\"title\">").append(escape(title)).append("</text>");
        xml.append("<field name=\"today\" label=\"Date\"/><table data=\"TABLE\">");
        DynamicTable dt = new DynamicTable(columns);
        for (int c = 0; c < columns; c++) {
            dt.setHeader(c, "C" + c);
            xml.append("<column name=\"C").append(c).append("\" label=\"").append(escape(model.getColumnName(c)))
                    .append(numeric(model, c) ? "\" align=\"right\"/>" : "\"/>");
        }
        xml.append("</table></document>");
        for (int r = 0; r < model.getRowCount(); r++) {
            dt.addRow();
            for (int c = 0; c < columns; c++) {
                Object value = model.getValueAt(r, c);
                // whole numbers stay numbers (a spreadsheet gets number cells)
                dt.set(c, value instanceof Integer || value instanceof Long ? value : text(value));
            }
        }
        Document doc = XMLDocument.parseString(xml.toString())[0];
        doc.setData("today", Styles.getInstance().DFormat(new Date()));
        doc.setData("TABLE", dt);
        return doc;
    }

    /** true when the column holds numbers only (printed right-aligned) */
    private static boolean numeric(TableModel model, int column) {
        boolean any = false;
        for (int r = 0; r < model.getRowCount(); r++) {
            Object value = model.getValueAt(r, column);
            if (value != null && !(value instanceof Number)) {
                return false;
            }
            any |= value != null;
        }
        return any || Number.class.isAssignableFrom(model.getColumnClass(column));
    }

    private static String text(Object value) {
        if (value instanceof Date) {
            return Styles.getInstance().DFormat((Date) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value == null ? "" : value.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
