/*
 * Produces the printable stock-status report for item requests: a document template plus a "BOM"
 * table that holds, for each request, a part row followed by one row per reporting warehouse. Part
 * rows carry the manufacturer name and part number with PART_LINE set to "Y". Warehouse rows
 * repeat those values and add the warehouse code, name and formatted available count, with
 * WHSE_LINE set to "Y", which marks each row's kind. The two getDocument methods build the same
 * table and differ in how they obtain the template.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.documents.DocumentFactory_Workgroup;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.XMLDocument;

import norian.io.LoadResource;
import norian.util.NString;

public class StockStatusItemPrint extends StockStatusPrintBase
{
/**
 * Column indexes into the DynamicTable; COLS is the column count passed to its constructor, one
 * more than the highest index.
 */
static final int COL_MFG = 0;
static final int COL_PART = 1;
static final int COL_WHSE_CODE = 2;
static final int COL_WHSE_NAME = 3;
static final int COL_AVAILABLE = 4;
static final int COL_PART_LINE = 5;
static final int COL_WHSE_LINE = 6;
static final int COLS = 7;

	public StockStatusItemPrint(UserContext context,MFGStockStatusContext sc)
	{
		super(context,sc);
	}

	public Document getDocument() throws Exception
	{
	Document doc;
	DynamicTable dt;

		doc = newDocument("StockStatusItemPrint.xml");

		dt = new DynamicTable(COLS);
		dt.setHeader(COL_MFG,"Manufacturer");
		dt.setHeader(COL_PART,"PartNumber");
		dt.setHeader(COL_WHSE_CODE,"WarehouseCode");
		dt.setHeader(COL_WHSE_NAME,"WarehouseName");
		dt.setHeader(COL_AVAILABLE,"Available");
		dt.setHeader(COL_PART_LINE,"PART_LINE");
		dt.setHeader(COL_WHSE_LINE,"WHSE_LINE");

		// Example: a request that reports two warehouses adds three rows, a part row and two
		// warehouse rows; a request with a null warehouse list adds only its part row.
		for(int nLine = 0; nLine < sc.getRequests().size(); nLine++)
			{
			MFGStockStatusContext_Request r = sc.getRequests().get(nLine);
			String strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,r.getManufacturerID());
			dt.addRow("");
			dt.set(COL_PART_LINE,"Y");
			dt.set(COL_MFG,strMFG);
			dt.set(COL_PART,r.getPartNumber());
			if(r.getWarehouses()!=null)
				{
				for(int nIdx = 0; nIdx < r.getWarehouses().size(); nIdx++)
					{
					MFGStockStatusContext_Warehouse w = r.getWarehouses().get(nIdx);
					dt.addRow("");
					dt.set(COL_WHSE_LINE,"Y");
					dt.set(COL_MFG,strMFG);
					dt.set(COL_PART,r.getPartNumber());
					dt.set(COL_WHSE_CODE,w.getWarehouseCode());
					dt.set(COL_WHSE_NAME,getWarehouseName(r,w));
					dt.set(COL_AVAILABLE,styles.NFormat(w.getCount()));
					}
				}
			}
		doc.setData("BOM",dt);
		return doc;
	}
	
	/**
	 *	Gets the document from the database if it can be found,
	 *	and if not, uses the default stored as a resource in the project
	 */
	public Document getDocument(String strNotes) throws Exception
	{
	Document doc=null;
	String strXML;
	DynamicTable dt;
	DocumentFactory_Workgroup work=new DocumentFactory_Workgroup();
		// The template is looked up for the user's assigned territory; a blank result falls back
		// to the bundled resource, which is read relative to the StockStatusBOMPrint class.
		strXML=work.getDocumentString(context, context.getAssignedTerritoryID(), this, "StockStatusItemPrint.xml");
		if(NString.blank(strXML))
			strXML=LoadResource.loadAsString(StockStatusBOMPrint.class,"StockStatusItemPrint.xml");
		if(!NString.blank(strXML))
			{
			// Only the first parsed document is used.
			Document[] docs=XMLDocument.parseString(strXML);
			doc=docs[0];
			if(doc!=null)
				ingen.oasis.documents.Document.setupDocument(doc,context);
			}

		dt = new DynamicTable(COLS);
		dt.setHeader(COL_MFG,"Manufacturer");
		dt.setHeader(COL_PART,"PartNumber");
		dt.setHeader(COL_WHSE_CODE,"WarehouseCode");
		dt.setHeader(COL_WHSE_NAME,"WarehouseName");
		dt.setHeader(COL_AVAILABLE,"Available");
		dt.setHeader(COL_PART_LINE,"PART_LINE");
		dt.setHeader(COL_WHSE_LINE,"WHSE_LINE");

		// Rows come out in request order and, within a request, in warehouse order, the same as
		// the indexed loops of the other getDocument.
		for(MFGStockStatusContext_Request r : sc.getRequests())
			{
			String strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,r.getManufacturerID());
			dt.addRow("");
			dt.set(COL_PART_LINE,"Y");
			dt.set(COL_MFG,strMFG);
			dt.set(COL_PART,r.getPartNumber());
			if(r.getWarehouses()!=null)
				{
				for(MFGStockStatusContext_Warehouse w : r.getWarehouses())
					{
					dt.addRow("");
					dt.set(COL_WHSE_LINE,"Y");
					dt.set(COL_MFG,strMFG);
					dt.set(COL_PART,r.getPartNumber());
					dt.set(COL_WHSE_CODE,w.getWarehouseCode());
					dt.set(COL_WHSE_NAME,getWarehouseName(r,w));
					dt.set(COL_AVAILABLE,styles.NFormat(w.getCount()));
					}
				}
			}
		doc.setData("BOM",dt);
		return doc;
	}
}
