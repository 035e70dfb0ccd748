/*
 * Builds a modal list of parts that need restocking and turns the checked rows into one new
 * purchase order. activate creates the dialog and calls setValues before showing it. setValues
 * settles the warehouse kind and warehouse ID, then calls addLine for each part. The parts come
 * either from the given order's lines or from the inventory of a manufacturer the user picks.
 * addLine computes a recommended quantity from reorder settings and stock figures and appends one
 * RestockItemPanel row to pnlItems. create reads the checked rows back, builds an order for the
 * kind in nKind and hands it to the order editor.
 */
package ingen.oasis.inventory.feature.restock;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.orders.OrderEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_REORDER;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.orders.CHSC_PO_TYPE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;

public class CreateRestockDialog extends javax.swing.JDialog {
	// 0 = neither consignment nor resell, 1 = consignment, 2 = resell
	int nKind;
	/**
	 * The order the dialog was opened from, or null when it was opened without one.
	 */
	CHSC_PO po;
	/**
	 * Manufacturer for a new consignment order: loaded from the given order, in the warehouse
	 * step, or chosen by the user; create calls it for kind 1, so if it is null there the call
	 * throws and create shows its error message.
	 */
	CHSC_MANUFACTURERS mfg;
    /** Creates new form CreateRestockDialog */
    public CreateRestockDialog(javax.swing.JFrame parent) {
        super(parent);
        initComponents();
    }
    public CreateRestockDialog(javax.swing.JDialog parent) {
        super(parent);
        initComponents();
    }
    
    /**
     * Must run before the dialog is shown, because the dialog is modal and nothing else adds rows;
     * failed lookups are logged and skipped, so the dialog can open with no rows at all.
     */
    public void setValues(CHSC_PO po){
    	this.po=po;
    	UserContext context=UserLogin.getContext();
    	String strWHSE=null;
    	// -1 marks a failed warehouse count, and in that case the consignment-or-resell question
    	// below is not asked.
    	int nCount=-1;
    	
    	try{
    		// Counts the warehouses returned for kind 0; the count decides below whether the user
    		// must choose a kind.
    		CHSC_WAREHOUSE[] warehouses=CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(),0);
    		nCount=warehouses.length;
    	}
    	catch(Exception ex){
    		Debug.log(ex);
    	}
    	
