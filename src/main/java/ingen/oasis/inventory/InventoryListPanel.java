/*
 * Lists inventory records such as warehouses, stock rows, picks, receipts, audits and transfers in
 * a table, and runs the list commands on what the user selects. The constructor first loads
 * incomplete picks, and setData picks a table model and preference flavor from the type of the
 * first record. Open, delete and print each dispatch on the runtime class of the selected records.
 * After a delete, the list is reloaded through the registered Find feature's Refresh
 * implementation.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.PanelListing;

import istad.chs.DBLogin;
import istad.chs.Frame;
import istad.chs.NoAccessException;
import istad.chs.UserLogin;
import istad.chs.inventory.AuditEditor;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_AUDIT;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_TRANSFER;
import istad.chs.inventory.PickEditor;
import istad.chs.inventory.PickPrint_dialog;
import istad.chs.inventory.TransferEditor;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The panel used for the list frame
 */
public class InventoryListPanel extends PanelListing
{

	/**
	 * Constructs a new list panel with the inventoryListPanel
	 * configuration file
	 */
	public InventoryListPanel()
	{
		super("InventoryListPanel_Configuration.xml");
		
		try {
			// Loads the user's incomplete picks as the initial contents and commits afterward; any
			// failure is only logged, so construction still completes.
			DBObject[] picks =
			    CHSC_WHSE_PICK.getIncompletePicks(UserLogin.getContext(), true);
			setData(picks, "Showing Incomplete Picks");
			UserLogin.getContext().getAnyConnection().commit();
		} catch (Exception ex)
		{
			Debug.log(ex);
		}
	}

	/**
     * Sets this ListPanel to show the table model's string
	 * based on the DBObject passed in
     * @see ingen.oasis.core.PanelListing#setData(DBObject[], String)
	 */
	public void setData(DBObject[] dbos, String strContent)
	{
	  // The table model and preference flavor come from the type of the first element only, so all
	  // elements are expected to share it. Other rows (an audit or transfer first) and an empty array
	  // take the general model; a null array throws here.
	  DBObject dbo = null;
	  if(dbos.length > 0)
	    dbo = dbos[0];

	  // Picks and receipts share the transaction model and differ only in preference flavor, while
	  // stock rows get their own stock model.
	  if(dbo instanceof CHSC_WHSE_PICK)
	  {
	    setPreferencesFlavor("Table",null);
	    super.setData(new InventoryListPanel_transaction(getContext(), dbos), strContent);
	  }
	  else if(dbo instanceof CHSC_WHSE_RECEIVED)
      {
      
        setPreferencesFlavor("Receipt",null);
        super.setData(new InventoryListPanel_transaction(getContext(), dbos), strContent);
      }
	  else if(dbo instanceof CHSC_WHSE_INVENTORY)
      {
        setPreferencesFlavor("Inventory",null);
        super.setData(new InventoryListPanel_StockTableModel(getContext(), dbos), strContent);
      }
	  else
      {
        setPreferencesFlavor("Warehouse",null);
        super.setData(new InventoryListPanel_TableModel(getContext(), dbos), strContent);
      }
    }

	/**
	 * The open command
	 */
	public void CMDOpen()
	{
	  DBObject[] dbos = getSelected();

	  // Nothing happens without a selection; with several rows selected, only the first one is
	  // opened.
	  if (dbos != null && dbos.length > 0)
	  {
	  	Frame.setWaitCursor();
	  	
	    if (dbos[0] instanceof CHSC_WAREHOUSE)
	    {
	      CHSC_WAREHOUSE warehouse = (CHSC_WAREHOUSE)dbos[0];
	      // A warehouse opens with no part, whereas an inventory row below opens the same editor
	      // positioned at its part number.
	      WarehouseEditor.editAtPart(this, warehouse.getWarehouseID(), null);
	    }
	    else if (dbos[0] instanceof CHSC_WHSE_AUDIT)
	    {
	      CHSC_WHSE_AUDIT audit = (CHSC_WHSE_AUDIT)dbos[0];
	      AuditEditor.edit(this,audit.getDBID(),audit.getAuditID());
	    }
	    else if (dbos[0] instanceof CHSC_WHSE_PICK)
	    {
	      CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbos[0];
	      PickEditor.edit(this,pick.getDBID(),pick.getPickID());
	    }
	    else if (dbos[0] instanceof CHSC_WHSE_RECEIVED)
	    {
	      CHSC_WHSE_RECEIVED receipt = (CHSC_WHSE_RECEIVED)dbos[0];
	      ReceiptEditor.edit(receipt, UserLogin.getContext(), this);
	    }
	    else if (dbos[0] instanceof CHSC_WHSE_TRANSFER)
	    {
	      CHSC_WHSE_TRANSFER transfer = (CHSC_WHSE_TRANSFER)dbos[0];
	      TransferEditor.edit(this,transfer.getDBID(),transfer.getTransferID());
	    }
	    else if (dbos[0] instanceof CHSC_WHSE_INVENTORY)
	    {
	      CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbos[0];
	      WarehouseEditor.editAtPart(this,inv.getWarehouseID(),inv.getPartNumber());
	    }
	    
	    // Records of any type not listed above fall through, and only the cursor is reset.
	    Frame.setDefaultCursor();
	  }
	}

	/**
	 * The Find command
	 */
	public void CMDFind()
	{
	  // A null result from the search leaves the current list unchanged.
	  DBObject[] dbos = PickFind.activate(this);
	  if (dbos != null)
	    setData(dbos, "Showing search results");
	}

