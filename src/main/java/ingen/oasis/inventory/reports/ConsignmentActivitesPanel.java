/*
 * Hosts the consignment options panel on its one "Basic" tab and moves its settings in and out as
 * XML. setValues hands the "pnlConsignment" entry of the stored XML to the inner panel, and
 * getValues wraps the inner panel's XML under that same key. The report's getDocuments reads the
 * same key, so all three must match.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.reports.IReport;
import ingen.oasis.reports.ReportParameterPanel;
import ingen.oasis.reports.layout.ReportLayoutPanel;

import istad.chs.UserContext;
import istad.util.PreferencesXML;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JTabbedPane;

/**
 * UI Panel for Consignment Activities Report
 */
public class ConsignmentActivitesPanel extends ReportParameterPanel
{
	JTabbedPane tabs = new JTabbedPane();
	BorderLayout borderLayout1 = new BorderLayout();
	ReportLayoutPanel pnlLayout = new ReportLayoutPanel();
	ConsignmentActivitesReport_Panel pnlConsignment = new ConsignmentActivitesReport_Panel();

	public ConsignmentActivitesPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			// If building the layout fails, the trace is printed and the panel stays without its
			// tab.
			e.printStackTrace();
		}
	}

	  // Set values for this panel
	  public void setValues(UserContext context,IReport rpt,String strXML,String strCustomForm) throws SQLException
	  {
		  PreferencesXML xmlp=new PreferencesXML(strXML);
		  // The inner panel's setXML ignores null, so if the entry is absent the fields keep their
		  // defaults.
		  pnlConsignment.setXML(xmlp.get("pnlConsignment"));
		  
	  }

	  // Return values for this panel
	  public String getValues()
	  {
		  PreferencesXML xmlp=new PreferencesXML();

		  xmlp.set("pnlConsignment",pnlConsignment.getXML());

		  return xmlp.getXML();
	  }

	private void jbInit() throws Exception {
      box1 = Box.createVerticalBox();
	  this.setLayout(borderLayout1);
	  this.add(tabs, BorderLayout.CENTER);
	  tabs.add(pnlConsignment,"Basic");
  }
  Box box1;
}
