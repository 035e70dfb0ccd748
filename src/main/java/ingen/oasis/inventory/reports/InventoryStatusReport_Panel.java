/*
 * A Swing panel that holds a manufacturer chooser and two radio buttons for consignment or resell,
 * grouped so only one can be on. Both buttons start disabled. checkWarehouses then enables each
 * one only when a warehouse of that type exists, preferring consignment for the default choice.
 * getXML and setXML save and restore the choices as preferences XML, and InventoryStatusReport
 * reads the public fields directly after setXML.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.inventory.WarehouseTypes;
import ingen.oasis.swing.dc.LabeledManufacturer;

import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.swing.Message;
import istad.util.PreferencesXML;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *
 * This Panel specifies an optional single Manufacturer to report on and the
 * type of warehouse (consignment or resell). When no Manufacturer is given
 * all Manufacturers are reported.<br>
 * 
 **/
public class InventoryStatusReport_Panel extends JPanel {

    private ButtonGroup buttonGroup1;
    public JRadioButton rbCons;
    public JRadioButton rbResell;
    public LabeledManufacturer specificMfg;

    public InventoryStatusReport_Panel() {

        // Components must exist before checkWarehouses enables or selects the buttons.
        initComponents();
        checkWarehouses();

    }

    void checkWarehouses() {
        try {

            Connection conn = UserLogin.getContext().getAnyConnection();
            int allWhse = CHSC_WAREHOUSE.getWarehouses(conn, 0).length;
            int consWhse = CHSC_WAREHOUSE.getWarehouses(conn, WarehouseTypes.CONSIGNED).length;
            int resellWhse = CHSC_WAREHOUSE.getWarehouses(conn, WarehouseTypes.RESELL).length;

            // Only warns; both buttons stay disabled and unselected, so the report returns no
            // document.
            if (allWhse == 0) {
                Message.msg(getParent(), "Report Not Available: No Warehouses Detected");
            }

            // Consignment is the default whenever one exists.
            if (consWhse > 0) {
                rbCons.setEnabled(true);
                rbCons.setSelected(true);
            }

            if (resellWhse > 0) {
                rbResell.setEnabled(true);
                // Resell is preselected only when no consignment warehouse exists.
                if (!rbCons.isEnabled()) {
                    rbResell.setSelected(true);
                }
            }
        } catch (SQLException ex) {
            Message.msg(getParent(), "Inventory Status Report Failure", ex);
        }

    }

    /**
     * A blank ID means all manufacturers are reported.
     */
    void clear() {
        specificMfg.setManufacturerID("");
    }

    /**
     * Keys must match those read in setXML.
     */
    public String getXML() {
        PreferencesXML xmlp = new PreferencesXML();
        xmlp.set("specificMfg", specificMfg.getManufacturerID());
        xmlp.set("rbCons", rbCons);
        xmlp.set("rbResell", rbResell);
        return xmlp.getXML();
    }

    public void setXML(String strXML) {

        // With null XML, the selection made by checkWarehouses is kept.
        if (strXML != null) {
            PreferencesXML xmlp = new PreferencesXML(strXML);
            String mfgId = xmlp.get("specificMfg");
            xmlp.get("rbCons", rbCons);
            xmlp.get("rbResell", rbResell);
            specificMfg.setManufacturerID(mfgId);
        }

    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code
    // ">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        specificMfg = new LabeledManufacturer();
        rbCons = new JRadioButton();
        rbResell = new JRadioButton();
        
        setLayout(new GridBagLayout());
        
        specificMfg.setLocalWHSE(true);
        specificMfg.setRole("Single Manufacturer");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spans both button columns in the row below.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(specificMfg, gridBagConstraints);
        
        buttonGroup1.add(rbCons);
        rbCons.setText("Consignment");
        // Stays disabled until checkWarehouses finds a warehouse of this type.
        rbCons.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        add (rbCons, gridBagConstraints);

        buttonGroup1.add(rbResell);
        rbResell.setText("Resell");
        rbResell.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(rbResell, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
}
