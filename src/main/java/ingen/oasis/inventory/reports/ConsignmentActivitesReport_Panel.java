/*
 * Edits the consignment report's options: one manufacturer, plus an optional From/To date range
 * that a checkbox turns on. getXML saves the checkbox and the manufacturer ID, and saves the two
 * dates as MM/dd/yy text only when the box is ticked. setXML reads them back under the same keys.
 * The dateTimeSet flag follows the checkbox through setupDates and disableDates. The report reads
 * that flag, dfFrom, dfTo and lbSingleMfg directly from a panel it has filled with setXML.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.swing.dc.LabeledManufacturer;

import istad.swing.LabeledDateField;
import istad.util.PreferencesXML;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsignmentActivitesReport_Panel extends JPanel
{
	/**
	 * The report uses this flag, not the checkbox, to decide whether to filter by date and print
	 * the range. It stays false until the box is ticked by a click or by setXML.
	 */
	boolean dateTimeSet = false;
	/**
	 * Only the day is stored, so any time of day is lost when saving. A two-digit year is parsed
	 * into the window from 80 years before to 20 years after this format was created.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");

  public ConsignmentActivitesReport_Panel()
  {
    initComponents();
  }
  
  public String getXML()
  {
	  PreferencesXML xmlp=new PreferencesXML();

	  xmlp.set("cbForTime",cbForTime);
	  // A save made with the box unticked holds no dates, so setXML then leaves the date fields as
	  // they already are.
	  if (cbForTime.isSelected())
	  {
		  xmlp.set("dfFrom",sdf.format( dfFrom.getDateValue()));
		  xmlp.set("dfTo",sdf.format( dfTo.getDateValue()));
	  }
	 xmlp.set("lbSingleMfg", lbSingleMfg.getManufacturerID());
	  return xmlp.getXML();
  }

  public void setXML(String str)
  {
	  if (str!=null)
	  {
		  PreferencesXML xmlp=new PreferencesXML(str);

		  xmlp.get("cbForTime",cbForTime);
		  // The date fields and the flag follow the restored box, as they do on a click.
		  cbForTimeActionPerformed(null);
		  if ( cbForTime.isSelected())
		  {
			try{
				// The flag is set before parsing. If parsing fails, it stays true and the fields
				// keep what setupDates put there, which is today when they were empty.
				dateTimeSet = true;
				String strFrom = xmlp.get("dfFrom");
				String strTo = xmlp.get("dfTo");
				Date dateFrom = sdf.parse(strFrom);
				Date dateTo = sdf.parse(strTo);
        // The earlier date always goes into From. Example: with From on day 10 and To on day 1,
        // From gets day 1 and To gets day 10. Equal dates are kept as stored.
        if (dateFrom.before(dateTo) || dateFrom.equals(dateTo))
        {
				  dfFrom.setValue(dateFrom);
				  dfTo.setValue(dateTo);
        }
        else
        {
          dfFrom.setValue(dateTo);
          dfTo.setValue(dateFrom);
        }
			}catch (ParseException ex)
			{
				// On unreadable text the trace is printed and the rest of setXML still runs.
				ex.printStackTrace();
			}
		  }

		  // The manufacturer is restored whether or not the date filter was on.
		  String mfgId = xmlp.get("lbSingleMfg");
		  lbSingleMfg.setManufacturerID(mfgId);
	  }
  }

  public boolean isDateTimeSet()
  {
	  return dateTimeSet;
  }

  void setupDates()
  {
      // Only empty fields are set to today. Values already in the fields survive when the box is
      // unticked and ticked again.
      Date dToday = new Date();
      dfFrom.setEnabled(true);
      if(dfFrom.getDateValue()==null)
      {
          dfFrom.setValue(dToday);
      }
      dfTo.setEnabled(true);
      if(dfTo.getDateValue()==null)
      {
          dfTo.setValue(dToday);
      }
      dateTimeSet = true;
  }

  /**
   * The field values are kept, only disabled, so ticking the box again brings them back.
   */
  void disableDates()
  {
      dfFrom.setEnabled(false);
      dfTo.setEnabled(false);
      dateTimeSet = false;
  }

  /**
   * Places the manufacturer field across both columns, the checkbox and From side by side below
   * it, and To under From. The warning label starts visible.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    lbSingleMfg = new LabeledManufacturer();
    cbForTime = new JCheckBox();
    dfFrom = new LabeledDateField();
    dfTo = new LabeledDateField();
    lbMfgWarning = new JLabel();

    setLayout(new GridBagLayout());

    lbSingleMfg.setColumns(15);
    lbSingleMfg.setLocalWHSE(true);
    lbSingleMfg.setRole("Single Manufacturer");
    lbSingleMfg.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent evt) 
      {
        lbSingleMfgActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    add(lbSingleMfg, gridBagConstraints);

    cbForTime.setText("Use Date Filter");
    cbForTime.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
	cbForTimeActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    add(cbForTime, gridBagConstraints);

    dfFrom.setCaption("From: ");
    // Both date fields start disabled, matching an unticked box and a false dateTimeSet.
    dfFrom.setEnabled(false);
    dfFrom.setWarnIfNotThisYear(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 0, 10);
    add(dfFrom, gridBagConstraints);

    dfTo.setCaption("To: ");
    dfTo.setEnabled(false);
    dfTo.setWarnIfNotThisYear(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 17, 0, 0);
    add(dfTo, gridBagConstraints);

    lbMfgWarning.setFont(new Font("Tahoma", 1, 11));
    lbMfgWarning.setText("You must select a manufacturer");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    add(lbMfgWarning, gridBagConstraints);

  }//GEN-END:initComponents

  private void cbForTimeActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_cbForTimeActionPerformed
	if (cbForTime.isSelected())
			setupDates();
	else
			disableDates();

  }//GEN-LAST:event_cbForTimeActionPerformed

  private void lbSingleMfgActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_lbSingleMfgActionPerformed
      // Runs only on the manufacturer field's action events. It hides the warning once a
      // manufacturer is chosen and shows it again if the choice is cleared.
      if(lbSingleMfg.getManufacturer() != null)
          lbMfgWarning.setVisible(false);
      else
          lbMfgWarning.setVisible(true);
  }//GEN-LAST:event_lbSingleMfgActionPerformed

//GEN-BEGIN:variables
// Variables declaration - do not modify
private JCheckBox cbForTime;
/**
 * Public so that the report can read the dates and the manufacturer directly from a panel it
 * builds and fills with setXML.
 */
public LabeledDateField dfFrom;
public LabeledDateField dfTo;
private JLabel lbMfgWarning;
public LabeledManufacturer lbSingleMfg;
}
