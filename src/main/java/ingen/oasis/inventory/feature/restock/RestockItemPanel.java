/*
 * One checkable row of the restock dialog. setValues fills the labels and keeps the manufacturer,
 * part and recommended quantity, which the dialog's create reads back through the getters.
 * Clicking the brand or part label toggles the check box, and a row that recommends zero is
 * unchecked and locked.
 */
package ingen.oasis.inventory.feature.restock;

import java.awt.Color;

public class RestockItemPanel extends javax.swing.JPanel {
	/**
	 * Manufacturer ID passed in as the brand; the dialog looks the manufacturer up by this value
	 * when it builds the order line.
	 */
	String strMFG;
	String strPart;
	/**
	 * Quantity ordered for this row; in this class only setValues assigns it, always to the
	 * recommended value, and it is 0 until then.
	 */
	int nQuantity=0;
    /** Creates new form RestockItemPanel */
    public RestockItemPanel() {
        initComponents();
    }
    
    public RestockItemPanel(boolean bSelected,String strBrand,String strPart,int nOnHand,int nReserved,int nLow,int nHigh,int nOnWHSEPO,int nBackordered,int nRecommended){
    	this();
    	setValues(bSelected,strBrand,strPart,nOnHand,nReserved,nLow,nHigh,nOnWHSEPO,nBackordered,nRecommended);
    }
    
    /**
     * Numbers are shown as plain text; low and high are whatever the caller passes, and the dialog
     * fills them from the reorder-at and overstock levels.
     */
    public void setValues(boolean bSelected,String strBrand,String strPart,int nOnHand,int nReserved,int nLow,int nHigh,int nOnWHSEPO,int nBackordered,int nRecommended){
    	this.strMFG=strBrand;
    	this.strPart=strPart;
    	this.nQuantity=nRecommended;
    	chkSelected.setSelected(bSelected);
    	lblBrand.setText(strBrand);
    	lblPartNumber.setText(strPart);
    	lblOnHand.setText(""+nOnHand);
    	lblReserved.setText(""+nReserved);
    	lblLow.setText(""+nLow);
    	lblHigh.setText(""+nHigh);
    	lblOnWHSEPO.setText(""+nOnWHSEPO);
    	lblBackordered.setText(""+nBackordered);
    	lblRecommended.setText(""+nRecommended);
    	
    	// A zero recommendation can't be ordered, so the row is forced off and disabled even when
    	// bSelected is true, and the figure turns red.
    	if (nQuantity==0){
    		// The tooltip is set only when on-hand plus on-order stock already exceeds the low
    		// level, for example 2 on hand plus 10 on order against a low of 5.
    		if (nOnWHSEPO+nOnHand>nLow){
    			this.setToolTipText("A restock order for this part has already been issued.");
    		}
    		
    		chkSelected.setSelected(false);
    		chkSelected.setEnabled(false);
    		lblRecommended.setForeground(Color.red);
    		
    		// Lays the row out again after the changes above.
    		this.invalidate();
	    	this.validate();
    	}
    }
    
    /**
     * create adds an order line only for rows where this returns true.
     */
    public boolean isSelected(){
    	return chkSelected.isSelected();
    }
    
    public String getPart(){
    	return strPart;
    }
    
    public String getMFG(){
    	return strMFG;
    }
    
    public int getQuantity(){
    	return nQuantity;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        chkSelected = new javax.swing.JCheckBox();
        lblBrand = new javax.swing.JLabel();
        lblPartNumber = new javax.swing.JLabel();
        lblOnHand = new javax.swing.JLabel();
        lblReserved = new javax.swing.JLabel();
        lblLow = new javax.swing.JLabel();
        lblHigh = new javax.swing.JLabel();
        lblOnWHSEPO = new javax.swing.JLabel();
        lblBackordered = new javax.swing.JLabel();
        lblRecommended = new javax.swing.JLabel();

        // The left FlowLayout with gap 5 and widths matching the dialog's header keep each cell
        // under its column title.
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        chkSelected.setPreferredSize(new java.awt.Dimension(20, 20));
        add(chkSelected);

        lblBrand.setPreferredSize(new java.awt.Dimension(60, 14));
        lblBrand.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblBrandMouseClicked(evt);
            }
        });

        add(lblBrand);

        lblPartNumber.setPreferredSize(new java.awt.Dimension(150, 14));
        lblPartNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblPartNumberMouseClicked(evt);
            }
        });

        add(lblPartNumber);

        lblOnHand.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblOnHand.setPreferredSize(new java.awt.Dimension(55, 14));
        add(lblOnHand);

        lblReserved.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblReserved.setPreferredSize(new java.awt.Dimension(65, 14));
        add(lblReserved);

        lblLow.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblLow.setPreferredSize(new java.awt.Dimension(55, 14));
        add(lblLow);

        lblHigh.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblHigh.setPreferredSize(new java.awt.Dimension(55, 14));
        add(lblHigh);

        lblOnWHSEPO.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblOnWHSEPO.setPreferredSize(new java.awt.Dimension(105, 14));
        add(lblOnWHSEPO);

        lblBackordered.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBackordered.setPreferredSize(new java.awt.Dimension(105, 14));
        add(lblBackordered);

        lblRecommended.setForeground(new java.awt.Color(0, 51, 255));
        lblRecommended.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblRecommended.setPreferredSize(new java.awt.Dimension(95, 14));
        add(lblRecommended);

    }//GEN-END:initComponents

    /**
     * A click on the brand or part label flips the check box only while the row is enabled, so a
     * zero-quantity row stays unchecked.
     */
    private void lblBrandMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblBrandMouseClicked
        if (chkSelected.isEnabled())
        	chkSelected.setSelected(!chkSelected.isSelected());
    }//GEN-LAST:event_lblBrandMouseClicked

    /**
     * Same toggle as the brand label, so either label can be clicked.
     */
    private void lblPartNumberMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPartNumberMouseClicked
        if (chkSelected.isEnabled())
        	chkSelected.setSelected(!chkSelected.isSelected());
    }//GEN-LAST:event_lblPartNumberMouseClicked
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkSelected;
    private javax.swing.JLabel lblBackordered;
    private javax.swing.JLabel lblBrand;
    private javax.swing.JLabel lblHigh;
    private javax.swing.JLabel lblLow;
    private javax.swing.JLabel lblOnHand;
    private javax.swing.JLabel lblOnWHSEPO;
    private javax.swing.JLabel lblPartNumber;
    private javax.swing.JLabel lblRecommended;
    private javax.swing.JLabel lblReserved;
    // End of variables declaration//GEN-END:variables
    
}