    	// A given order fixes the kind from its own flags: buy-sell becomes resell, while
    	// commissioned becomes consignment and also loads the order's manufacturer.
    	if (po!=null){
	 	   if (po.isBuySell()){
	 		   nKind=2;
	 	   }
	 	   else if (po.isCommissioned()){
	 		   nKind=1;
	 		   try{
	 			   mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,po.getManufacturerID());
	 		   }
	 		   catch(Exception ex){
	 			   Debug.log(ex);
	 		   }
	 	   }
	 	   else {
	 		   nKind=0;
	 	   }
	   }
    	else if (nCount!=-1&&nCount>1){
    		String strResponse=Question.question(this,"Choose Warehouse","Which warehouse would you like to restock?","Consignment","Resell");
    		if (strResponse.equals("Resell"))
    			nKind=2;
    		else
    			nKind=1;
    	}
    	else{
    		nKind=0;
		}
    	
    	
    	try{
    		// The first warehouse found overrides nKind from its resell flag, so kind 0 becomes 1
    		// or 2 whenever a warehouse exists. If none is found or the lookup fails, strWHSE
    		// stays null. A given order that becomes kind 1 this way supplies the manufacturer.
    		CHSC_WAREHOUSE[] whse=CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(),nKind);
    		if (whse!=null&&whse.length>0&&whse[0]!=null){
    			strWHSE=whse[0].getWarehouseID();
    			if (whse[0].isResell()){
    				nKind=2;
    			}
    			else{
    				nKind=1;
    				if (po!=null&&mfg==null)
    					mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,po.getManufacturerID());
    			}
    		}
    	}
    	catch(Exception ex){
    		Debug.log(ex);
    	}
    	
    	// Each order line with both a part number and a manufacturer ID becomes a candidate row,
    	// so one order can yield rows for several manufacturers; a failing line is logged and the
    	// rest continue.
    	if (po!=null){
    		for(int n=0;n<po.getRowCount();n++){
    			CHSC_POLINE line=po.getLine(n);
    			if (line!=null&&!StringExtras.isBlankNULL(line.getPartNumber())&&!StringExtras.isBlankNULL(line.getManufacturerID())){
    				String strPart=line.getPartNumber();
    				String strMFG=line.getManufacturerID();
    				try{
    					addLine(context,strWHSE,strPart,strMFG);
    				}
    				catch(Exception ex){
    	    			Debug.log(ex);
    	    		}
    			}
    		}
    	}else{
    		try{
    			// manufacturer type passed to the selection dialog for each warehouse kind
    			int nType=-1;
    			
    			if (nKind==0)
    				nType=3;
    			if (nKind==1)
    				nType=2;
    			if (nKind==2)
    				nType=1;
    			
    			// If the user picks no manufacturer, mfg stays null and no rows are added.
    			mfg=Select.getInstance().selectManufacturer(context,this,true,true,null,nType);
    			
    			if (mfg!=null){
    				// Loads every inventory row for the chosen manufacturer in the warehouse found
    				// by the warehouse step.
    				String strQuery=" SELECT "+CHSC_WHSE_INVENTORY.getSelectListS()+" FROM CHSC_WHSE_INVENTORY "+
    								" WHERE ManufacturerID = "+CHSC_WHSE_INVENTORY.quote(mfg.getManufacturerID())+" AND WarehouseID = "+CHSC_WHSE_INVENTORY.quote(strWHSE);
    				CHSC_WHSE_INVENTORY[] inv=CHSC_WHSE_INVENTORY.loadObjects(context.getAnyConnection(),strQuery);
    				// A part stocked in several locations has one row each; addLine covers the whole warehouse.
    				java.util.HashSet<String> listed=new java.util.HashSet<String>();
    				
    				for(int n=0;n<inv.length;n++){
	        			CHSC_WHSE_INVENTORY line=inv[n];
	        			// listed.add returns false for a manufacturer/part pair already seen, so a
	        			// part stored in three locations yields one row, not three.
	        			if (line!=null&&!StringExtras.isBlankNULL(line.getPartNumber())&&!StringExtras.isBlankNULL(line.getManufacturerID())&&listed.add(line.getManufacturerID()+"/"+line.getPartNumber())){
	        				String strPart=line.getPartNumber();
	        				String strMFG=line.getManufacturerID();
	        				try{
	        					addLine(context,strWHSE,strPart,strMFG);
	        				}
	        				catch(Exception ex){
	        	    			Debug.log(ex);
	        	    		}
	        			}
	        		}
    			}
    			
    		}
    		catch(Exception ex){
    			Debug.log(ex);
    		}
    	}
    }
    
    /**
     * Adds a row only when the part has a reorder point in the warehouse and is low; with no
     * reorder point it returns without a row. Exceptions go to the caller, which logs them and
     * moves on to the next part.
     */
    private void addLine(UserContext context,String strWHSE,String strPart,String strMFG) throws Exception{
    	CHSC_WHSE_REORDER point=CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(),strWHSE,strMFG,strPart);
    	if (point!=null){
			int nOnHand=point.getCountOnHand(context.getAnyConnection());
			int nReserved=point.getCountOnReserve(context.getAnyConnection());
			int nOnWHSEPO=0;
			// Sums quantities only on lines for this exact manufacturer and part, since the
			// restock orders returned can carry other parts too.
			CHSC_PO pos[]=CHSC_PO_Factory.getInstance().getRestockOrdersForPart(context,strMFG,strPart,false,true);
			if (pos!=null&&pos.length>0){
				for(CHSC_PO order : pos){
					for(int nPO=0;nPO<order.getRowCount();nPO++){
						CHSC_POLINE poline=order.getLine(nPO);
						if (strMFG.equals(poline.getManufacturerID())&&strPart.equals(poline.getPartNumber())){
							nOnWHSEPO+=poline.getQuantity();
						}
					}
				}
			}
			int nBackordered=CHSC_WHSE_INVENTORY.getCountBackordered(context.getAnyConnection(),strMFG,strPart);
			// The target covers the reorder-to level plus every backordered unit; current stock
			// counts what is free now plus what is already on restock orders.
			int nTarget=nBackordered+point.getReorderTo();
			int nATP=nOnHand-nReserved;
			int nCurrentQTY=nATP+nOnWHSEPO;
			// Quantities grow in whole multiples of the reorder unit; a unit of zero or less is
			// treated as 1, so both loops below always end.
			int nUnits=point.getReorderUnits();
			if (nUnits<=0)
				nUnits=1;
			// Worked example: on hand 4, reserved 1, on order 2, backordered 3, reorder-at 5,
			// reorder-to 10, units 6 give ATP 3, current 5 and target 13; the first loop stops at
			// 6, and the second adds one more unit to reach 12, since 6 + 5 = 11 < 13.
			if (nOnHand<=point.getReorderAt()||nCurrentQTY<nTarget){
				int nRecommended=0;
				// Stock is topped up to reorder-to only when current stock is at or below
				// reorder-at; a part listed only because it misses the target skips this step.
				if (nCurrentQTY<=point.getReorderAt()){
					while (nRecommended<point.getReorderTo()-nCurrentQTY){
						nRecommended+=nUnits;
					}
				}
				// Backorders are covered next. The result can stay 0: on hand 2 at reorder-at 5,
				// with 10 already on order and a target of 10, is listed but recommends nothing.
				if (nRecommended+nCurrentQTY<nTarget){
					while (nRecommended+nCurrentQTY<nTarget){
						nRecommended+=nUnits;
					}
				}
				
				// The row starts checked; on hand and reserved are read again for display, low
				// shows reorder-at and high shows the overstock level.
				pnlItems.add(new RestockItemPanel(true,strMFG,strPart,point.getCountOnHand(context.getAnyConnection()),point.getCountOnReserve(context.getAnyConnection()),point.getReorderAt(),point.getOverstock(),nOnWHSEPO,nBackordered,nRecommended));
			}
    	}
    }
    
    /**
     * Builds one order from the checked rows, for nKind 1 or 2 only; with kind 0, order stays
     * null, nothing happens and the dialog stays open. On success the order opens in the editor
     * and the dialog closes; on any exception the error is shown and the dialog stays open.
     */
    public void create(){
    	UserContext context=UserLogin.getContext();
    	CHSC_PO order=null;
    	try{
    			if (nKind==1){
    				order=CHSC_PO_Factory.getInstance().newCHSC_PO(context,false);
    				
    				int nType=-1;
					try{
						CHSC_PO_TYPE type=CHSC_PO_TYPE.getRestock(context.getAnyConnection());
						
						if (type==null)
							throw new Exception("No restock type found.");
						
						nType=type.getOrderType();
					}
					catch(Exception ex){
						StringWriter sw=new StringWriter();
	    				PrintWriter pw=new PrintWriter(sw);
	    				ex.printStackTrace(pw);
						Message.msg(this,"Error creating restock order.","The restock order type was not found. Please re-add the order type by going to Orders > File > Configuration, and from the Order Types tab select a type as \"Restock\".\n\n"+sw.toString());
					}
					
					order.setOrderType(nType);
					
    				order.setManufacturerID(mfg.getManufacturerID());
    			}
    			else if (nKind==2) {
    				// For a resell order with no restock type found, the order type is left as the
    				// factory set it.
    				order=CHSC_PO_Factory.getInstance().newCHSC_PO(context,true);
    				CHSC_PO_TYPE type=CHSC_PO_TYPE.getRestock(context.getAnyConnection());
    				if (type!=null)
    					order.setOrderType(type.getOrderType());
    			}
    		
    		if (order!=null){
	    		// Rows are read in display order, and each checked one becomes the next order
	    		// line, indexed by the current row count.
	    		for(Component cmp : pnlItems.getComponents()){
	    			if (cmp instanceof RestockItemPanel){
	    				RestockItemPanel pnl=(RestockItemPanel)cmp;
	    				
	    				if (pnl.isSelected()){
	    					// The manufacturer is looked up per row, because rows built from an
	    					// order's lines can differ in manufacturer.
	    					CHSC_MANUFACTURERS manu=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,pnl.getMFG());
	    					CHSC_POLINE line=order.addLine(manu,order.getRowCount());
		    				line.setPartNumber(pnl.getPart());
		    				line.setQuantity(pnl.getQuantity());
		    				// Only part and quantity come from the row; overage, sell price and
		    				// commission start at zero.
		    				line.setOverage(BigDecimal.ZERO);
		    				line.setSellPrice(BigDecimal.ZERO);
		    				line.setCommission(BigDecimal.ZERO);
		    				
		    				// Resell lines also get a net price, taken as the part's cost at its
		    				// hinted level from the price list for that manufacturer; the context
		    				// is committed after each lookup, and a part not found leaves the net
		    				// price unset.
		    				if (nKind==2){
		    					PriceListContext plc=new PriceListContext(context);
		    					plc.setDBO(order);
		    					plc.setManufacturerID(manu.getManufacturerID());
		    					plc.setStandardWaitTime();
		    					Part part=PriceList.getInstance().getPart(plc,pnl.getPart());
		    					context.commit();
		    					if (part!=null)
		    						line.setNetPrice(part.getCostAtLevel(part.getLevelHint()));
		    				}
	    				}
	    			}
	    		}
	    		
	    		order.createSplitsFromUserTerritory(context);
	    		
    			// The editor opens over the dialog's parent window, and only then is this dialog
    			// disposed.
    			OrderEditor.getInstance().editPO(getParent(),context,order);
	    		close();
    		}
    	}
    	catch(Exception ex){
    		Message.msg(this,"Error creating PO",ex);
    	}
    }
    
    public void close(){
    	this.dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlItems = new javax.swing.JPanel();
        pnlHeader = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        cmdCreate = new javax.swing.JButton();
        cmdClose = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // Closing the window disposes it, as Close and Cancel do; because the dialog is modal,
        // activate's setVisible call blocks until then.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create Restock Orders");
        setModal(true);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        // Rows stack top to bottom inside the scroll pane.
        pnlItems.setLayout(new javax.swing.BoxLayout(pnlItems, javax.swing.BoxLayout.PAGE_AXIS));

        jScrollPane1.setViewportView(pnlItems);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        pnlHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlHeader.setMinimumSize(new java.awt.Dimension(683, 18));
        pnlHeader.setPreferredSize(new java.awt.Dimension(820, 20));
        // Header widths 20, 60, 150, 55, 65, 55, 55, 105, 105 and 95 match the cells of
        // RestockItemPanel, which uses the same left FlowLayout with gap 5; change both together
        // or the columns drift apart.
        pnlHeader.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        // Empty label that holds the space above the rows' check box column.
        jLabel9.setPreferredSize(new java.awt.Dimension(20, 14));
        pnlHeader.add(jLabel9);

        jLabel2.setText("Brand");
        jLabel2.setPreferredSize(new java.awt.Dimension(60, 14));
        pnlHeader.add(jLabel2);

        jLabel3.setText("Part Number");
        jLabel3.setPreferredSize(new java.awt.Dimension(150, 14));
        pnlHeader.add(jLabel3);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("On Hand");
        jLabel4.setPreferredSize(new java.awt.Dimension(55, 14));
        pnlHeader.add(jLabel4);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("Reserved");
        jLabel5.setPreferredSize(new java.awt.Dimension(65, 14));
        pnlHeader.add(jLabel5);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("Low");
        jLabel6.setPreferredSize(new java.awt.Dimension(55, 14));
        pnlHeader.add(jLabel6);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("High");
        jLabel7.setPreferredSize(new java.awt.Dimension(55, 14));
        pnlHeader.add(jLabel7);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("On WHSE PO");
        jLabel8.setPreferredSize(new java.awt.Dimension(105, 14));
        pnlHeader.add(jLabel8);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("Backordered");
        jLabel11.setPreferredSize(new java.awt.Dimension(105, 14));
        pnlHeader.add(jLabel11);

        jLabel10.setForeground(new java.awt.Color(0, 51, 255));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("Recommended");
        jLabel10.setPreferredSize(new java.awt.Dimension(95, 14));
        pnlHeader.add(jLabel10);

        jPanel1.add(pnlHeader, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(400, 40));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Create restock orders:");
        jPanel2.add(jLabel1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel3.setPreferredSize(new java.awt.Dimension(400, 40));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdCreate.setText("Create");
        cmdCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCreateActionPerformed(evt);
            }
        });

        jPanel3.add(cmdCreate);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        jPanel3.add(cmdClose);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel3.add(cmdCancel);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
    /**
     * Cancel and Close both only dispose the dialog; neither builds an order.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        close();
    }//GEN-LAST:event_cmdCancelActionPerformed
    
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        close();
    }//GEN-LAST:event_cmdCloseActionPerformed
    
    private void cmdCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCreateActionPerformed
        create();
    }//GEN-LAST:event_cmdCreateActionPerformed
    
    /**
    * Opens the dialog over the window containing the given component.
    */
    public static void activate(Component cmp, CHSC_PO po) {
    	CreateRestockDialog dlg=null;
    	// The nearest enclosing dialog is preferred as owner over the frame; with neither found,
    	// no dialog is shown.
    	if (GUI.locateJDialog(cmp)!=null){
    		dlg = new CreateRestockDialog(GUI.locateJDialog(cmp));
    	}
    	else if (GUI.locateJFrame(cmp)!=null){
    		dlg = new CreateRestockDialog(GUI.locateJFrame(cmp));
    	}
    	
    	if (dlg!=null){
    		// setValues runs before setVisible, because the modal setVisible blocks until the
    		// dialog closes; the size set here replaces the packed size.
    		dlg.setValues(po);
    		dlg.setSize(820,350);
    		GUI.centerWindowOnWindow(dlg,cmp);
    		dlg.setVisible(true);
    	}
    }
    
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdCreate;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlHeader;
    private javax.swing.JPanel pnlItems;
    // End of variables declaration//GEN-END:variables
    
}
