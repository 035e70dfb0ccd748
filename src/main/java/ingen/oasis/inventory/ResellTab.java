/*
 * Shows and edits the parts stocked at a single location of a resell warehouse, with optional
 * reorder-point columns. The constructor loads the warehouse and its first location, creating and
 * committing a location if there is none, then calls setItems. setItems builds a DBTableModel
 * whose overridden getValueAt and setValueAt translate manufacturer display IDs and read or write
 * CHSC_WHSE_REORDER records cell by cell. multiAudit turns on editing with combo editors,
 * removeRow queues rows for deletion, and save writes complete rows, deletes queued and incomplete
 * ones, then calls scanParts to put each part on its manufacturer's parts list. The class also
 * answers combo editor callbacks that offer manufacturer IDs.
 */
package ingen.oasis.inventory;

import ingen.oasis.interapp.plu.PriceListEditor;

import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_LOCATION;
import istad.chs.inventory.CHSC_WHSE_REORDER;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBObjectFactory;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.sql.SQL;
import istad.swing.GUI;
import istad.swing.JComboBoxArrayModel;
import istad.swing.Message;
import istad.swing.TablePreferences;
import istad.swing.jtable.ComboEditorListener;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.DuplicateModel;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.ProjectionModel;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import norian.swing.images.Icon;

/**
 * Swing panel that acts as its own combo editor listener for the items table and the locations
 * table.
 */
public class ResellTab extends JPanel implements ComboEditorListener {
	/**
	 * Warehouse loaded from the ID given to the constructor; its ID keys every inventory query,
	 * new row and reorder record.
	 */
	public CHSC_WAREHOUSE whse;
	/**
	 * Location whose parts are listed: the first location returned for the warehouse, or a new one
	 * with WarehouseTypes.LOCID.
	 */
	public CHSC_WHSE_LOCATION loc;
	UserContext context;
	IntegratedTable table;
	/**
	 * Replaced on every setItems call, while table stays the same instance and gets the new model
	 * wrapped in a ProjectionModel.
	 */
	DBTableModel model;
	IntegratedTable locTable;
	DBTableModel locModel;
	/**
	 * Rows the user removed from the table that still exist in the database; save drains this
	 * vector and deletes each one.
	 */
	Vector<DBObject> vDeleted = new Vector<DBObject>();
	/** Creates new form ResellTab */
	public ResellTab() {
		// Only the components are built; context, whse, loc, table and model stay null, so the
		// data methods need the two-argument constructor.
		initComponents();
	}
	
