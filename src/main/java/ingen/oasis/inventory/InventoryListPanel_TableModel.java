/*
 * Builds a read-only table whose rows can be warehouses, picks, audits, receipts, transfers or
 * inventory records. Four computed columns inspect each row's runtime type: a type label, a
 * warehouse ID, a status name resolved from a code table, and a customer name reached through a
 * pick's purchase order. The remaining columns are plain field bindings covering the fields of
 * those row types. Columns appear in the order init adds them.
 */
package ingen.oasis.inventory;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_AUDIT_STATUS;
import istad.chs.inventory.CHSC_PICK_STATUS;
import istad.chs.inventory.CHSC_RECEIVED_STATUS;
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

public class InventoryListPanel_TableModel extends ROTableModel
{


	public InventoryListPanel_TableModel(UserContext context, DBObject[] data)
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
		
		/**
		 * A missing row gives null, and a row matching none of the listed types gets an empty
		 * label.
		 */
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
	public class DBOCustomerColumn extends DBOColumn
	{
		/**
		 * Context captured at construction and used for every lookup and commit in this column,
		 * instead of the fresh per-cell transaction that the status column opens.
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
			// Stays null for every row type except picks, so only pick rows can show a customer.
			String strDistributorID = null;
			if (dbo instanceof CHSC_WAREHOUSE)
				;
			else if (dbo instanceof CHSC_WHSE_PICK){
				CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbo;
				try {
					// The distributor ID is replaced by its name. If the name lookup throws, the
					// error is logged and the ID is shown instead. A pick with no PO leaves the
					// customer null, and the commit still runs.
					CHSC_PO po = pick.getPO(context);
					if (po != null)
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

	public class DBOWarehouseIDColumn extends DBOColumn
	{
		public DBOWarehouseIDColumn()
		{
			super("WarehouseID", TextEditor.class, "");
		}
		
		public Object getValueAt(int nRow)
		{
			// Warehouse and inventory rows give their single warehouse ID, and picks and receipts
			// give whatever getWarehouses returns. Audits, transfers and other rows leave null.
			Object o = null;
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
				return null;
			
			if (dbo instanceof CHSC_WAREHOUSE){
				CHSC_WAREHOUSE whse = (CHSC_WAREHOUSE)dbo;
				o=whse.getWarehouseID();
			}
			else if (dbo instanceof CHSC_WHSE_PICK){
				CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbo;
				o=pick.getWarehouses();
			}
			else if (dbo instanceof CHSC_WHSE_RECEIVED){
				CHSC_WHSE_RECEIVED receipt = (CHSC_WHSE_RECEIVED)dbo;
				o=receipt.getWarehouses();
			}
			else if (dbo instanceof CHSC_WHSE_INVENTORY){
				CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;
				o=inv.getWarehouseID();
			}
			return o;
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
				return null;
			// One transaction per cell. Pick and receipt codes are resolved through its
			// connection, picks by status and receipts by state, while the audit lookup takes no
			// connection. Other row types leave null, and any exception from a lookup is logged
			// and also leaves null.
			try (UserContext context = getContext().startTransaction()) {
				
				if (dbo instanceof CHSC_WHSE_PICK){
					CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK)dbo;
					o=CHSC_PICK_STATUS.getByCode(context.getAnyConnection(),pick.getStatus()).getName();
				}
				else if (dbo instanceof CHSC_WHSE_RECEIVED){
					CHSC_WHSE_RECEIVED receipt = (CHSC_WHSE_RECEIVED)dbo;
					o=CHSC_RECEIVED_STATUS.getByCode(context.getAnyConnection(),receipt.getState()).getName();
				}
				else if (dbo instanceof CHSC_WHSE_AUDIT) {
					CHSC_WHSE_AUDIT audit = (CHSC_WHSE_AUDIT)dbo;
					o=CHSC_AUDIT_STATUS.getByCode(audit.getStatus()).getName();
				}
			}
			catch(Exception ex) {
				Debug.log(ex);
			}
			return o;
		}
	}
	void init()
	{
		// The four computed columns lead the table, in this order, before the plain field columns.
		addColumn(new DBOTypeColumn());
		addColumn(new DBOWarehouseIDColumn());
		addColumn(new DBOStatusColumn());
		addColumn(new DBOCustomerColumn(getContext()));
		
		
		addDateField("DateReceived");
		
		addTextField("SCAC");
		addTextField("Notes");
		
		addNumberField("CountOnHand");
		addDateField("CreateDate");
		addUserField("CreateUserID");
		addTextField("DBID");
		addDateField("DateOfAudit");
		addCurrencyField("Expense");
		addDateField("LastInventory");
		addTextField("LocationID");
		addTextField("MailCity");
		addTextField("MailCountry");
		addTextField("MailCounty");
		addTextField("MailLine1");
		addTextField("MailLine2");
		addTextField("MailState");
		addTextField("MailZip");
		addTextField("ManufacturerID");
		addTextField("Name");

		addDateField("NextInventory");

		addTextField("PO");
		addTextField("PartNumber");
		addTextField("PickID");
		addTextField("ReceivedID");
		addTextField("TransferID");
		addDateField("UpdateDate");
		addUserField("UpdateUserID");

	}
}
