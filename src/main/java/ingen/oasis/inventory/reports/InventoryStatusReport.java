/*
 * Builds one printable document that lists what is held in the first consignment or resell
 * warehouse, in one section per manufacturer. getDocuments reads the saved options through an
 * InventoryStatusReport_Panel and picks the warehouse. It then groups that warehouse's inventory
 * records in a Hashtable keyed by manufacturer ID, with each group kept in part number order, and
 * writes every group into the single DynamicTable that newTable builds. For resell warehouses,
 * part cost from the manufacturer's parts list gives an extended cost per row, a subtotal per
 * manufacturer and a grand total. The partList and partData fields carry the current
 * manufacturer's lookups between loop passes, and cancel() sets a flag that both loops poll.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.inventory.WarehouseTypes;
import ingen.oasis.reports.IReport;
import ingen.oasis.reports.ReportDialog;
import ingen.oasis.reports.ReportParameterPanel;
import ingen.oasis.reports.sorter.Field;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.BDMath;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Prints the items held in the consignment or resell warehouse, grouped by
 * Manufacturer.<br>
 * 
 * Can specify which particular Manufacturer
 **/
public class InventoryStatusReport extends FeatureWrapper implements IReport {
    /**
     * Shared formatter; CFormat turns each cost BigDecimal into the text placed in a cell.
     */
    static final Styles styles = Styles.getInstance();
    /**
     * Column count for newTable; the eleven indices below run 0 to 10, and each index is given the
     * header name that getDocuments later passes to dt.set.
     */
    static final int COLS = 11;
    static final int MFG_ID = 0;
    static final int PART_NUMBER = 1;
    static final int IN_STOCK = 2;
    static final int ATP = 3;
    static final int PART_COST = 4;
    static final int EXT_COST = 5;
    static final int MFG = 6;
    static final int MFG_TOTAL_COST = 7;
    static final int GRAND_TOTAL_COST = 8;
    static final int RESELL_HEADER = 9;
    static final int CONSIGNMENT_HEADER = 10;

    /**
     * Set by cancel() and cleared when getDocuments starts; both loops in getDocuments check it and
     * stop early, and the rows built so far are still returned as a document.
     */
    boolean bCancel = false;

    public void cancel() {
        bCancel = true;
    }

    public InventoryStatusReport() {
        super("ingen.oasis.inventory.reports.InventoryStatusReport", "Inventory Status Report", "V2.7.0-0001",
                "Prints a report of items in Inventory", null);
    }

    /**
     * Opens the report dialog for the component that raised the action; any failure is shown as a
     * message instead of being thrown.
     */
    public void action(FeatureAction action) {
        try {
            ReportDialog.activate(action.getComponent(),
                    UserLogin.getContext(action.getComponent(), 131072, 64), this,
                    null);
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error starting report", ex);
        }
    }

    /**
     * Parts list and part data of the Manufacturer currently being printed.
     **/
    CHSC_MANUFACTURER_PARTS_LIST partList = null;
    /**
     * Both fields are set back to null after each manufacturer, so a manufacturer with no record
     * or parts list never prints with the previous one's data.
     */
    CHSC_MANUFACTURERPARTSLISTDATA partData = null;

