/*
 * Working replacement for the host's printer chooser widget (istad.chs.swing.PrinterSelector): a captioned
 * list of the file printers "PDF" and "XLSX" (see PrinterJob).
 */
package istad.chs.swing;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrinterSelector extends JPanel {

    private final JComboBox<String> printers = new JComboBox<>(PrinterJob.PRINTERS);

    public PrinterSelector() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        setOpaque(false);
        add(new JLabel("Print to:"));
        add(printers);
    }

    /** the chosen printer, or null when none is chosen */
    public String getPrinter(Component parent) {
        return (String) printers.getSelectedItem();
    }
}
