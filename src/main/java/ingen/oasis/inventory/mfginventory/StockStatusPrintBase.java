/*
 * Base class for stock-status printouts. Subclasses supply the Document through the two
 * getDocument variants. This class gives them newDocument to load a template with shared header
 * data, and getWarehouseName to label a warehouse entry. Output goes either to a printer through a
 * Swing component, or to a temporary PDF or XLSX file chosen by type name.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;
import istad.chs.swing.PrinterJob;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.ExcelXLSXPrinter;
import istad.print.templates.JPDFPrinter;

import java.awt.Component;
import java.io.File;
import java.sql.SQLException;

import norian.io.TempFile;
import norian.util.NString;

public abstract class StockStatusPrintBase
{
	public static final String FILE_TYPE_PDF 	= "PDF";
    public static final String FILE_TYPE_XLSX 	= "XLSX";
    
	
	/**
	 * This shared Styles instance formats the date stamped on each new document.
	 */
	Styles styles 						= Styles.getInstance();
	UserContext context;
	MFGStockStatusContext sc;

	public StockStatusPrintBase(UserContext context,
								MFGStockStatusContext sc)
	{
		this.context = context;
		this.sc = sc;
	}

	public abstract Document getDocument() throws Exception;
	public abstract Document getDocument(String strNotes) throws Exception;

	/**
	 * strXML and this object are passed to the documents factory. Every document made here gets
	 * the assigned territory's header and footer plus today's date, so subclasses need not set
	 * them.
	 */
	Document newDocument(String strXML)
	throws Exception
	{
		Document doc = ingen.oasis.documents.Document.getDocument(context, this, strXML);
		doc.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
		doc.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
		// The date comes from the database clock, not the local machine.
		doc.setData("today", styles.DFormat(context.getDBTime()));
		return doc;
	}
	
	/**
	 * Returns an empty string when no matching warehouse record is found. A local warehouse is
	 * labelled with its name and mailing city and state. Any other warehouse is looked up by the
	 * request's manufacturer ID plus the warehouse code and labelled with its ship name, city and
	 * state.
	 */
	String getWarehouseName(MFGStockStatusContext_Request r, MFGStockStatusContext_Warehouse w)
	throws SQLException
	{
		String warehouseName = "";
		if (w.isLocal()) {
			CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(), w.getWarehouseCode());
			if (whse != null) {
				warehouseName = whse.getName() + " " + whse.getMailCity() + " " + whse.getMailState();
			}
		} else {
			CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().getManufacturerWarehouse(context.getAnyConnection(), r.getManufacturerID(), w.getWarehouseCode());
			if (mw != null) {
				warehouseName = mw.getShipName() + " " + mw.getShipCity() + " " + mw.getShipState();
			}
		}
		return warehouseName;
	}
	

	public void print(Component cmp, String strPrinter) throws Exception
	{
		Document doc = getDocument();
		PrinterJob.print(cmp, context, strPrinter, doc, false);
	}
	/**
	 * Here strPrinter names a file type. Any value other than PDF or XLSX returns null and writes
	 * no file, although getDocument(strNotes) has already run.
	 */
	public File print(String strPrinter, String strNotes ) throws Exception
	{
		File file = null;

		Document doc = getDocument(strNotes);
		String strFileName = "StockStatusItem";
		
		if (NString.equals(strPrinter, FILE_TYPE_PDF))
		{
			strFileName +=  ".pdf";
			// Both formats use the base name StockStatusItem with the matching extension.
			file = TempFile.createTempFile(strFileName);
			JPDFPrinter prt = new JPDFPrinter(file);
	        prt.setFrontAndBack(false);
			doc.print(prt);
	        prt.save();

		}
		else if (NString.equals(strPrinter, FILE_TYPE_XLSX))
		{
			strFileName +=  ".xlsx";
			file = TempFile.createTempFile(strFileName);
			ExcelXLSXPrinter prt = new ExcelXLSXPrinter(file);
	        prt.setFrontAndBack(false);
			doc.print(prt);
	        prt.save();
		}
		return file;
	}	
}
