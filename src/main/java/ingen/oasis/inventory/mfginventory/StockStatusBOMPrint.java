/*
 * Turns the bill of materials held in the stock status context into a printable document. Each BOM
 * line whose manufacturer passes the optional filter gives one part row, followed by one row per
 * warehouse reported for that part, all in a nine-column DynamicTable stored under "BOM". The
 * filter set is filled through addManufacturerID before a document is built, and isShown reads it
 * during the build. The no-argument getDocument takes its notes from the dialog. The other
 * overload loads the template itself, adds header, footer and date, and takes its notes as a
 * parameter.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.documents.DocumentFactory_Workgroup;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_BOMLine;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.XMLDocument;

import java.util.HashSet;

import norian.io.LoadResource;
import norian.util.NString;

public class StockStatusBOMPrint extends StockStatusPrintBase 
{
    /**
     * Column indexes into each DynamicTable row; COLS is the table width and must stay one more
     * than the highest index.
     */
    static final int COL_QTY = 0;
    static final int COL_TYPE = 1;
    static final int COL_MFG = 2;
    static final int COL_PART = 3;
    static final int COL_WHSE_CODE = 4;
    static final int COL_WHSE_NAME = 5;
    static final int COL_AVAILABLE = 6;
    /**
     * PART_LINE and WHSE_LINE hold "Y" on part rows and warehouse rows respectively, so the two
     * kinds of row sharing one table can be told apart.
     */
    static final int COL_PART_LINE = 7;
    static final int COL_WHSE_LINE = 8;
    static final int COLS = 9;
    /**
     * Dialog that supplies the notes text to the no-argument getDocument.
     */
    StockStatusBOMPrint_dialog dss;
    /**
     * Manufacturer filter: null means no filter, so every manufacturer is shown. It is created by
     * the first addManufacturerID call.
     */
    HashSet<String> hsManufacturerIDs = null;
    
    public StockStatusBOMPrint(UserContext context, StockStatusBOMPrint_dialog dss, MFGStockStatusContext sc)
    {
        super(context, sc);
        this.dss = dss;
    }
    
    /**
     * If the manufacturers are set, only these manufacturers are shown.
     * By default (if not set) all manufacturers are shown in the print doc.
     * @param manufacturerID 
     */
    public void addManufacturerID(String manufacturerID)
    {
        // Lazy creation keeps null as the show-all state until an ID is added, and a repeated ID
        // collapses in the set. Once "A" is added, a BOM with lines from A and B prints only A's
        // lines.
        if (hsManufacturerIDs == null)
            hsManufacturerIDs = new HashSet<> ();
        hsManufacturerIDs.add(manufacturerID);
    }
    /**
     * Returns true or false for a manufacturer.
     * @param manufacturerID
     * @return 
     */
    boolean isShown(String manufacturerID)
    {
        if (hsManufacturerIDs == null)
            return true;
        return hsManufacturerIDs.contains(manufacturerID);
    }
    /**
     * Construct the main document.
     * @return
     * @throws Exception 
     */
    @Override
    public Document getDocument() throws Exception 
    {
        Document doc = newDocument("StockStatusBOMPrint.xml");
        DynamicTable dt = new DynamicTable(COLS);
        dt.setHeader(COL_QTY, "Quantity");
        dt.setHeader(COL_TYPE, "Type");
        dt.setHeader(COL_MFG, "Manufacturer");
        dt.setHeader(COL_PART, "PartNumber");
        dt.setHeader(COL_WHSE_CODE, "WarehouseCode");
        dt.setHeader(COL_WHSE_NAME, "WarehouseName");
        dt.setHeader(COL_AVAILABLE, "Available");
        dt.setHeader(COL_PART_LINE, "PART_LINE");
        dt.setHeader(COL_WHSE_LINE, "WHSE_LINE");
        doc.setData("Notes", dss.getNotes());
        // Each BOM line yields a part row and then its warehouse rows; for example, a line whose
        // response lists two warehouses gives three rows: part, warehouse, warehouse.
        for (MFGStockStatusContext_BOMLine l : sc.getBOM())
        {
            if (isShown(l.getManufacturerID()))
            {
                // The name is looked up once per shown line and reused on that line's warehouse
                // rows.
                String strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, l.getManufacturerID());
                // The set calls carry no row index and fill the row just added, so addRow must
                // come first.
                dt.addRow("");
                dt.set(COL_PART_LINE, "Y");
                dt.set(COL_QTY, styles.NFormat(l.getQuantity()));
                dt.set(COL_TYPE, l.getFixtureType());
                dt.set(COL_MFG, strMFG);
                dt.set(COL_PART, l.getPartNumber());
                // The response is matched on the BOM line's manufacturer and part number. With no
                // response or no warehouse list, the part row stands alone.
                MFGStockStatusContext_Request r = sc.getResponse(l.getManufacturerID(), l.getPartNumber());
                if (r != null && r.getWarehouses() != null)
                    for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
                    {
                        // Warehouse rows leave Quantity and Type empty and take the part number
                        // from the response rather than from the BOM line.
                        dt.addRow("");
                        dt.set(COL_WHSE_LINE, "Y");
                        dt.set(COL_MFG, strMFG);
                        dt.set(COL_PART, r.getPartNumber());
                        dt.set(COL_WHSE_CODE, w.getWarehouseCode());
                        dt.set(COL_WHSE_NAME, getWarehouseName(r, w));
                        dt.set(COL_AVAILABLE, styles.NFormat(w.getCount()));
                    }
            }
        }
        doc.setData("BOM", dt);
        return doc;
    }
    /**
     * Construct the main document.
     * @return
     * @throws Exception 
     */
    @Override
    public Document getDocument(String strNotes) throws Exception 
    {
        Document doc = null;
        DocumentFactory_Workgroup work = new DocumentFactory_Workgroup();
        // The territory's template from the workgroup store is tried first; a blank result falls
        // back to the template packaged beside this class.
        String strXML = work.getDocumentString(context, context.getAssignedTerritoryID(), this, "StockStatusBOMPrint.xml");
        if (NString.blank(strXML))
            strXML = LoadResource.loadAsString(StockStatusBOMPrint.class, "StockStatusBOMPrint.xml");
        if (!NString.blank(strXML))
        {
            Document[] docs = XMLDocument.parseString(strXML);
            // Only the first document parsed from the XML is used.
            doc = docs[0];
            if (doc != null)
                ingen.oasis.documents.Document.setupDocument(doc, context);
        }
        // When neither source yields a template, null is returned and no table is built.
        if (doc != null)
        {
            doc.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
            doc.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
            doc.setData("today", styles.DFormat(context.getDBTime()));
            DynamicTable dt = new DynamicTable(COLS);
            dt.setHeader(COL_QTY, "Quantity");
            dt.setHeader(COL_TYPE, "Type");
            dt.setHeader(COL_MFG, "Manufacturer");
            dt.setHeader(COL_PART, "PartNumber");
            dt.setHeader(COL_WHSE_CODE, "WarehouseCode");
            dt.setHeader(COL_WHSE_NAME, "WarehouseName");
            dt.setHeader(COL_AVAILABLE, "Available");
            dt.setHeader(COL_PART_LINE, "PART_LINE");
            dt.setHeader(COL_WHSE_LINE, "WHSE_LINE");
            // Notes come from the argument here rather than from dss.
            doc.setData("Notes", strNotes);
            // Same row layout as the no-argument overload: a part row, then one row per reported
            // warehouse.
            for (MFGStockStatusContext_BOMLine l : sc.getBOM())
            {
                if (isShown(l.getManufacturerID()))
                {
                    String strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, l.getManufacturerID());
                    dt.addRow("");
                    dt.set(COL_PART_LINE, "Y");
                    dt.set(COL_QTY, styles.NFormat(l.getQuantity()));
                    dt.set(COL_TYPE, l.getFixtureType());
                    dt.set(COL_MFG, strMFG);
                    dt.set(COL_PART, l.getPartNumber());
                    MFGStockStatusContext_Request r = sc.getResponse(l.getManufacturerID(), l.getPartNumber());
                    if (r != null && r.getWarehouses() != null)
                        for (MFGStockStatusContext_Warehouse w : r.getWarehouses())
                        {
                            dt.addRow("");
                            dt.set(COL_WHSE_LINE, "Y");
                            dt.set(COL_MFG, strMFG);
                            dt.set(COL_PART, r.getPartNumber());
                            dt.set(COL_WHSE_CODE, w.getWarehouseCode());
                            dt.set(COL_WHSE_NAME, getWarehouseName(r, w));
                            dt.set(COL_AVAILABLE, styles.NFormat(w.getCount()));
                        }
                }
            }
            doc.setData("BOM", dt);
        }
        return doc;
    }
}
