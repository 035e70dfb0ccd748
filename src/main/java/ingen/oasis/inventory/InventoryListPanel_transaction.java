/*
 * Builds the read-only transaction table for warehouse rows, combining computed columns with plain
 * field bindings for shipping, freight, tracking and audit fields. Computed cells test each row's
 * runtime type to produce a type label, a pick status name, a customer name found through a pick's
 * purchase order, and a receipt's PO number. Here the status column reads through the model
 * context's connection instead of opening a transaction, and commits that connection after each
 * pick lookup. Columns appear in the order init adds them.
 */
package ingen.oasis.inventory;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_PICK_STATUS;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_AUDIT;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_TRANSFER;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

public class InventoryListPanel_transaction extends ROTableModel
{
	

	public InventoryListPanel_transaction(UserContext context, DBObject[] data)
	{
		super(context, data);
		
		init();
	}
	public class DBOTypeColumn extends DBOColumn
	{
		public DBOTypeColumn()
		{
			super("Type", TextEditor.class, "");
		}
		
		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}
			if (dbo instanceof CHSC_WAREHOUSE)
				return "Warehouse";
			else if (dbo instanceof CHSC_WHSE_PICK)
				return "Pick";
			else if (dbo instanceof CHSC_WHSE_AUDIT)
				return "Audit";
			else if (dbo instanceof CHSC_WHSE_RECEIVED)
				return "Receipt";
			else if (dbo instanceof CHSC_WHSE_TRANSFER)
				return "Transfer";
			else if (dbo instanceof CHSC_WHSE_INVENTORY)
				return "Inventory";
			else
				return "";
		}
	}
	public class DBOStatusColumn extends DBOColumn
	{
		public DBOStatusColumn()
		{
			super("Status", TextEditor.class, "");
		}
		public Object getValueAt(int nRow)
		{
			Object o = null;
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}
			// Only pick rows get a status, and all other rows return null without touching the
			// database. A failed lookup is logged and leaves null.
			if (dbo instanceof CHSC_WHSE_PICK)
				try
				{
					CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbo;
					o=CHSC_PICK_STATUS.getByCode(getContext().getAnyConnection(),pick.getStatus()).getName();
					getContext().getAnyConnection().commit();
					
				}catch(Exception ex){
					Debug.log(ex);
				}
					
			return o;
		}
	}
	
	public class DBOCustomerColumn extends DBOColumn
	{
		/**
		 * Context handed in from init. Each pick lookup commits it, including when the pick has no
		 * PO.
		 */
		UserContext context;
		public DBOCustomerColumn(UserContext context)
		{
			super("Customer", TextEditor.class, "");
			this.context=context;
		}
		
		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}
			String strDistributorID = null;
			if (dbo instanceof CHSC_WAREHOUSE)
				;
			else if (dbo instanceof CHSC_WHSE_PICK){
				CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbo;
				try {
					CHSC_PO po = pick.getPO(context);
					// A pick without a PO keeps the customer null. Otherwise the distributor ID is
					// replaced by its name, and a failure is logged, leaving whatever value was
					// reached.
					if(po!=null)
					{
						strDistributorID = po.getDistributorID();
						strDistributorID = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strDistributorID);
					}
					context.commit();
				} catch (Exception ex) {
					Debug.log(ex);
				}
				
			}
			else if (dbo instanceof CHSC_WHSE_AUDIT)
				;
			else if (dbo instanceof CHSC_WHSE_RECEIVED)
				;
			else if (dbo instanceof CHSC_WHSE_TRANSFER)
				;
			else if (dbo instanceof CHSC_WHSE_INVENTORY)
				;
			return strDistributorID;
		}
	}
	
	public class DBOPONumberColumn extends DBOColumn
	{
		public DBOPONumberColumn()
		{
			super("PONumber", TextEditor.class, "");
		}
		
		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}
			// Only receipts have a PO number here. A failed lookup is logged and, like every other
			// row type, yields null.
			if (dbo instanceof CHSC_WHSE_RECEIVED){
				CHSC_WHSE_RECEIVED receipt = (CHSC_WHSE_RECEIVED)dbo;
				try {
					return receipt.getPONumber(getContext());
				} catch (Exception ex) {
					Debug.log(ex);
				}
				
			}
			return null;
		}
	}
	
	/**
	 * Computed columns are added first, then the field bindings, and the table shows them in this
	 * order.
	 */
	void init()
	{
		addColumn(new DBOStatusColumn());
		addColumn(new DBOTypeColumn());
		addColumn(new DBOCustomerColumn(getContext()));
		addColumn(new DBOPONumberColumn());
		addColumn(new DBOStatusColumn());
		addColumn(new DBOCustomerColumn(getContext()));
		addTextField("Release Number","TrackingNumber");
		addTextField("RelatedOrder");
		addTextField("FreightType");
		addTextField("Carrier","SCAC");
		addDateField("DateReceived");
		addDateField("DateShipped");
		addTextField("DBID");
		addTextField("ManufacturerID");
		addTextField("Notes");
		addNumberField("PickID");
		addTextField("ProNumber");
		addTextField("Payment Terms","Terms");
		addTextField("ReceivedID");
		addTextField("SCAC");
		addTextField("ShippingCharges");
		addTextField("ShipName");
		addTextField("ShipLine1");
		addTextField("ShipLine2");
		addTextField("ShipCity");
		addTextField("ShipState");
		addTextField("ShipZip");
		addTextField("ShipCountry");
		addTextField("ShipMark");
		addTextField("ShipCallAhead");
		addTextField("SONumber");
		addTextField("TrackingNumber");
		addDateField("CreateDate");
		addUserField("CreateUserID");
		addDateField("UpdateDate");
		addUserField("UpdateUserID");
	
	}
}
