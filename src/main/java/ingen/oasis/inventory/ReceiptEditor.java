/*
 * A modal Swing dialog that creates or edits one warehouse receiving receipt: header fields for
 * manufacturer, carrier code, PO and tracking numbers, date and notes, a packing-list table of
 * receipt lines, and an attachments tab. The static edit and newReceipt entry points decide the
 * warehouse type, build the dialog and show it only if a warehouse was found. The constructor
 * builds the widgets, loads the warehouse and header values, then builds the table; each receipt
 * line is held both in the receipt and in the table model at the same index. Saving copies the
 * form into the receipt, checks it, adds unknown parts to the manufacturer's parts list and, when
 * the receipt first reaches the complete status, adds the accepted counts to warehouse inventory.
 * Every close path goes through a dirty check that can keep the dialog open.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.exceptions.HardStop;
import ingen.oasis.interapp.plu.PriceListEditor;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;

import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_RECEIVED_STATUS;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_LOCATION;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_RECEIVEDLINE;
import istad.chs.inventory.DeliveryPrint;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.payments.MultipleInvoiceEntry_SelectObject;
import istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.plu.display.ComboEditorListener;
import istad.chs.plu.display.ComboTextEditor;
import istad.chs.shipments.CHSC_CARRIER;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.LabeledBusinessSelector;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.DBObjectFactory;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.LabeledComboTextBox;
import istad.swing.LabeledDateField;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.swing.Question;
import istad.swing.TablePreferences;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.ProjectionModel;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import norian.swing.images.Icon;

public class ReceiptEditor extends JDialog implements TableModelListener
{
	/**
	 * Warehouse that new lines are assigned to; it stays null when none can be found, and canEdit
	 * then keeps the dialog from being shown.
	 */
	CHSC_WAREHOUSE whse;
	CHSC_WHSE_RECEIVED receipt;
	UserContext context;
	IntegratedTable table;
	DBTableModel model;
	/**
	 * Parts list that feeds the part-number suggestions, loaded on first use in getModel and then
	 * reused.
	 */
	CHSC_MANUFACTURER_PARTS_LIST list = null;
	/**
	 * Receipt state as it was when the dialog opened, or after inventory was booked; save compares
	 * against it so that inventory is booked only when the state changes.
	 */
	int nOriginalState;
	/**
	 * Location given to every new line, replaced by the first location of the chosen warehouse, or
	 * by the first line's location for an existing receipt.
	 */
	String strLocID = WarehouseTypes.LOCID;
	/**
	 * Either -1 for an existing receipt or a WarehouseTypes value; setValues replaces -1 with the
	 * type of the first line's warehouse.
	 */
	int nType;
	Color resellColor = new Color(180,210,180);
	/**
	 * Stays null if the attachments panel could not be set up, so save checks it before saving
	 * attachments.
	 */
	IAttachmentPanel pnlAttachments = null;
	
	/**
	 * The order matters: initComponents creates the widgets that initForm and setValues fill, and
	 * setValues must run before setTable because initModel reads whse, strLocID and
	 * nOriginalState.
	 */
	ReceiptEditor(CHSC_WHSE_RECEIVED receipt, int nType, UserContext context, Component parent)
	{
		this.context = context;
		this.receipt = receipt;
		this.nType = nType;
		initComponents();
		setModal(true);
		initForm();
		setValues();
		setTable();
		tfManufacturer.setCoerceRole("Manufacturer");
		GUI.centerWindowOnWindow(this,parent);
	}
	
	/**
	 * Passes -1 so that the type, warehouse and location come from the receipt's first line; a
	 * receipt whose warehouse can't be resolved is never shown.
	 */
	public static void edit(CHSC_WHSE_RECEIVED receipt, UserContext context, Component parent)
	{
		ReceiptEditor ed = new ReceiptEditor(receipt, -1, context, parent);
		if (ed.canEdit())
			ed.setVisible(true);
	}
	
	/**
	 * Only a type of CONSIGNED or RESELL, passed in or chosen here, opens an editor; any other
	 * value creates a receipt object that is dropped. Errors while counting warehouses are shown
	 * to the user.
	 */
	public static void newReceipt(int nType, UserContext context, Component parent)
	{
		try
		{
			CHSC_WHSE_RECEIVED receipt = new CHSC_WHSE_RECEIVED(context);
			int nReturn = nType;
			int nConsigned = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(), WarehouseTypes.CONSIGNED).length;
			int nResell = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(), WarehouseTypes.RESELL).length;
			// Resolving ASK: with no warehouses of either kind the user is told and the type
			// becomes NONE; with only resell warehouses it becomes RESELL, with only consigned
			// ones CONSIGNED; with both the user is asked to pick.
			if (nReturn == WarehouseTypes.ASK)
				if (nConsigned <= 0)
					if (nResell <= 0)
					{
						Message.msg(parent, "Failed to create new receipt", "No warehouse detected. Please create a warehouse before editing receipts.");
						nReturn = WarehouseTypes.NONE;
					}
					else nReturn = WarehouseTypes.RESELL;
				else if (nResell <= 0)
					nReturn = WarehouseTypes.CONSIGNED;
				else
	            	nReturn = CreateReceipt.getValue(GUI.locateJFrame(parent));
			ReceiptEditor ed = null;
			if (nReturn == WarehouseTypes.CONSIGNED)
				ed = new ReceiptEditor(receipt, nReturn, context, parent);
			else if (nReturn == WarehouseTypes.RESELL)
				ed = new ReceiptEditor(receipt, nReturn, context, parent);
			if (ed != null)
				if (ed.canEdit())
					ed.setVisible(true);
		} catch (Exception ex) { Message.msg(parent, "Failed to create new receipt", ex); }
	}

	/**
	 * Sets up the manufacturer selector and fills the carrier box from the database.
	 */
	void initForm()
	{
		tfManufacturer.setAllowContact(false);
		tfManufacturer.setAllowFullText(false);
		tfManufacturer.setLocalWHSE(true);
		tfManufacturer.setRole("Manufacturer:");
		cmbSCAC.setModel(CHSC_CARRIER.getNewModel(DBLogin.getAnyConnection(), null));

		// Commits the connection used to read carriers; a failure is only logged.
		try { DBLogin.getAnyConnection().commit(); }
		catch (SQLException ex) { Debug.log(ex); }
	}
	
	/**
	 * Loads the warehouse and fills the form from the receipt. Any exception, including the
	 * HardStop thrown when no warehouse is found, is only logged, so the caller learns of it
	 * through canEdit.
	 */
	void setValues()
	{
		try
		{
			// -1 marks an existing receipt. Its type, warehouse and location come from the first
			// line, and the type is 2 when that warehouse's resell flag is "Y", otherwise 1. A
			// receipt whose first line has no warehouse keeps -1 and whse stays null, so edit does
			// not show it.
			if (nType == -1)
			{
				if (receipt != null)
					if (receipt.getLine(0) != null)
						if (!StringExtras.isBlankNULL(receipt.getLine(0).getWarehouse()))
						{
							whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(), receipt.getLine(0).getWarehouse());
							strLocID = receipt.getLine(0).getLocation();
							if (whse == null)
								throw new HardStop("Error: no warehouse found, you may be trying to add " +
									"items to your inventory prior to setting up your warehouse. " +
									"Please open File > Edit Warehouse prior to adding receipts.");
							if (whse.getResell().equals("Y"))
							{
								nType = WarehouseTypes.RESELL;
								pnlTop.setBackground(resellColor);
								pnlMain.setBackground(resellColor);
								pnlButtons.setBackground(resellColor);
								pnlFiller.setBackground(resellColor);
							}
							else
								nType = WarehouseTypes.CONSIGNED;
						}
			}
			else if (nType == WarehouseTypes.RESELL)
			{
				// A new receipt uses the first warehouse of the chosen kind and its first
				// location, keeping the default location when the warehouse has none; resell
				// receipts also get the tinted background.
				CHSC_WAREHOUSE [] whses = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(), WarehouseTypes.RESELL);
				if (whses.length > 0)
					whse = whses[0];
				CHSC_WHSE_LOCATION [] locs = CHSC_WHSE_LOCATION.getWarehouseLocations(context.getAnyConnection(), whse.getWarehouseID());
				if (locs.length > 0)
					strLocID = locs[0].getWLocationID();
				pnlTop.setBackground(resellColor);
				pnlMain.setBackground(resellColor);
				pnlButtons.setBackground(resellColor);
				pnlFiller.setBackground(resellColor);
			}
			else if (nType == WarehouseTypes.CONSIGNED)
			{
				CHSC_WAREHOUSE [] whses = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(), WarehouseTypes.CONSIGNED);
				if (whses.length > 0)
					whse = whses[0];
				CHSC_WHSE_LOCATION [] locs = CHSC_WHSE_LOCATION.getWarehouseLocations(context.getAnyConnection(), whse.getWarehouseID());
				if (locs.length > 0)
					strLocID = locs[0].getWLocationID();
			}
			// Covers every branch: an existing receipt without a first-line warehouse, or a type
			// other than the three handled, reaches here with whse still null.
			if (whse == null)
				throw new HardStop("Error: no warehouse found, you may be trying to add " +
					"items to your inventory prior to setting up your warehouse. " +
					"Please open File > Edit Warehouse prior to adding receipts.");
			// Taken before any editing, so save can tell whether the state has changed since the
			// dialog opened.
			nOriginalState = receipt.getState();
			tfManufacturer.setManufacturerID(receipt.getManufacturerID());
			dfDateReceived.setValue(receipt.getDateReceived());
			cmbSCAC.setValue(receipt.getSCAC());
			tfPONumber.setValue(receipt.getPONumber(context));
			tfTrackingNumber.setValue(receipt.getTrackingNumber());
			taNotes.setText(receipt.getNotes());
			// A receipt that is already complete can't gain or lose lines or change manufacturer;
			// initModel makes the table read-only for the same status.
			if (CHSC_RECEIVED_STATUS.isCompleteStatus(context.getAnyConnection(), nOriginalState))
			{
				cmdAddLine.setEnabled(false);
				cmdDeleteLine.setEnabled(false);
				jMenuItem1.setEnabled(false);
				jMenuItem2.setEnabled(false);
				tfManufacturer.setEnabled(false);
			}
			// Failure here shows a message but leaves the rest of the editor usable with
			// pnlAttachments null.
			try
			{
				pnlAttachments = AttachmentPanelFactory.getInstance().newPanel();
				pnlAttachments.setup(context, jTabbedPane1, receipt, false);
				jTabbedPane1.addTab("Attachments", (Component)pnlAttachments);
			}
			catch (SQLException ex)
				{ Message.msg(this, "Error starting editor", ex); }
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}
	
	/**
	 * True once setValues has found a warehouse; both entry points show the dialog only then.
	 */
	public boolean canEdit()
	{
		if (whse != null) return true;
		else return false;
	}
	
	/**
	 * Supplies the part-number cell editor with the manufacturer from the header selector, so
	 * suggestions follow whichever manufacturer is currently chosen.
	 */
	public class CEL implements ComboEditorListener
	{
		public int getPopupDelay(int nCol) { return 3; }
		public CHSC_MANUFACTURERS getManufacturer(int nRow) throws SQLException { return tfManufacturer.getManufacturer(); }
		public UserContext getContext() { return context; }
		public DBObject getDBOReference() { return null; }
		public boolean getForQuotes() { return false; }
	}
	
	/**
	 * Puts the table on the Packing List tab and builds its model from the receipt's lines.
	 */
	void setTable()
	{
		table = new IntegratedTable();
		pnlItems.add(table, BorderLayout.CENTER);
		
		initModel();
	}
	
	/**
	 * Rebuilds the table model from the receipt's current lines; setLines calls it again after it
	 * replaces the lines.
	 */
	protected void initModel()
	{
		try
		{
			CHSC_WHSE_RECEIVEDLINE [] lines = getLines();
			
			model = new DBTableModel(lines);
			boolean bEdit = true;
			// A receipt that was complete when opened shows read-only cells, doesn't grow on its
			// own and gets no blank line at the end.
			if (CHSC_RECEIVED_STATUS.isCompleteStatus(context.getAnyConnection(), nOriginalState))
				bEdit = false;
			model.setEditable(bEdit);
			// Columns in display order are part number, count, open quantity and notes; the open
			// quantity column is never editable.
			model.addColumn("PartNumber", 4, bEdit);
			model.addColumn("Count", 6, bEdit);
			model.addColumn("Open QTY", -1, false);
			model.addColumn("Notes", 8, bEdit);
			model.getColumn(0).setColumnClass(ComboTextEditor.class);
			model.getColumn(1).setColumnClass(NumberEditor.class);
			model.getColumn(2).setColumnClass(NumberEditor.class);
			model.getColumn(3).setColumnClass(TextEditor.class);
			// Registering the combo editor for its own class makes every column whose class is
			// ComboTextEditor, here the part number, use it for both editing and rendering.
			ComboTextEditor cte = new ComboTextEditor(new CEL());
			table.getTable().setDefaultEditor(cte.getClass(), cte);
			table.getTable().setDefaultRenderer(cte.getClass(), cte);
			table.setModel(model);
			table.addKeyListener(new KeyAdapter()
                { public void keyPressed(KeyEvent e) { table_keyPressed(e); }});
			model.setAutoAdd(bEdit);
			table.setTypeAndFind(false);
			
			// Rows the model adds on its own are appended to the receipt and get the same
			// warehouse and location as addLine gives; if that fails the factory returns null.
			model.setFactory(new DBObjectFactory() {
				public DBObject newDBObject(Object oUser) {
					try {
						CHSC_WHSE_RECEIVEDLINE line = receipt.addLine(receipt.getRowCount());
						line.setWarehouse(whse.getWarehouseID());
						line.setLocation(strLocID);
						return line;
					} catch (Exception e) { return null; }
				}});
			
			// tableChanged is empty, so changes reported by the receipt are not acted on.
			receipt.addTableModelListener(this);
			table.setModel(new ProjectionModel(model));
			// Restores saved column widths; closeWindow saves them under the same key, so both
			// strings must stay equal.
			TablePreferences.loadPreferences(
				"ingen.oasis.inventory.ReceiptEditor.table.colSize", table.getTable(), false);
			
			// Gives an editable receipt a blank line to type into.
			if (bEdit)
				addLine(-1);
		}
		catch (Exception ex) { Message.msg(this, "Error getting location parts", ex); }
	}
	
	/**
	 * Copies the header fields into the receipt and then sets its state to the complete status, so
	 * save afterwards takes the complete-status path; if that status can't be read, the exception
	 * is ignored and the state is left as it was.
	 */
	void getValues()
	{
		receipt.setDateReceived(dfDateReceived.getDateValue());
		receipt.setSCAC(cmbSCAC.getValue());
		receipt.setManufacturerID(tfManufacturer.getManufacturerID());
		receipt.setTrackingNumber(tfTrackingNumber.getValue());
		receipt.setNotes(taNotes.getText());
		try
		{
			CHSC_RECEIVED_STATUS stat = CHSC_RECEIVED_STATUS.getCompleteStatus(context.getAnyConnection());
			receipt.setState(stat.getReceivedStatusID());
		} catch (Exception e) { }
	}
	
	/**
	 * Snapshot of the receipt's lines in row order, the form DBTableModel is built from.
	 */
	CHSC_WHSE_RECEIVEDLINE [] getLines()
	{
		ArrayList<CHSC_WHSE_RECEIVEDLINE> al = new ArrayList<CHSC_WHSE_RECEIVEDLINE>();
		for (int n=0; n<receipt.getRowCount(); n++)
			al.add(receipt.getLine(n));
		return al.toArray(new CHSC_WHSE_RECEIVEDLINE[al.size()]);
	}
	
	/**
	 * Adds one line to the receipt at index n and the same line to the model at the same index, so
	 * the two stay aligned; table_keyPressed passes -1 when the selection is on the last row and
	 * then selects the row after it.
	 */
	void addLine(int n)
	{
		try
		{
			// No line may be created without a warehouse, since every line needs its warehouse ID.
			if (whse == null)
				throw new HardStop("Error: no warehouse found, you may be trying to add " +
					"items to your inventory prior to setting up your warehouse. " +
					"Please open File > Edit Warehouse prior to adding receipts.");
			// When the receipt returns no line, nothing is added to the model either.
			CHSC_WHSE_RECEIVEDLINE line = receipt.addLine(n);
			if (line != null)
			{
				line.setWarehouse(whse.getWarehouseID());
				line.setLocation(strLocID);
				model.addRow(n, line);
			}
		}
		catch (Exception ex) { Message.msg(this, "Error adding line", ex); }
	}

	/**
	 * Removes index n from the receipt and then from the model, keeping them aligned; an index
	 * outside the receipt, such as -1 with no row selected, is ignored.
	 */
	void deleteLine(int n)
	{
		try
		{
			if (n >=0 && n<receipt.getRowCount())
			{
				receipt.removeLine(n);
				model.removeRow(n);			
			}
		}
		catch (Exception ex) { Message.msg(this, "Error deleting line", ex); }
	}
	
	/**
	 * True when every non-blank line has a location, and true for a receipt with no lines; blank
	 * lines are not checked.
	 */
	boolean isShelved()
	{
		boolean bShelved = true;
		for (int nRow=0; nRow<receipt.getRowCount(); nRow++)
		{
			CHSC_WHSE_RECEIVEDLINE line = receipt.getLine(nRow);
			if (!line.isBlank())
				if (line.getLocation()==null||line.getLocation().length()==0)
				{
					bShelved = false;
					break;
				}
		}
		return bShelved;
	}
	
	/**
	 * Adds each non-blank line's accepted count to the inventory row for its warehouse, location,
	 * manufacturer and part, creating that row at zero when missing. Each line is committed on its
	 * own, so a failure part way leaves the earlier lines booked.
	 */
	void bookInventory() throws SQLException, NoAccessException
	{
		for (int nRow=0; nRow<receipt.getRowCount(); nRow++)
		{
			CHSC_WHSE_RECEIVEDLINE line = receipt.getLine(nRow);
			if (!line.isBlank())
			{
				// The inventory row is found by the line's own warehouse and location but by the
				// receipt's manufacturer, so all lines book under one manufacturer.
				CHSC_WHSE_INVENTORY inv = CHSC_WHSE_INVENTORY.getPartInWarehouse(
					context.getAnyConnection(), line.getWarehouse(), line.getLocation(), receipt.getManufacturerID(), line.getPartNumber());
				if (inv == null)
				{
					inv = new CHSC_WHSE_INVENTORY(context.getAnyConnection(), line.getWarehouse(), line.getLocation(), receipt.getManufacturerID(), line.getPartNumber());
					inv.setCountOnHand(0);
				}
				// With 5 on hand and an accepted count of 3 the row is saved with 8; a new row
				// saved with 3.
				inv.setCountOnHand(inv.getCountOnHand()+line.getAcceptedCount());
				inv.save(context.getAnyConnection());
				context.commit();
			}
		}
		// Setting nOriginalState to the complete status as well means a later save finds no state
		// change and doesn't book the same counts again.
		CHSC_RECEIVED_STATUS stat = CHSC_RECEIVED_STATUS.getCompleteStatus(context.getAnyConnection());
		if (stat != null)
		{
			receipt.setState(stat.getReceivedStatusID());
			nOriginalState = stat.getReceivedStatusID();
		}
	}
	
	/**
	 * Saves every non-blank line and makes sure its part exists on the manufacturer's parts list,
	 * creating the list and the part when missing. When a part is created, the price list editor
	 * is opened for it.
	 */
	void scanParts() throws SQLException, NoAccessException
	{
		for (int nRow=0; nRow<receipt.getRowCount(); nRow++)
		{
			CHSC_WHSE_RECEIVEDLINE line = receipt.getLine(nRow);
			// Every line, blank or not, is renumbered from its current row index, so line numbers
			// follow the table order after inserts and deletes.
			line.setLineNumber(nRow);
			if (!line.isBlank())
			{
				// The document count recorded is the count accepted on this receipt.
				line.setDocumentCount(line.getAcceptedCount());
				line.save(context.getAnyConnection());
				
				// The manufacturer is looked up again for every line; when it isn't found the line
				// is saved but its part is not added to any list.
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, receipt.getManufacturerID());
				if (mfg != null)
				{
					istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST list = istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, context.getAssignedTerritoryID());
					// A missing list is created as an INVENTORY list, saved, committed and
					// activated, with a message telling the user; the following lines then find it
					// through the same lookup.
					if (list == null)
					{
						Message.msg(this,"Creating parts list","'INVENTORY' Parts list created for manufacturer '"+mfg.getManufacturerID()+"' to add parts discovered while receiving material");
						list = new istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST(context, mfg, "INVENTORY", "Auto generated parts list by OASIS.");
						list.save(context.getAnyConnection());
						context.commit();
						list.activate(context);
					}
					CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, line.getPartNumber());
					// A new part is committed before the price list editor opens, so it exists
					// even if the user closes that editor without changes.
					if (part == null)
					{
						part = new CHSC_MANUFACTURERPARTSLISTDATA(list, line.getPartNumber());
						part.save(context.getAnyConnection());
						context.commit();
						PriceListEditor.getInstance().editPart(this, list, part);
					}
				}
			}
		}
	}

	/**
	 * Shared by Cancel, the Close menu item and the window close button.
	 */
	void closeWindow()
	{
		// Copies the form first so that isDirty also sees header edits; because getValues also
		// sets the state, this runs before the dirty check.
		getValues();
		TablePreferences.savePreferences("ingen.oasis.inventory.ReceiptEditor.table.colSize", table.getTable());
		if (receipt.isDirty())
		{
			// A reply of 2 runs the OK path, which saves and closes only when that succeeds; 4
			// closes without saving; any other reply leaves the dialog open.
			int nReturn = Question.question(this, "Closing receipt editor.", "Save changes?", 14);
			if (nReturn == 2)
				cmdOKActionPerformed(new ActionEvent(this,-1,""));
			else if (nReturn == 4)
				dispose();
		}
		else
			dispose();
	}

	/**
	 * Returns true only when the receipt was written and committed; a validation failure, access
	 * error or SQL error returns false with a message.
	 */
	boolean save()
	{
		boolean bSaved = false;
		try
		{
			getValues();
			// A manufacturer is required because inventory rows and parts lists are keyed by it.
			if (StringExtras.isBlankNULL(receipt.getManufacturerID()))
			{
				Message.msg(this, "No manufacturer selected", "Please select a manufacturer before saving receipt.");
				return false;
			}
			// Completing requires every non-blank line to have a location; parts are scanned and
			// inventory booked only when the state differs from nOriginalState, so a receipt that
			// was already complete is saved without booking again.
			if (CHSC_RECEIVED_STATUS.isCompleteStatus(context.getAnyConnection(), receipt.getState()))
			{
				if (!isShelved())
				{
					Message.msg(this, "Not all parts have been shelved", "Before completing the receipt, all parts must be shelved. At that time, OASIS will add counts to the inventory.");
					return false;
				}	
				// Scanning comes before booking so the lines are saved and their parts listed
				// before the counts go into inventory.
				if (receipt.getState() != nOriginalState)
				{
					scanParts();
					bookInventory();
				}	
			}
			else
				scanParts();
			// Attachments are saved before the receipt row, and the update date is taken from the
			// database clock rather than the local machine.
			if (pnlAttachments != null)
				pnlAttachments.save();
			receipt.setUpdateDate(DBObject.getDBTime(context.getAnyConnection()));
			receipt.setUpdateUserID(UserLogin.getUserID(this));
			receipt.save(context.getAnyConnection());
			context.commit();
			bSaved = true;
		}
		catch (NoAccessException nae)
			{ Message.msg(this, "Failed to save changes.", nae); }
		catch (SQLException ex)
			{ Message.msg(this, "Could not save receipt information", ex); }
		return bSaved;
	}
	
    /**
     * Builds the widget tree; the listeners here only forward to the handler methods below.
     */
    private void initComponents() {
        pnlMain = new JPanel();
        pnlTop = new JPanel();
        tfManufacturer = new LabeledBusinessSelector();
        tfTrackingNumber = new LabeledField();
        pnlPONumber = new JPanel();
        tfPONumber = new LabeledField();
        cmdPONumber = new JButton();
        cmbSCAC = new LabeledComboTextBox();
        pnlFiller = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        dfDateReceived = new LabeledDateField();
        jTabbedPane1 = new JTabbedPane();
        pnlItems = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        taNotes = new JTextArea();
        jToolBar1 = new JToolBar();
        cmdPrint = new JButton();
        cmdAddLine = new JButton();
        cmdDeleteLine = new JButton();
        pnlButtons = new JPanel();
        cmdOK = new JButton();
        cmdCancel = new JButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        miSave = new JMenuItem();
        miPrint = new JMenuItem();
        jSeparator1 = new JSeparator();
        miClose = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();

        // Closing the window does nothing on its own; formWindowClosing routes it through
        // closeWindow, which may keep the dialog open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Receipt Editor");
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlMain.setPreferredSize(new Dimension(600, 400));
        pnlMain.setLayout(new BorderLayout());

        pnlTop.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlTop.setPreferredSize(new Dimension(600, 100));
        // The header grid fills row by row: manufacturer and PRO number, PO number with its
        // picker, carrier code and a blank filler, then the date.
        pnlTop.setLayout(new GridLayout(3, 2));

        tfManufacturer.setAutoscrolls(true);
        tfManufacturer.setCoerceRole("Manufacturer");
        tfManufacturer.setColumns(13);
        pnlTop.add(tfManufacturer);

        tfTrackingNumber.setCaption("PRO Number:");
        tfTrackingNumber.setColumns(12);
        tfTrackingNumber.setOpaque(false);
        pnlTop.add(tfTrackingNumber);

        pnlPONumber.setOpaque(false);
        pnlPONumber.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));

        tfPONumber.setCaption("PO Number: ");
        tfPONumber.setColumns(12);
        tfPONumber.setOpaque(false);
        pnlPONumber.add(tfPONumber);

        cmdPONumber.setText("...");
        cmdPONumber.setPreferredSize(new Dimension(20, 20));
        cmdPONumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPONumberActionPerformed(evt);
            }
        });
        pnlPONumber.add(cmdPONumber);

        pnlTop.add(pnlPONumber);

        cmbSCAC.setCaption("SCAC: ");
        cmbSCAC.setColumns(12);
        cmbSCAC.setOpaque(false);
        pnlTop.add(cmbSCAC);
        pnlTop.add(pnlFiller);

        jPanel4.setOpaque(false);
        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 1));

        jLabel1.setText("Date Received: ");
        jPanel4.add(jLabel1);

        dfDateReceived.setCaption("");
        dfDateReceived.setOpaque(false);
        jPanel4.add(dfDateReceived);
        pnlTop.add(jPanel4);

        pnlMain.add(pnlTop, BorderLayout.CENTER);

        jTabbedPane1.setPreferredSize(new Dimension(600, 280));
        pnlItems.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Packing List", pnlItems);

        jPanel2.setLayout(new BorderLayout());

        taNotes.setColumns(20);
        taNotes.setRows(5);
        jScrollPane1.setViewportView(taNotes);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jTabbedPane1.addTab("Notes", jPanel2);

        // The tabs hold the packing-list table, the notes and, once setValues adds it, the
        // attachments.
        pnlMain.add(jTabbedPane1, BorderLayout.PAGE_END);

        jToolBar1.setRollover(true);

        cmdPrint.setIcon(Icon.getIcon(24, "o5:printer"));
        cmdPrint.setFocusable(false);
        cmdPrint.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdPrint.setPreferredSize(new Dimension(20, 20));
        cmdPrint.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPrint);

        cmdAddLine.setIcon(Icon.getIcon(24, "o5:add_row"));
        cmdAddLine.setFocusable(false);
        cmdAddLine.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdAddLine.setPreferredSize(new Dimension(20, 20));
        cmdAddLine.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdAddLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddLineActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdAddLine);

        cmdDeleteLine.setIcon(Icon.getIcon(24, "o5:delete_row"));
        cmdDeleteLine.setFocusable(false);
        cmdDeleteLine.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdDeleteLine.setPreferredSize(new Dimension(20, 20));
        cmdDeleteLine.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdDeleteLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdDeleteLineActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdDeleteLine);

        pnlMain.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(pnlMain, BorderLayout.CENTER);

        pnlButtons.setPreferredSize(new Dimension(100, 42));
        pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 7));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });
        pnlButtons.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        pnlButtons.add(cmdCancel);

        getContentPane().add(pnlButtons, BorderLayout.SOUTH);

        jMenu1.setText("File");

        miSave.setIcon(istad.chs.Icon.get("Save16.gif"));
        miSave.setText("Save");
        miSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miSaveActionPerformed(evt);
            }
        });
        jMenu1.add(miSave);

        miPrint.setIcon(istad.chs.Icon.get("Print16.gif"));
        miPrint.setText("Print");
        miPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miPrintActionPerformed(evt);
            }
        });
        jMenu1.add(miPrint);
        jMenu1.add(jSeparator1);

        miClose.setText("Close");
        miClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miCloseActionPerformed(evt);
            }
        });
        jMenu1.add(miClose);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Edit");

        jMenuItem1.setText("Add Line");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem1);

        jMenuItem2.setText("Remove Line");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem2);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        pack();
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
		closeWindow();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Lets the user pick a PO for the selected manufacturer, starting from the PO number already
     * typed, and rejects orders that were not transmitted.
     */
    private void cmdPONumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPONumberActionPerformed
		CHSC_PO po = MultipleInvoiceEntry_SelectObject.activatePO(this,
			"Select related PO#", tfManufacturer.getManufacturerID(), null, tfPONumber.getValue(), true);
		if (po != null)
		{
			if (!po.isTransmitted())
			{
				Message.msg(this,"Order Not Yet Transmitted",
					"Cannot receive items into inventory using a non-transmitted order. Please "+
					"transmit the order and try again.");
				return;
			}
			try
			{
				// Receipts already linked to this PO are found by parent type 2 and the PO's IDs,
				// the same values setOrder writes; if any exist the user must choose Continue
				// before the order is loaded.
				CHSC_WHSE_RECEIVED [] receipts = CHSC_WHSE_RECEIVED.getMatchingRows(context,
					2, po.getDBID(), po.getPOID());
				if (receipts != null)
					if (receipts.length>0)
					{
						String strResponse = Question.question(this, "Order Already Received",
							"This PO has already had a receipt entered against it. Would you like to continue?",
							"Continue", "Stop");
						if (strResponse.equals("Continue"))
							setOrder(po);
					}
					else setOrder(po);
				else setOrder(po);
			} catch (Exception ex) { Message.msg(this, "Could not load order lines", ex); }
		}
    }//GEN-LAST:event_cmdPONumberActionPerformed

	/**
	 * Links the receipt to the PO as parent type 2 and loads the PO's lines.
	 */
	private void setOrder(CHSC_PO po)
	{
		tfPONumber.setValue(po.getPONumber());
		receipt.setParentID(po.getPOID());
		receipt.setParentDBID(po.getDBID());
		receipt.setParentType(2);
		setLines(po);
	}
	
	/**
	 * Turns a chosen item into cell text: a manufacturer gives its ID, anything else its string
	 * form.
	 */
	public String selected(int nCol, int nRow, Object o)
	{
		if (o instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)o;
			return mfg.getManufacturerID();
		}
		return o.toString();
	}
	/**
	 * Always 0 here, while CEL returns 3 for the table's editor.
	 */
	public int getPopupDelay(int nCol) { return 0; }
	
	/**
	 * Replaces the receipt's lines with one line per PO line, carrying its part number and
	 * quantity as the accepted count. If the receipt has lines, the user must reply 2 to the
	 * question, or nothing changes.
	 */
	public void setLines(CHSC_PO po)
	{
		if (receipt.getRowCount()>0)
			if (2 != Question.question(this, "Load Order Lines",
				"Would you like to replace the lines on this receipt to match the lines on PO: "+
				po.getPONumber()+"?", 14))
					return;
		// Deleting from the last index down keeps each remaining index valid; with 3 lines it
		// removes 2, 1, then 0.
		for (int i=receipt.getRowCount()-1;i>=0; i--)
			deleteLine(i);
		for (int nRow=0; nRow<po.getRowCount(); nRow++)
		{
			try
			{
				CHSC_POLINE poline = po.getLine(nRow);
				// A PO line that fails to copy is logged and skipped, so the receipt can end up
				// with fewer lines than the PO.
				CHSC_WHSE_RECEIVEDLINE line = receipt.addLine(-1);
				line.setWarehouse(whse.getWarehouseID());
				line.setLocation(strLocID);
				line.setPartNumber(poline.getPartNumber());
				line.setAcceptedCount(poline.getQuantity());
			} catch (Exception ex) { Debug.log(ex); }
		}
		// The new lines were added only to the receipt, so the model is rebuilt from them.
		initModel();
	}
	
	/**
	 * Returns up to 10 parts list matches for text typed in the part number column, and null for
	 * any other column or when no list exists.
	 */
	public ComboBoxModel getModel(int nCol, int nRow, String str)
	{
		try
		{
			if (nCol == CHSC_WHSE_RECEIVED.COL_PartNumber)
			{
				// The list is loaded once for the manufacturer selected at that time and kept
				// while it is non-null.
				if (list==null)
					list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, tfManufacturer.getManufacturer(), context.getAssignedTerritoryID());
				if (list != null)
					return list.getMatchingPartsCBM(context.getAnyConnection(), str, 10);
			}
		}
		catch (SQLException ex)
			{ Message.msg(this,"Could not obtain list of manufacturers", ex); }
		// Reached on every path that returns null, including after an SQL error.
		GUI.setDefaultCursors(this);
		return null;
	}
	
	/**
	 * Each suggestion is shown as a menu item with the object's string form.
	 */
	public JMenuItem createMenuItem(int nCol, int nRow, Object o, String str)
		{ return new JMenuItem(o.toString()); }

	/**
	 * Called for changes to the receipt, which initModel registers this dialog for; nothing is
	 * done with them.
	 */
	public void tableChanged(TableModelEvent e)
	{
	}
	
	/**
	 * Makes Enter move through the table when no cell is being edited: in the last column it goes
	 * to the first cell of the next row, appending a line when on the last row; elsewhere the key
	 * becomes a right arrow.
	 */
	void table_keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER && !table.getTable().isEditing())
		{
			// With 4 columns and 3 rows, Enter at row 2, column 3 appends a line, selects row 3,
			// column 0 and turns the key into a left arrow.
			if (table.getTable().getSelectedColumn() == table.getTable().getColumnCount()-1)
			{
				int nRow = table.getSelectedRow();
				if (nRow == table.getTable().getRowCount()-1)
				{
					addLine(-1);
				}
				// Runs after addLine so that on the last row the row being selected already
				// exists.
				table.getTable().setRowSelectionInterval(nRow+1, nRow+1);
				table.getTable().setColumnSelectionInterval(0, 0);
				e.setKeyCode(KeyEvent.VK_LEFT);
			}
			else
				e.setKeyCode(KeyEvent.VK_RIGHT);
		}
	}

    /**
     * Copies the form, then asks before saving because saving can change inventory; the dialog
     * closes only after a reply of 2 and a successful save, while a clean receipt just closes.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
		getValues();
		if (receipt.isDirty())
		{
			int nSave = Question.question(this, "Save Receipt?", "Saving receipt will update inventory records. Would you like to continue?",
				14);
			if (nSave == 2)
				if (save())
					dispose();
		}
		else
			dispose();
    }//GEN-LAST:event_cmdOKActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
		closeWindow();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Inserts after the selected row; the Edit menu's Add Line does the same.
     */
    private void cmdAddLineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAddLineActionPerformed
		addLine(table.getSelectedRow()+1);
    }//GEN-LAST:event_cmdAddLineActionPerformed

    /**
     * Removes the selected row; deleteLine ignores an index outside the receipt.
     */
    private void cmdDeleteLineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdDeleteLineActionPerformed
		deleteLine(table.getSelectedRow());
    }//GEN-LAST:event_cmdDeleteLineActionPerformed

    private void miSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miSaveActionPerformed
		save();
    }//GEN-LAST:event_miSaveActionPerformed

    private void miCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miCloseActionPerformed
		closeWindow();
    }//GEN-LAST:event_miCloseActionPerformed

    /**
     * Prints only after a successful save, so the printout matches what is stored; the toolbar
     * print button runs the same code.
     */
    private void miPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miPrintActionPerformed
		if (save())
		{
			try
			{
				String strPrinter = QuickPrint.activate(this, "Print Receipt");
				DeliveryPrint del = new DeliveryPrint(receipt);
				del.setPrinter(strPrinter);
				del.print();
			}
			catch (Exception ex) { Message.msg(this, "Failed to print receipt", ex); }
		}
    }//GEN-LAST:event_miPrintActionPerformed

    private void cmdPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
		miPrintActionPerformed(evt);
    }//GEN-LAST:event_cmdPrintActionPerformed

    /**
     * The Edit menu items reuse the toolbar handlers, so menu and toolbar act on the same selected
     * row.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
		cmdAddLineActionPerformed(evt);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
		cmdDeleteLineActionPerformed(evt);
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdPONumber;
    private LabeledComboTextBox cmbSCAC;
    private JButton cmdAddLine;
    private JButton cmdCancel;
    private JButton cmdDeleteLine;
    private JButton cmdOK;
    private JButton cmdPrint;
    private LabeledDateField dfDateReceived;
    private JLabel jLabel1;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JMenuItem miClose;
    private JMenuItem miPrint;
    private JMenuItem miSave;
    private JPanel pnlButtons;
    private JPanel pnlFiller;
    private JPanel pnlItems;
    private JPanel pnlMain;
    private JPanel pnlPONumber;
    private JPanel pnlTop;
    private JTextArea taNotes;
    private LabeledBusinessSelector tfManufacturer;
    private LabeledField tfPONumber;
    private LabeledField tfTrackingNumber;
    // End of variables declaration//GEN-END:variables
	
}
