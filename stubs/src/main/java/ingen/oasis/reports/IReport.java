/*
 * Working replacement for the host's report contract (ingen.oasis.reports.IReport): a report gives its
 * options panel, builds its print Documents from the panel's XML, names its form and can be cancelled.
 * ReportDialog runs it.
 */
package ingen.oasis.reports;

import ingen.oasis.reports.sorter.Field;

import istad.chs.UserContext;
import istad.swing.WaitForMeMonitor;

import java.sql.SQLException;
import java.util.Vector;

public interface IReport {

    /** asks a running getDocuments to stop early */
    void cancel();

    /** the report's istad.print.templates.Document objects */
    Vector getDocuments(UserContext context, WaitForMeMonitor monitor, String storedTitle, String xml,
            String customDocument) throws Exception;

    /** fields for label printing */
    Field[] getFields(UserContext context) throws SQLException;

    /** the print template's name, a resource beside the report's class */
    String getFormName();

    ReportParameterPanel getUI();

    String getWWWWizardDirectory();
}