    /**
     * Returns a vector holding one document, or an empty vector when no warehouse type is selected
     * or none of that type exists.
     */
    public Vector getDocuments(UserContext context, WaitForMeMonitor monitor, String strStoredTitle, String strXML,
            String strCustomDocument) throws Exception {
        // Clears a cancel left over from an earlier run, which would otherwise end this run at its
        // first check.
        bCancel = false;
        BigDecimal bdTotalExtCost = BigDecimal.ZERO;
        BigDecimal bdGrandTotalExtCost = BigDecimal.ZERO;
        PreferencesXML xmlp = new PreferencesXML(strXML);
        // Constructing the panel queries the warehouses and may preselect a button; setXML then
        // restores the saved choices from the "pnlInventory" entry.
        InventoryStatusReport_Panel pnlOptions = new InventoryStatusReport_Panel();
        pnlOptions.setXML(xmlp.get("pnlInventory"));
        Vector vDts = new Vector();
        Vector vDoc = new Vector();

        // ATTEMPT FIRST DOCUMENT
        Document doc = ingen.oasis.documents.Document.getDocument(context, this, getFormName(), strCustomDocument);
        doc.setMonitor(monitor);

        Connection conn = context.getAnyConnection();

        boolean isOneMfg = false;
        boolean isResell = false;

        String singleMfgID = null;

        // FIGURE OUT WAREHOUSE THAT WE ARE WORKING WITH
        // NOTE: WE ARE ONLY GOING TO TAKE THE FIRST WAREHOUSE OF THE TYPE.
        CHSC_WAREHOUSE warehouse;

        // WAREHOUSES
        if (pnlOptions.rbCons.isSelected()) {
            CHSC_WAREHOUSE[] warehouses = CHSC_WAREHOUSE.getWarehouses(conn, WarehouseTypes.CONSIGNED);
            // With no warehouse of this type, the empty vector means no document at all, not an
            // empty report.
            if (warehouses.length == 0) {
                return vDoc;
            }
            warehouse = warehouses[0];
            doc.setData("Title", "Consignment " + strStoredTitle);
        } else if (pnlOptions.rbResell.isSelected()) {
            CHSC_WAREHOUSE[] warehouses = CHSC_WAREHOUSE.getWarehouses(conn, WarehouseTypes.RESELL);
            if (warehouses.length == 0) {
                return vDoc;
            }
            warehouse = warehouses[0];
            isResell = true;
            doc.setData("Title", "Resell " + strStoredTitle);
        } else {
            // NOTE: IF NOTHING IS SELECTED EXIT GRACEFULLY
            // NOTE: DIALOG SHOULD ALREADY BE DISABLED IF THE WAREHOUSE DOES
            // NOT EXIST
            return vDoc;
        }

        // STANDARD INFO
        ingen.oasis.documents.Document.setupDocument(doc, context);

        // MANUFACTURER REPORT SELECTION
        if (!StringExtras.isBlankNULL(pnlOptions.specificMfg.getManufacturerID())) {
            singleMfgID = pnlOptions.specificMfg.getManufacturerID();
            isOneMfg = true;
        }

        DynamicTable dt = null;
        dt = newTable();

        // GROUP THE INVENTORY BY MANUFACTURER, EACH GROUP SORTED BY PART NUMBER
        Hashtable<String, Vector<CHSC_WHSE_INVENTORY>> htMfgSort = new Hashtable<String, Vector<CHSC_WHSE_INVENTORY>>();
        for (CHSC_WHSE_INVENTORY inv : CHSC_WHSE_INVENTORY.getPartInWarehouse(conn, warehouse.getWarehouseID(), null,
                null)) {

            if (bCancel) {
                break;
            }

            // Records with a blank manufacturer ID are dropped entirely.
            if (!StringExtras.isBlankNULL(inv.getManufacturerID())) {
                // Insertion sort: the record goes before the first entry whose part number
                // compares greater or equal; group [A10, A30] plus A20 gives [A10, A20, A30].
                // compareTo is case-sensitive and character by character, so A100 lands before
                // A20.
                if (htMfgSort.containsKey(inv.getManufacturerID())) {
                    boolean bAdded = false;
                    // NOTE: GET THE PROPER POINT TO ADD based on partNumber
                    for (CHSC_WHSE_INVENTORY i : htMfgSort.get(inv.getManufacturerID())) {
                        if (i.getPartNumber().compareTo(inv.getPartNumber()) >= 0) {
                            htMfgSort.get(inv.getManufacturerID())
                                    .insertElementAt(inv, htMfgSort.get(inv.getManufacturerID()).indexOf(i));
                            bAdded = true;
                            break;
                        }
                    }
                    // No entry compared greater or equal, so this part number is the largest so
                    // far and goes last.
                    if (!bAdded) {
                        htMfgSort.get(inv.getManufacturerID()).add(inv);
                    }
                    continue;
                } else {
                    Vector<CHSC_WHSE_INVENTORY> vInv = new Vector<CHSC_WHSE_INVENTORY>();
                    vInv.add(inv);

                    // NOTE: IF IS ONE MFG & IS THE ONE WANTED OR NOT ONE MFG
                    // ADD REGARDLESS
                    if ((isOneMfg && inv.getManufacturerID().equalsIgnoreCase(singleMfgID)) || !isOneMfg) {
                        htMfgSort.put(inv.getManufacturerID(), vInv);
                    }
                }
            }
        }

        // ITERATE THROUGH HASHTABLE
        for (String mfgId : htMfgSort.keySet()) {

            if (bCancel) {
                break;
            }

            // A null result still prints the section, headed by the raw ID instead of the name.
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfgId);
            bdTotalExtCost = BigDecimal.ZERO;

            // Header row per manufacturer; the Y flag in ResellHeader or ConsignmentHeader marks
            // which kind of warehouse the section belongs to.
            dt.addRow();

            if (mfg == null) {
                dt.set("Mfg", mfgId);
            } else {
                dt.set("Mfg", mfg.getManufacturerName());
            }
            if (isResell) {
                dt.set("ResellHeader", "Y");
            } else {
                dt.set("ConsignmentHeader", "Y");
            }

            // LOAD PARTS LIST UP
            if (mfg != null) {
                // The parts list depends on both the manufacturer and the user's assigned
                // territory.
                partList = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg,
                        context.getAssignedTerritoryID());
            }

