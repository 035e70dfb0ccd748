/*
 * Working replacement for the host's report dialog (ingen.oasis.reports.ReportDialog): shows the report's
 * options panel (restored from the options last used in this session through setValues, read back through
 * getValues) with a title and a file printer, then runs getDocuments on a worker thread with a progress
 * monitor (WaitForMeMonitor, in a window whose Cancel calls the report's cancel()) and prints the
 * documents to one file (see PrinterJob).
 */
package ingen.oasis.reports;

import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.print.templates.Document;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ReportDialog {

    /** the options last used per report class, for this session */
    private static final Map<String, String> lastValues = new HashMap<>();

    private ReportDialog() {
    }

    public static void activate(Component parent, UserContext context, IReport report, String customDocument)
            throws SQLException {
        ReportParameterPanel panel = report.getUI();
        String key = report.getClass().getName();
        if (lastValues.containsKey(key)) {
            panel.setValues(context, report, lastValues.get(key), customDocument);
        }
        Window owner = parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        String name = reportName(report);
        JDialog dialog = new JDialog(owner, name, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JTextField tfTitle = new JTextField(name, 30);
        PrinterSelector printer = new PrinterSelector();
        JButton cmdOk = new JButton("Print");
        JButton cmdCancel = new JButton("Cancel");
        boolean[] accepted = { false };
        cmdOk.addActionListener(e -> {
            accepted[0] = true;
            dialog.dispose();
        });
        cmdCancel.addActionListener(e -> dialog.dispose());

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Title:"));
        top.add(tfTitle);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(printer, BorderLayout.WEST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cmdOk);
        buttons.add(cmdCancel);
        bottom.add(buttons, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(panel, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(cmdOk);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);

        if (accepted[0]) {
            String xml = panel.getValues();
            lastValues.put(key, xml);
            run(owner, context, report, tfTitle.getText().trim(), xml, customDocument, printer.getPrinter(dialog));
        }
    }

    /** builds the documents on a worker thread under a progress window, then prints them */
    private static void run(Window owner, UserContext context, IReport report, String title, String xml,
            String customDocument, String printer) {
        JDialog progress = new JDialog(owner, title, Dialog.ModalityType.MODELESS);
        progress.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        WaitForMeMonitor monitor = new WaitForMeMonitor();
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> {
            report.cancel();
            cmdCancel.setEnabled(false);
            monitor.setStatus(50, "Cancelling");
        });
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(monitor, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cmdCancel);
        content.add(buttons, BorderLayout.SOUTH);
        progress.setContentPane(content);
        progress.setSize(360, 140);
        progress.setLocationRelativeTo(owner);
        progress.setVisible(true);
        monitor.setStatus(1, "Building the report");

        Thread worker = new Thread(() -> {
            try {
                Vector<?> documents = report.getDocuments(context, monitor, title, xml, customDocument);
                List<Document> docs = new ArrayList<>();
                for (Object o : documents) {
                    docs.add((Document) o);
                }
                monitor.setStatus(90, "Printing to " + printer);
                if (docs.isEmpty()) {
                    SwingUtilities.invokeLater(progress::dispose);
                    Message.msg(owner, title, "The report found nothing to print.");
                } else {
                    String fileName = title.isEmpty() ? docs.get(0).getName() : title;
                    File file = PrinterJob.printToFile(printer, fileName, docs, false);
                    SwingUtilities.invokeLater(progress::dispose);
                    PrinterJob.tellUser(owner, file);
                }
            } catch (Exception ex) {
                SwingUtilities.invokeLater(progress::dispose);
                Message.msg(owner, "Error running report", ex);
            }
        }, "Report " + title);
        worker.start();
    }

    /** the feature's name, else the name of its form, e.g. "InventoryStatus.xml" gives "Inventory Status" */
    private static String reportName(IReport report) {
        if (report instanceof FeatureWrapper) {
            return ((FeatureWrapper) report).getText(null);
        }
        String form = report.getFormName();
        int dot = form.lastIndexOf('.');
        String base = dot > 0 ? form.substring(0, dot) : form;
        return base.replaceAll("([a-z])([A-Z])", "$1 $2");
    }
}
