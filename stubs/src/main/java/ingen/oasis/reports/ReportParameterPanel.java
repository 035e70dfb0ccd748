/*
 * Working replacement for the host's report options panel (ingen.oasis.reports.ReportParameterPanel): a
 * panel that restores its state from an XML string and gives it back as one; ReportDialog shows it.
 */
package ingen.oasis.reports;

import istad.chs.UserContext;

import java.sql.SQLException;

import javax.swing.JPanel;

public abstract class ReportParameterPanel extends JPanel {

    public abstract void setValues(UserContext context, IReport report, String xml, String customForm)
            throws SQLException;

    public abstract String getValues();
}