            for (CHSC_WHSE_INVENTORY inv : htMfgSort.get(mfgId)) {
                dt.addRow();

                boolean mfgMatch = false;

                // IS PART NUMBER STILL ASSOCIATED WITH THIS MANUFACTURER?
                if (partList != null) {
                    // When partList is null, partData stays null from the reset at the end of the
                    // previous manufacturer.
                    partData = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(conn, partList, inv.getPartNumber());
                }

                // NOTE: NOW WORKING WITH A SINGLE ITEM
                if (inv.getManufacturerID().equalsIgnoreCase(singleMfgID)) {
                    mfgMatch = true;
                }

                // STANDARD OUTPUT
                if ((isOneMfg && mfgMatch) || !isOneMfg) {

                    dt.set("MfgID", inv.getManufacturerID());
                    dt.set("PartNumber", inv.getPartNumber());
                    dt.set("InStock", Integer.valueOf(inv.getCountOnHand()));
                    // Available to promise is on hand minus reserved; 10 on hand with 3 reserved
                    // shows 7.
                    dt.set("ATP", Integer.valueOf(inv.getCountOnHand() - inv.getCountOnReserve(conn)));

                }

                // RESELL ONLY----------------------------------------------------
                if (isResell) {

                    // IS ANY MANUFACTURER PARTS LIST AUGMENTED DATA AVAILABLE?
                    if (partData != null) {

                        if ((isOneMfg && mfgMatch) || !isOneMfg) {
                            // INFORMATION WAS FOUND
                            dt.set("PartCost", styles.CFormat(partData.getExpense()));
                            // Extended cost is unit expense times on-hand count; 12.50 × 4 gives
                            // 50.00, which is also added to this manufacturer's subtotal.
                            BigDecimal bdExtCost = BDMath.multiply(partData.getExpense(),
                                    new BigDecimal(inv.getCountOnHand()));
                            bdTotalExtCost = BDMath.add(bdTotalExtCost, bdExtCost);
                            dt.set("ExtCost", styles.CFormat(bdExtCost));
                        }
                    }
                }
            }

            // BigDecimal.equals also compares scale, so only an unchanged ZERO is sure to skip the
            // subtotal row; a zero sum with a different scale compares unequal.
            if (!bdTotalExtCost.equals(BigDecimal.ZERO) && isResell) {
                // TOTALS
                dt.addRow();
                dt.set("MfgTotalCost", styles.CFormat(bdTotalExtCost));
                // Only subtotals that were printed feed the grand total.
                bdGrandTotalExtCost = BDMath.add(bdGrandTotalExtCost, bdTotalExtCost);
            }

            partList = null;
            partData = null;

        }

        // TOTALS
        if (!bdGrandTotalExtCost.equals(BigDecimal.ZERO) && isResell) {
            dt.addRow();
            dt.set("GrandTotalCost", styles.CFormat(bdGrandTotalExtCost));
        }

        // The panel served only to parse the saved options and is discarded.
        pnlOptions.removeAll();
        pnlOptions = null;
        // The single table goes under TABLES as a one-element vector, and the document is returned
        // in a one-element vector.
        vDts.add(dt);
        doc.setData("TABLES", vDts);
        vDoc.add(doc);
        return vDoc;

    }

    /**
     * fieldList is never filled, so a zero-length array is returned and this report offers no
     * fields.
     */
    public Field[] getFields(UserContext context) throws SQLException {

        Vector fieldList = new Vector();

        Field[] fields = new Field[fieldList.size()];
        for (int nIndex = 0; nIndex < fields.length; nIndex++) {
            fields[nIndex] = (Field) fieldList.get(nIndex);
        }
        return fields;
    }

    /**
     * Form loaded by getDocuments when no custom document is given.
     */
    public String getFormName() {
        return "InventoryStatus.xml";
    }

    public ReportParameterPanel getUI() {
        return new InventoryStatusPanel();

    }

    public String getWWWWizardDirectory() {
        return "";
    }

    /**
     * Maps each column index to the header name used with dt.set; a name changed here must also
     * change in getDocuments.
     */
    DynamicTable newTable() {

        DynamicTable dt = new DynamicTable(COLS);

        dt.setHeader(MFG, "Mfg");
        dt.setHeader(MFG_ID, "MfgID");
        dt.setHeader(PART_NUMBER, "PartNumber");
        dt.setHeader(IN_STOCK, "InStock");
        dt.setHeader(PART_COST, "PartCost");
        dt.setHeader(EXT_COST, "ExtCost");
        dt.setHeader(RESELL_HEADER, "ResellHeader");
        dt.setHeader(CONSIGNMENT_HEADER, "ConsignmentHeader");
        dt.setHeader(ATP, "ATP");
        dt.setHeader(MFG_TOTAL_COST, "MfgTotalCost");
        dt.setHeader(GRAND_TOTAL_COST, "GrandTotalCost");
        return dt;
    }

}
