/*
 * Plain stand-in for the host's report layout options panel (ingen.oasis.reports.layout.ReportLayoutPanel);
 * the module's report panels create one but never show it.
 */
package ingen.oasis.reports.layout;

import javax.swing.JPanel;

public class ReportLayoutPanel extends JPanel {
}
