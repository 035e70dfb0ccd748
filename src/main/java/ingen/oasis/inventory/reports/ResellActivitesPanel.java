/*
 * A report parameter panel showing one ResellActivitesReport_Panel in a tab named Basic. Its
 * settings are saved and restored as preferences XML under the key pnlResell.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.reports.IReport;
import ingen.oasis.reports.ReportParameterPanel;

import istad.chs.UserContext;
import istad.util.PreferencesXML;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JTabbedPane;

public class ResellActivitesPanel extends ReportParameterPanel {

    JTabbedPane tabs = new JTabbedPane();
    BorderLayout borderLayout1 = new BorderLayout();
    ResellActivitesReport_Panel pnlResell = new ResellActivitesReport_Panel();

    public ResellActivitesPanel() {
        try {
            // A setup failure is only printed, so the panel may be left partly built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setValues(UserContext context, IReport rpt, String strXML, String strCustomForm) throws SQLException {
        // Only strXML is used; the context, report and custom form arguments are ignored.
        PreferencesXML xmlp = new PreferencesXML(strXML);
        pnlResell.setXML(xmlp.get("pnlResell"));

    }

    @Override
    public String getValues() {
        PreferencesXML xmlp = new PreferencesXML();
        // Key must match the one read in setValues.
        xmlp.set("pnlResell", pnlResell.getXML());
        return xmlp.getXML();
    }

    Box box1;

    private void jbInit() throws Exception {
        box1 = Box.createVerticalBox();
        this.setLayout(borderLayout1);
        this.add(tabs, BorderLayout.CENTER);
        tabs.add(pnlResell, "Basic");
    }

}