	/**
	 * The delete command
	 */
	public void CMDDelete()
	{
      // The same access pair is requested again when a connection is fetched for each delete.
      if(UserLogin.hasAccess(131072,8))
      {
        try
        {
    	  // Acts on getSelectedItem, not the getSelected array that open and print use.
    	  DBObject obj = getSelectedItem();
          if(obj instanceof CHSC_WAREHOUSE)
          {
            CHSC_WAREHOUSE whse = (CHSC_WAREHOUSE)obj;
            if(whse != null)
            {
              int nReturn = Question.question(this,
                  "Delete Warehouse?","Ok to delete Warehouse '" +
                      whse.getWarehouseID() + "'?",14);
              // The record is deleted only when the question dialog returns 2; any other answer
              // leaves it in place.
              if(nReturn == 2)
              {
                whse.delete(DBLogin.getConnection(this, 131072, 8));
              }
            }
          }
          if(obj instanceof CHSC_WHSE_AUDIT)
          {
            CHSC_WHSE_AUDIT audit = (CHSC_WHSE_AUDIT)obj;
            if(audit != null)
            {
              int nReturn = Question.question(this,
                  "Delete Audit?","Ok to delete Audit '" +
                      audit.getDescription() + "'?",14);
              if(nReturn == 2)
              {
                audit.delete(DBLogin.getConnection(this, 131072, 8));
              }
            }
          }
          if(obj instanceof CHSC_WHSE_PICK)
          {
            CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)obj;
            if(pick != null)
            {
              int nReturn = Question.question(this,
                  "Delete Pick?","Ok to delete Pick for PO '" +
                      pick.getRelatedOrder() + "'?",14);
              if(nReturn == 2)
              {
                pick.delete(DBLogin.getConnection(this, 131072, 8));
              }
            }
          }
          if(obj instanceof CHSC_WHSE_RECEIVED)
          {
            CHSC_WHSE_RECEIVED rcv = (CHSC_WHSE_RECEIVED)obj;
            if(rcv != null)
            {
              int nReturn = Question.question(this,
                  "Delete Receipt?","Ok to delete Receipt '" +
                      rcv.getTrackingNumber() + "'?",14);
              if(nReturn == 2)
              {
                rcv.delete(DBLogin.getConnection(this, 131072, 8));
              }
            }
          }
          if(obj instanceof CHSC_WHSE_TRANSFER)
          {
            CHSC_WHSE_TRANSFER tfr = (CHSC_WHSE_TRANSFER)obj;
            if(tfr != null)
            {
              int nReturn = Question.question(this,
                  "Delete Transfer?","Ok to delete Transfer '" +
                      tfr.getDescription() + "'?",14);
              if(nReturn == 2)
              {
                  tfr.delete(DBLogin.getConnection(this, 131072, 8));
              }
            }
          }
          if(obj instanceof CHSC_WHSE_INVENTORY)
          {
            CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)obj;
            if(inv != null)
            {
              // Inventory rows are not deleted here; the user only gets a message pointing to the
              // Warehouse Editor.
              Question.question(this,
                      "Delete Inventory?","Unsupported function. Cannot delete inventory. \n" +
                              "Please delete inventory items from the Warehouse Editor.",
                              1);
            }
          }
          // The refresh below commits only after a search has run, so the delete commits itself.
          UserLogin.getContext().commit();
        }
        catch(SQLException ex)
        {
          // A failed delete or a denied connection is reported, and the refresh below still runs.
          Message.msg(this,"Could not delete Inventory transaction.",ex);
        }
        catch(NoAccessException nae)
        {
          Message.msg(this,"Could not delete Inventory transaction.",nae);
        }
        CMDRefresh();
      }
	}

	/**
	 * The print command
	 */
	public void CMDPrint()
	{
	  // Only picks are printed: other selected types are skipped, and if no picks remain the print
	  // dialog is not opened.
	  DBObject[] dbos = getSelected();
	  Vector v = new Vector();
	  for(int nIndex = 0;nIndex < dbos.length;nIndex++)
	  {
	    if (dbos[nIndex] instanceof CHSC_WHSE_PICK)
	    {
	      v.add(dbos[nIndex]);
	    }
	  }
	  if (v.size() > 0)
	  {
	    // Copies the filtered picks out of the untyped Vector into a typed array for the print
	    // dialog.
	    CHSC_WHSE_PICK[] picks = new CHSC_WHSE_PICK[v.size()];
	    for(int nIndex = 0;nIndex < picks.length;nIndex++)
		{
		  picks[nIndex] = (CHSC_WHSE_PICK)v.get(nIndex);
		}

	    //	print the selected picks
	    PickPrint_dialog.activate(this,picks);
      }
	}

	/**
	 * The refresh command
	 */
	public void CMDRefresh()
	{
		FeatureAction action = new FeatureAction(null,this,this,"Refresh");
		// Reloading is delegated to the Find feature's Refresh implementation, with this panel
		// passed in the action, so this class holds no reload logic of its own.
		FeatureRegistry.getInstance().getFeature("ingen.oasis.inventory.feature.Find").getImplementation("Refresh").action(action);
	}
	
  /**
   * test to determine if user has reports access
   * @return boolean - true if report access; false if not
   */
  protected boolean hasReportsAccess()
  {
    // Uses the same first argument as the delete check, with 64 as the second value;
    // hasAdminAccess below uses 32.
    return getContext().hasAccess(131072,64);
  }

  /**
   * test to determine if user has admin access
   * @return boolean - true if admin access; false if not
   */
  protected boolean hasAdminAccess()
  {
    return getContext().hasAccess(131072,32);
  }
}
