/*
 * Working replacement for the host's print job (istad.chs.swing.PrinterJob). There is no printer here:
 * the printers are the files "PDF" and "XLSX". Printing writes the documents to a new file of that kind
 * in the folder of the setting oasis.print.folder (default: the temp folder) and tells the user its path.
 */
package istad.chs.swing;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.ExcelXLSXPrinter;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PrinterJob {

    public static final String PDF = "PDF";
    public static final String XLSX = "XLSX";
    static final String[] PRINTERS = { PDF, XLSX };

    private PrinterJob() {
    }

    /** prints one document to the named printer ("PDF" or "XLSX"); frontAndBack prints two-sided */
    public static void print(Component parent, UserContext context, String printer, Document doc, boolean frontAndBack)
            throws Exception {
        File file = printToFile(printer, doc.getName(), Collections.singletonList(doc), frontAndBack);
        tellUser(parent, file);
    }

    /** writes the documents, in order, to one new file of the printer's kind and returns it */
    public static File printToFile(String printer, String name, List<Document> docs, boolean frontAndBack)
            throws Exception {
        if (PDF.equals(printer)) {
            File file = newFile(name, ".pdf");
            JPDFPrinter p = new JPDFPrinter(file);
            p.setFrontAndBack(frontAndBack);
            for (Document doc : docs) {
                doc.print(p);
            }
            p.save();
            return file;
        }
        if (XLSX.equals(printer)) {
            File file = newFile(name, ".xlsx");
            ExcelXLSXPrinter p = new ExcelXLSXPrinter(file);
            p.setFrontAndBack(frontAndBack);
            for (Document doc : docs) {
                doc.print(p);
            }
            p.save();
            return file;
        }
        throw new IllegalArgumentException("No printer \"" + printer + "\" here; the printers are PDF and XLSX");
    }

    /** tells the user where the printed file is */
    public static void tellUser(Component parent, File file) {
        Message.msg(parent, "Printed", "Printed to " + file.getAbsolutePath());
    }

    /** a new file named after the document and the time, e.g. Stock_Status-20260415-093012.pdf */
    private static File newFile(String name, String extension) {
        File folder = new File(System.getProperty("oasis.print.folder", System.getProperty("java.io.tmpdir")));
        folder.mkdirs();
        String base = name.replaceAll("[^A-Za-z0-9._-]+", "_") + "-"
                + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        File file = new File(folder, base + extension);
        for (int n = 2; file.exists(); n++) {
            file = new File(folder, base + "-" + n + extension);
        }
        return file;
    }
}
