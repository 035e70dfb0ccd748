/*
 * A Swing panel that gathers report filters: a manufacturer multi-selector and an optional from/to
 * date range switched on by a check box. getXML writes the box state, the two dates when the box
 * is ticked, and the manufacturer IDs joined by "~"; setXML reads the same keys back and re-runs
 * the box handler so the date fields and the dateTimeSet flag match the restored box. setupDates
 * and disableDates keep field enabling and the flag in step, and isDateTimeSet reports the flag.
 */
package ingen.oasis.inventory.reports;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class ResellActivitesReport_Panel extends JPanel {

    /**
     * Used both to write and to parse the saved dates, so only month, day and a two-digit year
     * survive a round trip and any time of day is dropped.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
    /**
     * True only while the date filter is on: set by setupDates and setXML, cleared by
     * disableDates.
     */
    boolean dateTimeSet = false;

    /** Creates new form ResellActivitesReport_Panel */
    public ResellActivitesReport_Panel() {
        initComponents();
    }

    public String getXML(){
        PreferencesXML xmlp = new PreferencesXML();
        xmlp.set("cbForTime", cbForTime);
        if (cbForTime.isSelected()){
            xmlp.set("dfFrom", sdf.format(dfFrom.getDateValue()));
            xmlp.set("dfTo", sdf.format(dfTo.getDateValue()));
        }

        //mutli
        String mfgStr = "";
        // Each ID is followed by "~", so IDs 12 and 40 give "12~40~"; split drops the trailing
        // empty piece when this is read back.
        for( CHSC_MANUFACTURERS mfg : msMfgs.getManufacturers()){
            mfgStr += mfg.getManufacturerID() + "~";
        }
        xmlp.set("mfgs", mfgStr);

        return xmlp.getXML();
    }

    public void setXML(String xml){
        if (xml == null) return;

        try {
            PreferencesXML xmlp = new PreferencesXML(xml);
            xmlp.get("cbForTime", cbForTime);
            // The date fields and the flag follow the restored box, as they do on a click.
            cbForTimeActionPerformed(null);
            if (cbForTime.isSelected()){
                dateTimeSet = true;
                String strFrom, strTo;
                Date dateFrom, dateTo;
                strFrom = xmlp.get("dfFrom");
                strTo = xmlp.get("dfTo");

                // A parse failure in either date jumps to the catch below, so the manufacturer
                // list is then not restored.
                dateFrom =  sdf.parse(strFrom);
                dateTo = sdf.parse(strTo);

                // Equal or ordered dates are kept as saved; if the saved From is later than To,
                // the two are swapped so From is never after To.
                if (dateFrom.before(dateTo) || dateFrom.equals(dateTo)){
                    dfFrom.setValue(dateFrom);
                    dfTo.setValue(dateTo);
                }else{
                    dfFrom.setValue(dateTo);
                    dfTo.setValue(dateFrom);
                }
            }
            
            String[] mfgStrs;
            mfgStrs = null;
            // A missing or blank value leaves mfgStrs null, so no manufacturers are added.
            if (!StringExtras.isBlankNULL(xmlp.get("mfgs"))) mfgStrs = xmlp.get("mfgs").split("~");

            if (mfgStrs != null) {
                for (String mfgID : mfgStrs) {
                    if (!StringExtras.isBlankNULL(mfgID)) {
                        // Entries are appended one by one; nothing is removed from the selector
                        // here first, and blank pieces are skipped.
                        msMfgs.addItem(mfgID);
                    }

                }
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        
    }

    public boolean isDateTimeSet() {
        return dateTimeSet;
    }

    /**
     * Enables both fields and fills only an empty one with today, so dates already entered or
     * restored are kept.
     */
    void setupDates() {
        Date dToday = new Date();
        dfFrom.setEnabled(true);
        if (dfFrom.getDateValue() == null) {
            dfFrom.setValue(dToday);
        }
        dfTo.setEnabled(true);
        if (dfTo.getDateValue() == null) {
            dfTo.setValue(dToday);
        }
        dateTimeSet = true;
    }

    /**
     * Values stay in the fields, so ticking the box again brings the earlier dates back.
     */
    void disableDates() {
        dfFrom.setEnabled(false);
        dfTo.setEnabled(false);
        dateTimeSet = false;
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        msMfgs = new istad.chs.swing.MultiSelectorManufacturer();
        dfFrom = new istad.swing.LabeledDateField();
        dfTo = new istad.swing.LabeledDateField();
        cbForTime = new javax.swing.JCheckBox();

        // The selector spans two columns in row 0; the check box sits at column 0 row 1, with From
        // beside it and To below From in column 1.
        setLayout(new java.awt.GridBagLayout());

        msMfgs.setCaption("For Manufacturers");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        add(msMfgs, gridBagConstraints);

        dfFrom.setCaption("From: ");
        // Both fields start disabled to match the unticked box and dateTimeSet being false.
        dfFrom.setEnabled(false);
        dfFrom.setWarnIfNotThisYear(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 10);
        add(dfFrom, gridBagConstraints);

        dfTo.setCaption("To: ");
        dfTo.setEnabled(false);
        dfTo.setWarnIfNotThisYear(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 17, 0, 0);
        add(dfTo, gridBagConstraints);

        cbForTime.setText("Use Date Filter");
        cbForTime.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbForTimeActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cbForTime, gridBagConstraints);

    }//GEN-END:initComponents

/**
 * The event is never read, which lets setXML call this with null to apply the box state.
 */
private void cbForTimeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbForTimeActionPerformed
    if (cbForTime.isSelected()) {
        setupDates();
    } else {
        disableDates();
    }

}//GEN-LAST:event_cbForTimeActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbForTime;
    public istad.swing.LabeledDateField dfFrom;
    public istad.swing.LabeledDateField dfTo;
    public istad.chs.swing.MultiSelectorManufacturer msMfgs;
    // End of variables declaration//GEN-END:variables

}
