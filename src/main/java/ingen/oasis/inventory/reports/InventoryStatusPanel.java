/*
 * Hosts the inventory status options panel on a single "Basic" tab and moves its settings as XML
 * under the "pnlInventory" key. The constructor checks access first. Without access, jbInit never
 * runs and no tab is shown, but setValues and getValues still pass XML to and from the inner
 * panel.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.reports.IReport;
import ingen.oasis.reports.ReportParameterPanel;
import ingen.oasis.reports.layout.ReportLayoutPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.util.PreferencesXML;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JTabbedPane;

/**
 * UI Panel for Inventory Status Report
 */
public class InventoryStatusPanel extends ReportParameterPanel
{
	JTabbedPane tabs = new JTabbedPane();
	BorderLayout borderLayout1 = new BorderLayout();
	ReportLayoutPanel pnlLayout = new ReportLayoutPanel();
	InventoryStatusReport_Panel pnlInventory = new InventoryStatusReport_Panel();

	public InventoryStatusPanel()
	{
		UserContext context=UserLogin.getContext();

		if ( context.hasAccess(65536,1) )
		{
			try
			{
				jbInit();
			}
			catch(Exception e)
			{
				// Layout errors are only printed, so the panel may end up partly built.
				e.printStackTrace();
			}
		}
	}

	  // Set values for this panel
	  public void setValues(UserContext context,IReport rpt,String strXML,String strCustomForm) throws SQLException
	  {
		  PreferencesXML xmlp=new PreferencesXML(strXML);
		  // This key must match the one getValues writes, or saved settings are not restored.
		  pnlInventory.setXML(xmlp.get("pnlInventory"));
	  }

	  // Return values for this panel
	  public String getValues()
	  {
		  PreferencesXML xmlp=new PreferencesXML();

		  xmlp.set("pnlInventory",pnlInventory.getXML());

		  return xmlp.getXML();
	  }

	private void jbInit() throws Exception {
      box1 = Box.createVerticalBox();
	  this.setLayout(borderLayout1);
	  this.add(tabs, BorderLayout.CENTER);
	  tabs.add(pnlInventory,"Basic");
  }
  Box box1;
}
