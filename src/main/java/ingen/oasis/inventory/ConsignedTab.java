/*
 * A Swing panel that edits the stock held at one location of a consigned warehouse, plus each
 * manufacturer's next tracking number for that warehouse. The constructor loads the warehouse and
 * its first location, creating one if none exists. It then builds the tabs and fills the items
 * table with setItems and the tracking table with addTrackingNumbers. The items model reads and
 * writes reorder point records straight to the database, while inventory and tracking rows are
 * written only by save(). save() stores those rows, deletes blank and removed ones, then runs
 * scanParts to add unknown parts to the manufacturer's parts list.
 */
package ingen.oasis.inventory;

import ingen.oasis.interapp.plu.PriceListEditor;

import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WAREHOUSE_TRACKING;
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
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norian.swing.images.Icon;

/**
 * The panel acts as the combo listener for its own tables. getModel supplies the manufacturer list
 * for column 0, and the inner CEL class feeds the part combo during an audit.
 */
public class ConsignedTab extends JPanel implements ComboEditorListener {
    /**
     * whse and loc are set once in the constructor. Every query, new row and save is keyed by
     * their IDs, so only this one location's stock is shown.
     */
    public CHSC_WAREHOUSE whse;
    public CHSC_WHSE_LOCATION loc;
    UserContext context;
    /**
     * table shows model through a ProjectionModel, so view column numbers must be mapped back to
     * model columns, as getModel does. trackingTable and locTable wrap their models in a
     * DuplicateModel instead.
     */
    IntegratedTable table;
    DBTableModel model;
    IntegratedTable trackingTable;
    DBTableModel trackingModel;
    IntegratedTable locTable;
    DBTableModel locModel;
    /**
     * Items and tracking numbers removed from their tables but not yet deleted in the database.
     * save() empties this list.
     */
    Vector<DBObject> vDeleted = new Vector<DBObject>();
    /**
     * Creates new form ConsignedTab
     */
    public ConsignedTab(String strWhseID, UserContext context) {
        this.context = context;
        try {
            // Only the first location returned is used. Any further locations of the warehouse are
            // never shown in the items table.
            whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(), strWhseID);
            CHSC_WHSE_LOCATION[] locs = CHSC_WHSE_LOCATION.getWarehouseLocations(context.getAnyConnection(), strWhseID);
            if(locs.length > 0) {
                loc = locs[0];
            }
            // When the warehouse has no location, one is created with WarehouseTypes.LOCID and
            // committed at once. This lets the later queries keyed by that location ID find it.
            if(loc == null) {
                loc = new CHSC_WHSE_LOCATION(whse);
                loc.setWLocationID(WarehouseTypes.LOCID);
                loc.save(context.getAnyConnection());
                context.commit();
            }
            // initComponents must run first, because the widget fields are null until it does. The
            // table is added to pnlItems, and chkReorder is read by Preferences and setItems, only
            // after that.
            initComponents();
            table = new IntegratedTable();
            pnlItems.add(table, BorderLayout.CENTER);
            // The saved checkbox state is restored before setItems. setItems reads chkReorder to
            // decide whether the four reorder columns exist.
            Preferences.get("ingen.oasis.inventory.ConsignedTab.chkReorder", chkReorder);
            setItems();
            // The Locations tab is taken out of the pane, so addLocationTable's table would not be
            // visible here even if it were built.
            jTabbedPane1.remove(pnlLocations);
            addTrackingNumbers();
        }
        catch(Exception ex) {
            // On any failure the panel is still constructed, but fields set after the failing step
            // stay null.
            Message.msg(this, "Cannot start warehouse editor", ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        pnlItems = new JPanel();
        jPanel1 = new JPanel();
        cmdNewReceipt = new JButton();
        cmdAuditItems = new JButton();
        cmdRemoveRow = new JButton();
        chkReorder = new JCheckBox();
        pnlLocations = new JPanel();
        pnlTracking = new JPanel();
        jPanel2 = new JPanel();
        cmdAddLine = new JButton();
        cmdDeleteLine = new JButton();

        setPreferredSize(new Dimension(600, 400));
        setLayout(new BorderLayout());

        pnlItems.setLayout(new BorderLayout());

        jPanel1.setPreferredSize(new Dimension(100, 32));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdNewReceipt.setIcon(Icon.getIcon(24, "o5:add"));
        cmdNewReceipt.setToolTipText("New Receipt");
        cmdNewReceipt.setMaximumSize(new Dimension(20, 20));
        cmdNewReceipt.setMinimumSize(new Dimension(20, 20));
        cmdNewReceipt.setPreferredSize(new Dimension(20, 20));
        cmdNewReceipt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdNewReceiptActionPerformed(evt);
            }
        });
        jPanel1.add(cmdNewReceipt);

        cmdAuditItems.setIcon(Icon.getIcon(24, "o5:add_row"));
        cmdAuditItems.setToolTipText("Audit Items");
        cmdAuditItems.setMaximumSize(new Dimension(20, 20));
        cmdAuditItems.setMinimumSize(new Dimension(20, 20));
        cmdAuditItems.setPreferredSize(new Dimension(20, 20));
        cmdAuditItems.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAuditItemsActionPerformed(evt);
            }
        });
        jPanel1.add(cmdAuditItems);

        cmdRemoveRow.setIcon(Icon.getIcon(24, "o5:delete_row"));
        cmdRemoveRow.setToolTipText("Remove selected row");
        cmdRemoveRow.setMaximumSize(new Dimension(20, 20));
        cmdRemoveRow.setMinimumSize(new Dimension(20, 20));
        cmdRemoveRow.setPreferredSize(new Dimension(20, 20));
        cmdRemoveRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRemoveRowActionPerformed(evt);
            }
        });
        jPanel1.add(cmdRemoveRow);

        chkReorder.setText("Manage Reorder Points");
        chkReorder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkReorderActionPerformed(evt);
            }
        });
        jPanel1.add(chkReorder);

        pnlItems.add(jPanel1, BorderLayout.PAGE_START);

        jTabbedPane1.addTab("Items", pnlItems);

        pnlLocations.setLayout(new BorderLayout());
        jTabbedPane1.addTab("Locations", pnlLocations);

        pnlTracking.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(100, 32));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdAddLine.setIcon(istad.chs.Icon.get("RowInsertAfter16.gif"));
        cmdAddLine.setPreferredSize(new Dimension(20, 20));
        cmdAddLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAddLineActionPerformed(evt);
            }
        });
        jPanel2.add(cmdAddLine);

        cmdDeleteLine.setIcon(istad.chs.Icon.get("RowDelete16.gif"));
        cmdDeleteLine.setPreferredSize(new Dimension(20, 20));
        cmdDeleteLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdDeleteLineActionPerformed(evt);
            }
        });
        jPanel2.add(cmdDeleteLine);

        pnlTracking.add(jPanel2, BorderLayout.PAGE_START);

        jTabbedPane1.addTab("Tracking Numbers", pnlTracking);

        add(jTabbedPane1, BorderLayout.CENTER);
    }

    private void cmdAuditItemsActionPerformed(ActionEvent evt) {
        multiAudit();
    }

    private void cmdNewReceiptActionPerformed(ActionEvent evt) {
        // After the receipt editor returns, the items model is rebuilt so newly received parts
        // appear. Unsaved edits in the old model are dropped, but vDeleted is kept, so rows
        // removed earlier are still deleted at save.
        ReceiptEditor.newReceipt(WarehouseTypes.CONSIGNED, context, GUI.locateJFrame(this));
        setItems();
    }

    private void cmdAddLineActionPerformed(ActionEvent evt) {
        // The new row is inserted after the selection. If getSelectedRow returns -1, the row goes
        // in at index 0.
        trackingModel.addRow(trackingTable.getSelectedRow()+1);
    }

    private void cmdDeleteLineActionPerformed(ActionEvent evt) {
        // The object is recorded before the row is removed, while the selection still points at
        // it. save() later deletes it from the database.
        vDeleted.add(trackingTable.getSelectedDBObject());
        trackingModel.removeRow(trackingTable.getSelectedRow());
    }

    /**
     * Toggling rebuilds the whole model, adding or dropping the four reorder columns and
     * discarding any unsaved edits.
     */
    private void chkReorderActionPerformed(ActionEvent evt) {
        setItems();
    }

    private void cmdRemoveRowActionPerformed(ActionEvent evt) {
        removeRow();
    }
    /**
     * Rebuilds the items model from the inventory rows at (warehouse, location). In the model,
     * column 0 is the manufacturer, 1 the part number, 2 on hand, and 3 to 6 the reorder values,
     * which exist only with chkReorder selected. The reorder values are not stored in the
     * inventory row. Each read of columns 3 to 6 queries the reorder record by warehouse, stored
     * manufacturer ID and part number, so one lookup runs per cell painted.
     */
    void setItems() {
        try {
            model = new DBTableModel(CHSC_WHSE_INVENTORY.getPartsAtLocation(context.getAnyConnection(), whse.getWarehouseID(), loc.getWLocationID())) {
                public Object getValueAt(int nRow, int nCol) {
                    Object o = super.getValueAt(nRow, nCol);
                    // Column 0 shows the manufacturer's display ID in place of the stored ID. If
                    // the lookup returns null or throws, the stored ID is shown unchanged.
                    if(nCol == 0) {
                        String str = (String)o;
                        try {
                            String strDisplayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, str);
                            if(strDisplayID != null) {
                                o = strDisplayID;
                            }
                        }
                        catch(SQLException ex) {
                            Debug.log(ex);
                        }
                    }
                    else if(nCol >= 3 && nCol <= 6) {
                        // The value stays 0 when no reorder record exists or the query fails, so a
                        // part without a record shows 0 in all four columns.
                        int nReorder = 0;
                        try {
                            // super.getValueAt is used to get the stored manufacturer ID. This
                            // override would return the display ID for column 0, and the reorder
                            // lookup needs the stored ID.
                            CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
                            if(reorder != null) {
                                if(nCol == 3) {
                                    nReorder = reorder.getReorderAt();
                                }
                                else if(nCol == 4) {
                                    nReorder = reorder.getReorderTo();
                                }
                                else if(nCol == 5) {
                                    nReorder = reorder.getOverstock();
                                }
                                else if(nCol == 6) {
                                    nReorder = reorder.getReorderUnits();
                                }
                            }
                         }
                        catch(Exception ex) {
                            Debug.log(ex);
                        }
                        o = nReorder;
                    }
                    return o;
                }
                public void setValueAt(Object o, int nRow, int nCol) {
                    // Column 0 takes a display ID, looks up the manufacturer and stores its ID in
                    // upper case. An unknown display ID leaves the cell as it was.
                    if(nCol == 0) {
                        String str = (String)o;
                        try {
                            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, str);
                            if(mfg != null) {
                                super.setValueAt(mfg.getManufacturerID().toUpperCase(), nRow, nCol);
                            }
                        }
                        catch(SQLException ex) {
                            Debug.log(ex);
                        }
                    }
                    else if(nCol == 1) {
                        // Part numbers are always stored in upper case.
                        String str = (String)o;
                        str = str.toUpperCase();
                        super.setValueAt(str, nRow, nCol);
                    }
                    else if(nCol >= 3 && nCol <= 6) {
                        // Edits to columns 3 to 6 never touch the inventory row. They save and
                        // commit a reorder record at once, independent of save(). If no record
                        // exists, a new one keyed by this row's manufacturer and part is created.
                        try {
                            CHSC_WHSE_REORDER reorder = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), whse.getWarehouseID(), (String)super.getValueAt(nRow, 0), (String)super.getValueAt(nRow, 1));
                            if(reorder == null) {
                                reorder = new CHSC_WHSE_REORDER(whse);
                                reorder.setManufacturerID((String)super.getValueAt(nRow, 0));
                                reorder.setPartNumber((String)super.getValueAt(nRow, 1));
                            }
                            // The edited value may be an Integer, a BigDecimal (truncated, so 2.9
                            // becomes 2) or a String. Any other type sets 0. A non-numeric string
                            // throws before the save, so the record keeps its old value and the
                            // error is shown.
                            int n = 0;
                            if(o instanceof Integer) {
                                n = (Integer)o;
                            }
                            else if(o instanceof BigDecimal) {
                                BigDecimal bd = (BigDecimal)o;
                                n = bd.intValue();
                            }
                            else if(o instanceof String) {
                                n = Integer.parseInt((String)o);
                            }
                            if(nCol == 3) {
                                reorder.setReorderAt(n);
                            }
                            else if(nCol == 4) {
                                reorder.setReorderTo(n);
                            }
                            else if(nCol == 5) {
                                reorder.setOverstock(n);
                            }
                            else if(nCol == 6) {
                                reorder.setReorderUnits(n);
                            }
                            reorder.save(context.getAnyConnection());
                            context.commit();
                        }
                        catch(Exception ex) {
                            Message.msg(ConsignedTab.this, "Error saving reorder point", ex);
                        }
                    }
                    else {
                        // Column 2 and any column outside the cases above are written into the
                        // inventory row, to be stored by save().
                        super.setValueAt(o, nRow, nCol);
                    }
                    // Listeners are fired after every branch, including the ones that stored
                    // nothing, such as an unknown display ID or a failed reorder save.
                    fireListeners();
                }
            };
            // The model starts read-only. The reorder columns are added in this order so that they
            // become model columns 3 to 6, which the getValueAt and setValueAt branches depend on.
            model.setEditable(false);
            model.addColumn("ManufacturerID", 3, false);
            model.addColumn("PartNumber", 4, false);
            model.addColumn("OnHand", 6, false);
            if(chkReorder.isSelected()) {
                model.addColumn("ReorderAt", 4, false);
                model.addColumn("ReorderTo", 5, false);
                model.addColumn("Overstock", 6, false);
                model.addColumn("ReorderUnits", 7, false);
            }
            model.getColumn(0).setColumnClass(TextEditor.class);
            model.getColumn(1).setColumnClass(TextEditor.class);
            model.getColumn(2).setColumnClass(NumberEditor.class);
            if(chkReorder.isSelected()) {
                model.getColumn(3).setColumnClass(NumberEditor.class);
                model.getColumn(4).setColumnClass(NumberEditor.class);
                model.getColumn(5).setColumnClass(NumberEditor.class);
                model.getColumn(6).setColumnClass(NumberEditor.class);
                // Only the four reorder columns become editable here. Columns 0 to 2 stay
                // read-only until multiAudit unlocks them.
                model.setEditable(true);
                model.getColumn(3).setEditable(true);
                model.getColumn(4).setEditable(true);
                model.getColumn(5).setEditable(true);
                model.getColumn(6).setEditable(true);
            }
            model.setAutoAdd(true);
            table.setTypeAndFind(false);
            // Rows added to the model are inventory objects for this warehouse and location with
            // empty manufacturer and part. save() deletes such rows if they are still blank. If
            // construction fails, the error is logged and null is returned.
            model.setFactory(new DBObjectFactory() {
                public DBObject newDBObject(Object oUser) {
                    try {
                        return new CHSC_WHSE_INVENTORY(context.getAnyConnection(), whse.getWarehouseID(), loc.getWLocationID(), "", "");
                    }
                    catch(Exception ex) {
                        Debug.log(ex);
                    }
                    return null;
                }
            });
            table.setModel(new ProjectionModel(model));
            table.rightSize();
        }
        catch(Exception ex) {
            // If loading fails, model and the table keep whatever they held before this call.
            Message.msg(this, "Error getting location parts", ex);
        }
    }
    /**
     * Called by save() after the inventory is committed. For each non-blank row whose manufacturer
     * is found, it loads the manufacturer's orders parts list. If that list is missing, it tells
     * the user, then creates and activates an "INVENTORY" list. If the part is not in the list, a
     * part record is saved and the price list editor opens on it, once for each missing part. SQL
     * errors while creating a part are only logged, while other errors propagate to save().
     */
    void scanParts() throws SQLException, NoAccessException {
        for(int nRow = 0; nRow < model.getRowCount(); nRow++) {
            CHSC_WHSE_INVENTORY line = (CHSC_WHSE_INVENTORY)table.getRowDBObject(nRow);
            if(line.isBlank() == false) {
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, line.getManufacturerID());
                if(mfg != null) {
                    // The lookup uses the blank-normalised part number, but the new part record
                    // gets the raw value from the row.
                    String strPart = StringExtras.blankNULL(line.getPartNumber());
                    CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getList(context, mfg.getOrdersPartsListDBID(context),
                            mfg.getOrdersPartsListIDN(context));
                    if(list == null) {
                        Message.msg(this, "Creating parts list",
                                "'INVENTORY' Parts list created for manufacturer '" + mfg.getManufacturerID() + "' to add parts discovered while receiving material");
                        list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, "INVENTORY", "Auto generated parts list by OASIS.");
                        list.save(context.getAnyConnection());
                        list.activate(context);
                    }
                    CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, strPart);
                    if(part == null) {
                        try {
                            part = new CHSC_MANUFACTURERPARTSLISTDATA(list, line.getPartNumber());
                            part.save(context.getAnyConnection());
                            PriceListEditor.getInstance().editPart(this, list, part);
                        }
                        catch(SQLException ex) {
                            Debug.log(ex);
                        }
                    }
                }
            }
        }
    }
    /**
     * Switches the items table into audit mode. Every column becomes editable, column 0 gets the
     * manufacturer combo fed by getModel, and column 1 gets the part combo fed by CEL. A blank row
     * is then appended. This mode lasts until setItems rebuilds the model, and each call appends
     * another blank row.
     */
    void multiAudit() {
        try {
            model.setEditable(true);
            for(int nIndex = 0; nIndex < model.getColumnCount(); nIndex++) {
                model.getColumn(nIndex).setEditable(true);
            }
            model.getColumn(0).setColumnClass(ComboTextEditor.class);
            model.getColumn(1).setColumnClass(istad.chs.plu.display.ComboTextEditor.class);
            table.setComboListener(this);
            istad.chs.plu.display.ComboTextEditor cte = new istad.chs.plu.display.ComboTextEditor(new CEL());
            // The editor and renderer are registered by class, so they apply to column 1, whose
            // column class was set to the same class above.
            table.getTable().setDefaultEditor(cte.getClass(), cte);
            table.getTable().setDefaultRenderer(cte.getClass(), cte);
            model.addRow(-1);
        }
        catch(Exception ex) {
            Message.msg(this, "Error initiating audit", ex);
        }
    }
    /**
     * Supplies the part combo in column 1 with the manufacturer of the same row. It reads column 0
     * through the model's getValueAt override, which gives the display ID.
     */
    public class CEL implements istad.chs.plu.display.ComboEditorListener {
        /**
         * The part combo's popup delay is 3, while the outer listener returns 0 for the other
         * combos.
         */
        public int getPopupDelay(int nCol) {
            return 3;
        }
        public CHSC_MANUFACTURERS getManufacturer(int nRow) throws SQLException {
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
     * Loads every tracking record for the warehouse into an editable two-column table and starts
     * it with a blank row. New rows are tracking objects bound to whse, and a construction failure
     * yields null silently. On any failure the error is only logged, and the tab stays without a
     * table.
     */
    void addTrackingNumbers() {
        try {
            trackingTable = new IntegratedTable();
            trackingModel = new DBTableModel(CHSC_WAREHOUSE_TRACKING.getForWarehouse(context.getAnyConnection(), whse.getWarehouseID()));
            trackingModel.setEditable(true);
            trackingModel.addColumn("ManufacturerID", 2, true);
            trackingModel.addColumn("Next Tracking Number", 4, true);
            trackingModel.getColumn(0).setColumnClass(ComboTextEditor.class);
            trackingModel.getColumn(1).setColumnClass(TextEditor.class);
            int[] columns = {0, 1};
            trackingTable.setModel(new DuplicateModel(trackingModel, columns));
            trackingModel.setFactory(new DBObjectFactory() {
                public DBObject newDBObject(Object oUser) {
                    try {
                        return new CHSC_WAREHOUSE_TRACKING(whse);
                    }
                    catch(Exception e) {
                    }
                    return null;
                }
            });
            trackingModel.addRow(-1);
            trackingModel.setAutoAdd(true);
            trackingTable.setComboListener(this);
            trackingTable.setTypeAndFind(false);
            // Restores the column widths that save() stores under the same key.
            TablePreferences.loadPreferences("ingen.oasis.inventory.ConsignedTab.trackingTable.colSize", trackingTable.getTable(), true);
            pnlTracking.add(trackingTable, BorderLayout.CENTER);
        }
        catch(Exception ex) {
            Debug.log(ex);
        }
    }
    /**
     * Builds an editable table of the warehouse's locations using the same pattern as the tracking
     * table. The constructor never calls this, and save() neither saves these rows nor stores this
     * table's widths.
     */
    void addLocationTable() {
        try {
            locTable = new IntegratedTable();
            locModel = new DBTableModel(CHSC_WHSE_LOCATION.getLocations(context.getAnyConnection(), whse.getWarehouseID(), null));
            locModel.setEditable(true);
            locModel.addColumn("LocationID", 2, true);
            locModel.addColumn("Description", 3, true);
            locModel.addColumn("Sequence", 4, true);
            locModel.getColumn(0).setColumnClass(TextEditor.class);
            locModel.getColumn(1).setColumnClass(TextEditor.class);
            locModel.getColumn(2).setColumnClass(NumberEditor.class);
            int[] columns = {0, 1, 2};
            locTable.setModel(new DuplicateModel(locModel, columns));
            locModel.setFactory(new DBObjectFactory() {
                public DBObject newDBObject(Object oUser) {
                    try {
                        return new CHSC_WHSE_LOCATION(whse);
                    }
                    catch(Exception e) {
                    }
                    return null;
                }
            });
            locModel.addRow(-1);
            locModel.setAutoAdd(true);
            locTable.setComboListener(this);
            locTable.setTypeAndFind(false);
            TablePreferences.loadPreferences("ingen.oasis.inventory.ConsignedTab.locTable.colSize", locTable.getTable(), true);
            pnlLocations.add(locTable, BorderLayout.CENTER);
        }
        catch(Exception ex) {
            Debug.log(ex);
        }
    }
    /**
     * Runs in a fixed order. Pending cell edits are stopped first, so typed values reach the
     * model. Inventory rows are then saved, user-removed objects deleted and blank rows deleted.
     * Tracking rows are saved next, followed by a commit and the parts scan. Column widths and the
     * checkbox state are stored last. Returns true only when the whole sequence completes.
     */
    boolean save() {
        try {
            table.stopEditing();
            trackingTable.stopEditing();
            Vector<CHSC_WHSE_INVENTORY> vDelete = new Vector<CHSC_WHSE_INVENTORY>();
            for(int nIndex = 0; nIndex < model.getRowCount(); nIndex++) {
                CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)model.getRowDBObject(nIndex);
                if(inv != null) {
                    // A row missing either its manufacturer or its part number is queued for
                    // deletion rather than saved.
                    if(StringExtras.isBlankNULL(inv.getManufacturerID()) ||
                            StringExtras.isBlankNULL(inv.getPartNumber())) {
                        vDelete.add(inv);
                    }
                    else {
                        // Each valid row is stamped with this warehouse and location and with a
                        // normalised part number, then saved and committed on its own. A failing
                        // row is logged and skipped, and the other rows are still saved.
                        try {
                            inv.setWarehouseID(StringExtras.blankNULL(whse.getWarehouseID()));
                            inv.setWLocationID(StringExtras.blankNULL(loc.getWLocationID()));
                            inv.setPartNumberNORMALIZED(StringExtras.blankNULL(Util.normalizePart(inv.getPartNumber())));
                            inv.save(context.getAnyConnection());
                            context.commit();
                        }
                        catch(Exception ex) {
                            Debug.log(ex);
                        }
                    }
                }
            }
            // Objects removed by the user, both inventory and tracking rows, are deleted here. The
            // list is emptied as it is processed.
            while(vDeleted.isEmpty() == false) {
                DBObject inv = vDeleted.remove(0);
                if(inv != null) {
                    model.removeRow(inv);
                    inv.delete(context.getAnyConnection());
                }
            }
            while(vDelete.isEmpty() == false) {
                CHSC_WHSE_INVENTORY inv = vDelete.remove(0);
                if(inv != null) {
                    model.removeRow(inv);
                    inv.delete(context.getAnyConnection());
                }
            }
            // Tracking rows with a blank manufacturer are skipped, not deleted. The warehouse ID
            // is set on each row before it is saved.
            for(int nIndex = 0; nIndex < trackingModel.getRowCount(); nIndex++) {
                CHSC_WAREHOUSE_TRACKING ro = (CHSC_WAREHOUSE_TRACKING)trackingModel.getRowDBObject(nIndex);
                if(StringExtras.isBlankNULL(ro.getManufacturerID()) == false) {
                    ro.setWarehouseID(whse.getWarehouseID());
                    ro.save(context.getAnyConnection());
                }
            }
            // This commit covers the deletes and tracking saves before scanParts creates any parts
            // lists or parts.
            context.commit();
            scanParts();
            TablePreferences.savePreferences("ingen.oasis.inventory.ConsignedTab.table.colSize", table.getTable());
            TablePreferences.savePreferences("ingen.oasis.inventory.ConsignedTab.trackingTable.colSize", trackingTable.getTable());
            Preferences.set("ingen.oasis.inventory.ConsignedTab.chkReorder", chkReorder);
            context.commit();
            return true;
        }
        catch(Exception ex) {
            // Work committed before the failure stays committed, and the method returns false.
            Message.msg(this, "Error saving consigned warehouse", ex);
        }
        return false;
    }

    /**
     * The text of the chosen combo entry becomes the cell value.
     */
    public String selected(int nCol, int nRow, Object o) {
        return o.toString();
    }

    public int getPopupDelay(int nCol) {
        return 0;
    }

    /**
     * nCol is translated through the items table's projection model. For model column 0, it lists
     * manufacturer IDs stocked at the agency and not resale-only, sorted by ID, with the wait
     * cursor shown during the query. Other columns get null, so no list is offered.
     */
    public ComboBoxModel getModel(int nCol, int nRow, String str) {
        nCol = table.getProjectionModel().getModelColumn(nCol);
        if(nCol == 0) {
            GUI.setWaitCursors(this);
            String[] astr = SQL.getStringArray(context.getAnyConnection(),
                    "SELECT ManufacturerID "
                    + " FROM CHSC_MANUFACTURERS "
                    + " WHERE StockedAtAgency = 'Y' "
                    + " AND RESALEONLY <> 'Y' "
                    + " ORDER BY ManufacturerID");
            GUI.setDefaultCursors(this);
            return new JComboBoxArrayModel(astr);
        }
        GUI.setDefaultCursors(this);
        return null;
    }

    /**
     * Each combo menu entry is labelled with the value's text.
     */
    public JMenuItem createMenuItem(int nCol, int nRow, Object o, String str) {
        return new JMenuItem (o.toString());
    }

    /**
     * Follows the same record-then-remove order as cmdDeleteLine. The removed object is deleted
     * from the database only when save() runs.
     */
    public void removeRow () {
        vDeleted.add(table.getSelectedDBObject());
        model.removeRow(table.getSelectedRow());
    }
    /**
     * Widget fields are created in initComponents and are null before it runs.
     */
    private JCheckBox chkReorder;
    private JButton cmdAddLine;
    private JButton cmdAuditItems;
    private JButton cmdRemoveRow;
    private JButton cmdDeleteLine;
    private JButton cmdNewReceipt;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTabbedPane jTabbedPane1;
    private JPanel pnlItems;
    private JPanel pnlLocations;
    private JPanel pnlTracking;
}