	public ResellTab(String strWhseID, UserContext context) {
		this.context = context;
		try {
			// Get the warehouse and resell location
			whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(), strWhseID);
			// When the warehouse has several locations, only the first returned is used.
			CHSC_WHSE_LOCATION[] locs = CHSC_WHSE_LOCATION.getWarehouseLocations(context.getAnyConnection(), strWhseID);
			if (locs.length > 0)
				loc = locs[0];
			// The new location is saved and committed before any UI exists, so setItems always has
			// a location ID to query.
			if (loc == null) {
				loc = new CHSC_WHSE_LOCATION(whse);
				loc.setWLocationID(WarehouseTypes.LOCID);
				loc.save(context.getAnyConnection());
				context.commit();
			}
			// Order matters: table must exist before setItems, and the checkbox state must be
			// restored before setItems because it decides which columns are built.
			initComponents();
			table= new IntegratedTable();
			pnlItems.add(table, BorderLayout.CENTER);
			Preferences.get("ingen.oasis.inventory.ResellTab.chkReorder", chkReorder);
			setItems();
			// Only the Items tab stays visible.
			jTabbedPane1.remove(pnlLocations);
		} catch (Exception ex) {
			// A failure part way leaves whse, loc or model possibly null, and the panel is still
			// returned to the caller.
			Message.msg(this, "Cannot start warehouse editor", ex);
		}
	}
	
	public void removeRow() {
		// The row object is recorded before the row leaves the model, so save can still delete it
		// from the database; nothing is deleted until save runs.
		vDeleted.add(table.getSelectedDBObject());
		model.removeRow(table.getSelectedRow());
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jTabbedPane1 = new javax.swing.JTabbedPane();
		pnlItems = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		cmdNewReceipt = new javax.swing.JButton();
		cmdAuditItems = new javax.swing.JButton();
		cmdRemoveRow = new javax.swing.JButton();
		chkReorder = new javax.swing.JCheckBox();
		pnlLocations = new javax.swing.JPanel();

		setPreferredSize(new java.awt.Dimension(600, 400));
		setLayout(new java.awt.BorderLayout());

		pnlItems.setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(100, 32));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdNewReceipt.setIcon(Icon.getIcon(24, "o5:add"));
		cmdNewReceipt.setToolTipText("New Receipt");
		cmdNewReceipt.setMaximumSize(new java.awt.Dimension(20, 20));
		cmdNewReceipt.setMinimumSize(new java.awt.Dimension(20, 20));
		cmdNewReceipt.setPreferredSize(new java.awt.Dimension(20, 20));
		cmdNewReceipt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdNewReceiptActionPerformed(evt);
			}
		});

		jPanel1.add(cmdNewReceipt);

		cmdAuditItems.setIcon(Icon.getIcon(24,"o5:add_row"));
		cmdAuditItems.setToolTipText("Audit Items");
		cmdAuditItems.setMaximumSize(new java.awt.Dimension(20, 20));
		cmdAuditItems.setMinimumSize(new java.awt.Dimension(20, 20));
		cmdAuditItems.setPreferredSize(new java.awt.Dimension(20, 20));
		cmdAuditItems.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdAuditItemsActionPerformed(evt);
			}
		});

		jPanel1.add(cmdAuditItems);

		cmdRemoveRow.setIcon(Icon.getIcon(24,"o5:delete_row"));
		cmdRemoveRow.setToolTipText("Remove selected row");
		cmdRemoveRow.setMaximumSize(new java.awt.Dimension(20, 20));
		cmdRemoveRow.setMinimumSize(new java.awt.Dimension(20, 20));
		cmdRemoveRow.setPreferredSize(new java.awt.Dimension(20, 20));
		cmdRemoveRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdRemoveRowActionPerformed(evt);
			}
		});

		jPanel1.add(cmdRemoveRow);

		chkReorder.setText("Manage Reorder Points");
		chkReorder.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkReorderActionPerformed(evt);
			}
		});

		jPanel1.add(chkReorder);

		pnlItems.add(jPanel1, java.awt.BorderLayout.PAGE_START);

		jTabbedPane1.addTab("Items", pnlItems);

		pnlLocations.setLayout(new java.awt.BorderLayout());

		jTabbedPane1.addTab("Locations", pnlLocations);

		add(jTabbedPane1, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	private void cmdAuditItemsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAuditItemsActionPerformed
		multiAudit();
	}//GEN-LAST:event_cmdAuditItemsActionPerformed

	/**
	 * The receipt editor may add material to this location, so the list is reloaded afterwards.
	 */
	private void cmdNewReceiptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdNewReceiptActionPerformed
		ReceiptEditor.newReceipt(WarehouseTypes.RESELL, context, GUI.locateJFrame(this));
		// If material was added to this warehouse, reset table
		setItems();
	}//GEN-LAST:event_cmdNewReceiptActionPerformed

	private void chkReorderActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkReorderActionPerformed
		// Reorder columns are chosen while the model is built, so toggling the checkbox rebuilds
		// the whole model; unsaved row edits in the old model are dropped.
		setItems();
	}//GEN-LAST:event_chkReorderActionPerformed

	private void cmdRemoveRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoveRowActionPerformed
		removeRow();
	}//GEN-LAST:event_cmdRemoveRowActionPerformed

	/**
	 * Table columns are 0 manufacturer, 1 part number, 2 on hand, and 3 to 6 reorder at, reorder
	 * to, overstock and reorder units when the checkbox is selected.
	 */
	void setItems() {
		try {
			model = new DBTableModel(CHSC_WHSE_INVENTORY.getPartsAtLocation(context.getAnyConnection(), whse.getWarehouseID(),
					loc.getWLocationID())) {
				@Override
				public Object getValueAt(int nRow, int nCol) {
					Object o = super.getValueAt(nRow, nCol);
					// Column 0 stores the manufacturer ID but shows its display ID; on a null
					// display ID or an SQL error the stored ID is shown.
					if (nCol == 0) {
						// Display the manufacturer AbbrevName if present
						String str = (String)o;
						try {
							String strDisplayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, str);
							if (strDisplayID != null)
								o = strDisplayID;
						} catch (SQLException ex) {
							Debug.log(ex);
						}
					} else if (nCol == 3) {
						int nReorder = 0;
						try {
							CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
							if (reorder != null)
								nReorder = reorder.getReorderAt();
						} catch (Exception ex) {
							Debug.log(ex);
						}
						o = nReorder;
					} else if (nCol == 4) {
						int nReorder = 0;
						try {
							CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
							if (reorder != null)
								nReorder = reorder.getReorderTo();
						} catch (Exception ex) {
							Debug.log(ex);
						}
						o = nReorder;
					} else if (nCol == 5) {
						int nReorder = 0;
						try {
							CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
							if (reorder != null)
								nReorder = reorder.getOverstock();
						} catch (Exception ex) {
							Debug.log(ex);
						}
						o = nReorder;
					} else if (nCol == 6) {
						int nReorder = 0;
						try {
							CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
							if (reorder != null)
								nReorder = reorder.getReorderUnits();
						} catch (Exception ex) {
							Debug.log(ex);
						}
						o = nReorder;
					}
					return o;
				}
				@Override
				public void setValueAt(Object o, int nRow, int nCol) {
					// Edits go the opposite way: column 0 turns a display ID back into the
					// uppercased manufacturer ID, and an unknown display ID leaves the cell
					// unchanged.
					if (nCol == 0) {
						// Get the manufacturer by abbrev name
						String str = (String)o;
						try {
							CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, str);
							if (mfg != null)
								super.setValueAt(mfg.getManufacturerID().toUpperCase(), nRow, nCol);
						} catch (SQLException ex) {
							Debug.log(ex);
						}
					} else if (nCol == 1) {
						String str = (String)o;
						str = str.toUpperCase();
						super.setValueAt(str, nRow, nCol);
					} else if (nCol >= 3 && nCol <= 6) {
						try {
							CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
							// The first edit of any reorder column for a part creates its reorder
							// record keyed by the row's manufacturer and part number.
							if (reorder == null) {
								reorder = new CHSC_WHSE_REORDER(whse);
								reorder.setManufacturerID((String)super.getValueAt(nRow, 0));
								reorder.setPartNumber((String)super.getValueAt(nRow, 1));
							}
							// Editor values may arrive as Integer, BigDecimal or String; a
							// BigDecimal of 12.7 stores 12, any other type stores 0, and a
							// non-numeric String raises NumberFormatException, caught and shown as
							// a save error.
							int n = 0;
							if (o instanceof Integer) {
								n = (Integer)o;
							} else if (o instanceof BigDecimal) {
								BigDecimal bd = (BigDecimal)o;
								n = bd.intValue();
							} else if (o instanceof String) {
								n = Integer.parseInt((String)o);
							}
							if (nCol == 3)
								reorder.setReorderAt(n);
							else if (nCol == 4)
								reorder.setReorderTo(n);
							else if (nCol == 5)
								reorder.setOverstock(n);
							else if (nCol == 6)
								reorder.setReorderUnits(n);
							reorder.save(context.getAnyConnection());
							context.commit();
						} catch (Exception ex) {
							Message.msg(ResellTab.this, "Error saving reorder point", ex);
						}
					} else
						super.setValueAt(o, nRow, nCol);
				}
			};
			// Rows are read-only unless reorder columns are shown, and then only columns 3 to 6
			// are made editable.
			model.setEditable(false);
			model.addColumn("ManufacturerID", 3, false);
			model.addColumn("PartNumber", 4, false);
			model.addColumn("OnHand", 6, false);
			if (chkReorder.isSelected()) {
				model.addColumn("ReorderAt", 4, false);
				model.addColumn("ReorderTo", 5, false);
				model.addColumn("Overstock", 6, false);
				model.addColumn("ReorderUnits", 7, false);
			}
			model.getColumn(0).setColumnClass(TextEditor.class);
			model.getColumn(1).setColumnClass(TextEditor.class);
			model.getColumn(2).setColumnClass(NumberEditor.class);
			if (chkReorder.isSelected()) {
				model.getColumn(3).setColumnClass(NumberEditor.class);
				model.getColumn(4).setColumnClass(NumberEditor.class);
				model.getColumn(5).setColumnClass(NumberEditor.class);
				model.getColumn(6).setColumnClass(NumberEditor.class);
				model.setEditable(true);
				model.getColumn(3).setEditable(true);
				model.getColumn(4).setEditable(true);
				model.getColumn(5).setEditable(true);
				model.getColumn(6).setEditable(true);
			}
			model.setAutoAdd(true);
			// After any model change, the selected row's manufacturer is cleared unless it exists
			// and has StockedAtAgencyForResell equal to "Y"; lookup errors are ignored and leave
			// the ID as is.
			model.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					DBObject dbo = null;
					if (table.getSelectedRow() >= 0)
						dbo = model.getRowDBObject(table.getSelectedRow());
					if (dbo != null && dbo instanceof CHSC_WHSE_INVENTORY) {
						CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;
						// If a manufacturer was selected, see if it is allowed for this warehouse
						if (inv != null && !StringExtras.isBlankNULL(inv.getManufacturerID())) {
							try {
								CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, inv.getManufacturerID());
								if (mfg != null) {
									if (!mfg.getStockedAtAgencyForResell().equals("Y"))
										inv.setManufacturerID("");
								} else
									inv.setManufacturerID("");
							} catch (Exception ex) {
							}
						}
					}
				}
			});
			table.setTypeAndFind(false);
			// New rows added by auto-add start with blank manufacturer and part number, tied to
			// this warehouse and location; a failed construction yields null.
			model.setFactory(new DBObjectFactory() {
				public DBObject newDBObject(Object oUser) {
					try {
						return new CHSC_WHSE_INVENTORY(context.getAnyConnection(), whse.getWarehouseID(), loc.getWLocationID(), "", "");
					} catch (Exception ex) {
						return null;
					}
				}
			});
			// The table shows the model through a ProjectionModel, so view column indexes must be
			// mapped back, as getModel does.
			table.setModel(new ProjectionModel(model));
			table.rightSize();
		} catch (Exception ex) {
			Message.msg(this, "Error getting location parts", ex);
		}
	}
	
	/**
	 * Builds an editable table of every location of the warehouse with ID, description and
	 * sequence columns, restores saved column widths and places it in pnlLocations.
	 */
	void addLocationTable() {
		try {
			// Add locations table
			locTable = new IntegratedTable();
			locModel = new DBTableModel(CHSC_WHSE_LOCATION.getLocations(context.getAnyConnection(), whse.getWarehouseID(), null));
			locModel.setEditable(true);
			locModel.addColumn("LocationID", 2, true);
			locModel.addColumn("Description", 3, true);
			locModel.addColumn("Sequence", 4, true);
			locModel.getColumn(0).setColumnClass(TextEditor.class);
			locModel.getColumn(1).setColumnClass(TextEditor.class);
			locModel.getColumn(2).setColumnClass(NumberEditor.class);
			// Show 3 columns for display in a DuplicateTableModel
			int[] columns = new int[] { 0, 1, 2 };
			locTable.setModel(new DuplicateModel(locModel, columns));
			locModel.setFactory(new DBObjectFactory() {
				public DBObject newDBObject(Object oUser) {
					try {
						return new CHSC_WHSE_LOCATION(whse);
					} catch (Exception ex) {
						return null;
					}
				}
			});
			// A blank row is added before auto-add is switched on, giving the user a row to type a
			// new location into.
			locModel.addRow(-1);
			locModel.setAutoAdd(true);
			locTable.setComboListener(this);
			locTable.setTypeAndFind(false);
			TablePreferences.loadPreferences("ingen.oasis.inventory.ResellTab.locTable.colSize", locTable.getTable(), true);
			pnlLocations.add(locTable, BorderLayout.CENTER);
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}
	
	//
	// scanParts
	//
	// Scan the parts and look for their manufacturers and parts list.  If found, see if the part they entered
	// is on the parts list.  If not add them to it.
	//
	void scanParts() throws SQLException, NoAccessException {
		// Lines blank or with an unknown manufacturer are skipped; SQLException and
		// NoAccessException from the lookups propagate to save.
		for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
			CHSC_WHSE_INVENTORY line = (CHSC_WHSE_INVENTORY)table.getRowDBObject(nRow);
			if (!line.isBlank()) {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
				if (mfg != null) {
					CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, context.getAssignedTerritoryID());
					if (list == null) {
						//
						// If the list is null, create one so we can add new parts discovered.
						//
						Message.msg(this, "Creating parts list", "'INVENTORY' Parts list created for manufacturer '" + mfg.getManufacturerID() + "' to add parts discovered while receiving material");
						list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, "INVENTORY", "Auto generated parts list by OASIS.");
						list.save(context.getAnyConnection());
						// The new list is saved and activated before parts are looked up on it, so
						// the following getOnePart and part save use a stored list.
						list.activate(context);
					}
					CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list,
							line.getPartNumber());
					if (part == null) {
						// A failure adding or editing one part is only logged, and the loop
						// continues with the next row.
						try {
							// Add a record to the list so we can associate this part to it
							part = new CHSC_MANUFACTURERPARTSLISTDATA(list, line.getPartNumber());
							// Save the part
							part.save(context.getAnyConnection());
							// Now edit the part
							PriceListEditor.getInstance().editPart(this, list, part);
						} catch (Exception ex) {
							Debug.log(ex);
						}
					}
				}
			}
		}
	}
	
	//
	// Inner classes
	//
	public class CEL implements istad.chs.plu.display.ComboEditorListener {
		public int getPopupDelay(int nCol) {
			return 3;
		}
		public CHSC_MANUFACTURERS getManufacturer(int nRow) throws SQLException {
			// model.getValueAt returns the display ID for column 0, so the manufacturer is
			// resolved by display ID rather than by stored ID.
			String strMFGID = (String)model.getValueAt(nRow, 0);
			return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strMFGID);
		}
		public UserContext getContext() {
			return context;
		}
		public DBObject getDBOReference() {
			return null;
		}
		public boolean getForQuotes() {
			return false;
		}
	}
	
	/**
	 * Makes every column editable, gives columns 0 and 1 combo editors, registers the listeners
	 * and appends a blank row; a later setItems replaces the model and undoes all of this.
	 */
	void multiAudit() {
		try {
			model.setEditable(true);
			// Ensure table is editable
			for (int nIndex = 0; nIndex < model.getColumnCount(); nIndex++)
				model.getColumn(nIndex).setEditable(true);
			// Set column editor class so it will use combo editor if selected
			model.getColumn(0).setColumnClass(ComboTextEditor.class);
			model.getColumn(1).setColumnClass(istad.chs.plu.display.ComboTextEditor.class);
			table.setComboListener(this);
			istad.chs.plu.display.ComboTextEditor cte = new istad.chs.plu.display.ComboTextEditor(new CEL());
			// The editor and renderer are bound by class, so they serve each column whose column
			// class is the plu ComboTextEditor, here column 1.
			table.getTable().setDefaultEditor(cte.getClass(), cte);
			table.getTable().setDefaultRenderer(cte.getClass(), cte);
			model.addRow(-1);
		} catch (Exception ex) {
			Message.msg(this, "Error initiating audit", ex);
		}
	}
	
	/**
	 * Returns true when everything was written, false after showing an error; commits made before
	 * the failure stay in the database.
	 */
	boolean save() {
		try {
			// An edit still open in a cell is pushed into the model first, or it would be lost.
			table.stopEditing();
			Vector<CHSC_WHSE_INVENTORY> vDelete = new Vector<CHSC_WHSE_INVENTORY>();
			for (int nIndex = 0; nIndex < model.getRowCount(); nIndex++) {
				// Rows with both manufacturer and part number are saved and committed one at a
				// time; the others are collected and deleted after the loop so removing rows
				// cannot shift indexes mid-loop.
				CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)model.getRowDBObject(nIndex);
				if (inv != null)
					if (!StringExtras.isBlankNULL(inv.getManufacturerID()) && !StringExtras.isBlankNULL(inv.getPartNumber())) {
						// Warehouse, location and normalized part number are set on every row
						// before saving, including rows made by the factory with blank IDs.
						inv.setWarehouseID(StringExtras.blankNULL(whse.getWarehouseID()));
						inv.setWLocationID(StringExtras.blankNULL(loc.getWLocationID()));
						inv.setPartNumberNORMALIZED(StringExtras.blankNULL(Util.normalizePart(inv.getPartNumber())));
						inv.save(context.getAnyConnection());
						context.commit();
					} else
						vDelete.add(inv);
			}
			// Delete inventory rows removed by the user
			while (!vDeleted.isEmpty()) {
				DBObject inv = vDeleted.remove(0);
				if (inv != null) {
					// Each queued row is removed from the model before its database delete.
					model.removeRow(inv);
					inv.delete(context.getAnyConnection());
				}
			}
			// Delete inventory rows missing a manufacturer or part number
			while (!vDelete.isEmpty()) {
				CHSC_WHSE_INVENTORY inv = vDelete.remove(0);
				if (inv != null) {
					model.removeRow(inv);
					inv.delete(context.getAnyConnection());
				}
			}
			// Deletions are committed before scanParts, so a parts-list failure there cannot roll
			// them back, yet save still returns false.
			context.commit();
			// Run through parts to associate with parts lists
			scanParts();
			// Column widths and the checkbox state are stored only when everything before
			// succeeded.
			TablePreferences.savePreferences("ingen.oasis.inventory.ResellTab.table.colSize", table.getTable());
			Preferences.set("ingen.oasis.inventory.ResellTab.chkReorder", chkReorder);
			context.commit();
			return true;
		} catch (Exception ex) {
			Message.msg(this, "Error saving resell warehouse", ex);
		}
		return false;
	}
	
	//
	// ComboEditor interface
	//
	public String selected(int nCol, int nRow, Object o) {
		// The chosen combo item is written to the cell as its string form.
		return o.toString();
	}
	
	public int getPopupDelay(int nCol) {
		// This listener opens its popup without delay, unlike CEL's 3.
		return 0;
	}
	
	public ComboBoxModel getModel(int nCol, int nRow, String str) {
		// Map onto model column
		nCol = table.getProjectionModel().getModelColumn(nCol);
		if (nCol == 0) {
			// Manufacturer ID
			GUI.setWaitCursors(this);
			// Offers only manufacturers flagged as stocked at the agency and stocked for resell,
			// sorted by ID; any other column returns null and so gets no list.
			String[] astr = SQL.getStringArray(context.getAnyConnection(),
					"SELECT ManufacturerID " +
					" FROM CHSC_MANUFACTURERS " +
					" WHERE StockedAtAgency = 'Y' " +
					" AND  StockedAtAgencyForResell = 'Y' " +
					" ORDER BY ManufacturerID");
			GUI.setDefaultCursors(this);
			return new JComboBoxArrayModel(astr);
		}
		GUI.setDefaultCursors(this);
		return null;
	}
	
	public JMenuItem createMenuItem(int nCol, int nRow, Object o, String str) {
		// Each combo menu entry is labelled with the item's string form.
		return new JMenuItem(o.toString());
	}
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JCheckBox chkReorder;
	private javax.swing.JButton cmdAuditItems;
	private javax.swing.JButton cmdRemoveRow;
	private javax.swing.JButton cmdNewReceipt;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JPanel pnlItems;
	private javax.swing.JPanel pnlLocations;
	// End of variables declaration//GEN-END:variables
	
}
