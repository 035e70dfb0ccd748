/*
 * Builds, shows and prints manufacturer stock status. The table builder splits a mixed list of
 * requests into one context per manufacturer. Each manufacturer's specialization fills in its own
 * counts, local warehouse counts are added for manufacturers stocked locally, and the results are
 * laid out as a merged or full bill-of-materials table. The display and print entry points hand
 * off to the dialog and print classes in the mfginventory package.
 */
package ingen.oasis.inventory.interapp;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.inventory.mfginventory.DisplayStockStatus;
import ingen.oasis.inventory.mfginventory.StockStatusBOMPrint;
import ingen.oasis.inventory.mfginventory.StockStatusBOMPrint_dialog;
import ingen.oasis.inventory.mfginventory.StockStatusBOMTable;
import ingen.oasis.inventory.mfginventory.StockStatusItemPrint;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.table.TableModel;

public class MFGStockStatus extends ingen.oasis.interapp.inventory.MFGStockStatus
{
	public void showStockStatus(Component cmp, CHSC_MANUFACTURERS mfg, String strPart) throws Exception
	{
		UserContext context = UserLogin.getContext(cmp, 8192, -1);
		
		// With no manufacturer nothing is shown, though the user context is still obtained first.
		if(mfg != null)
		{
			DisplayStockStatus.activate(cmp, context, mfg.getManufacturerID(), strPart);
		}
	}

	public void printStockStatus(Component cmp, MFGStockStatusContext sc) throws Exception
	{
		UserContext context = UserLogin.getContext(cmp, 8192, -1);
		StockStatusBOMPrint_dialog.activate(cmp, context, sc);
	}

	@Override
	public StockStatusBOMTable getStockStatusTableModel(UserContext context, MFGStockStatusContext sc, boolean bMerged) throws Exception
	{
		// Keyed by manufacturer ID, and each value collects only that manufacturer's requests. For
		// example, requests A/p1, A/p2 and B/p3 yield two contexts: A with two requests and B with
		// one.
		Hashtable<String,MFGStockStatusContext> hSSContexts = new Hashtable<String,MFGStockStatusContext>();
		
		StockStatusBOMTable table = new StockStatusBOMTable(context, sc, null);
		
		Iterator<MFGStockStatusContext_Request> i = sc.getRequests().iterator();
		
		while(i.hasNext())
		{
			MFGStockStatusContext_Request r = i.next();
			// Requests with a blank or null manufacturer ID are dropped and never reach the table.
			if(!StringExtras.isBlankNULL(r.getManufacturerID()))
			{
				MFGStockStatusContext scM = hSSContexts.get(r.getManufacturerID());
				
				if(scM == null)
				{
					scM = new MFGStockStatusContext(context, sc.getTransactionTrerritoryID());
					hSSContexts.put(r.getManufacturerID(), scM);
				}
				
				scM.addRequest(r);
			}
		}
		
		context.commit();
		
		if(!hSSContexts.isEmpty())
		{
			Iterator<String> iter = hSSContexts.keySet().iterator();
			
			while(iter.hasNext())
			{
				String strManufacturerID = iter.next();
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
				
				// A manufacturer gets no warehouse rows if it has no specialization or its
				// specialization reports no stock status, but the commit below still runs for it.
				Specialization spec = Specialization.getManufacturerSpecialization(context, strManufacturerID);
				
				if(spec != null)	
				{
					if(spec.hasStockStatus(context, strManufacturerID))
					{
						MFGStockStatusContext mfgSC = hSSContexts.get(strManufacturerID);
						
						spec.processRequest(mfgSC);
						// The table is saved once after the specialization fills the counts, so it
						// holds the manufacturer's own figures even when the manufacturer is not
						// stocked locally.
						table.saveWarehouse(mfgSC, strManufacturerID);
						
						// in the case that the MFG is stocked locally, we need to add in the local FCs warehouse counts.
						
						if(mfg.isStockedLocally())
						{
							Iterator<MFGStockStatusContext_Request> iterR = mfgSC.getRequests().iterator();
													
							while(iterR.hasNext())
							{
								MFGStockStatusContext_Request r = iterR.next();
								
								// Each inventory row returned adds its warehouse's real on-hand
								// count to the request, flagged true. The table is saved again
								// after every request so it picks up the added counts.
								CHSC_WHSE_INVENTORY invs[] = CHSC_WHSE_INVENTORY.getPartInWarehouse(context.getAnyConnection(), (String)null /*get ALL warehouses*/, r.getManufacturerID(), r.getPartNumber());
								
								for(int j = 0; j < invs.length; j++)
								{
									CHSC_WHSE_INVENTORY inv = invs[j];
									
									CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(), inv.getWarehouseID());
									
									r.addWarehouseCount(whse.getWarehouseID(), true, inv.getRealCountOnHand(context.getAnyConnection()));
								}								
								
								table.saveWarehouse(mfgSC, strManufacturerID);
							}
						}
					}
				}
				
				// Commits after each manufacturer, so each manufacturer's reads are closed off
				// before the next one is queried.
				context.commit();
			}
		}
		
		// The table is built only after every manufacturer has been saved into it; the merged or
		// full BOM view is then chosen from the flag.
		table.buildTable();
		
		if(bMerged)
			table.setToMergedBOM();
		else
			table.setToFullBOM();
		
		context.commit();
		
		return table;
	}
	
	public File printStockStatus(UserContext context, MFGStockStatusContext sc, String strPrinter, String strNotes) throws Exception
	{
		File printedFile = null;
		
		StockStatusBOMPrint prt = new StockStatusBOMPrint(context, null, sc);
		// Returns whatever file the print class produced for the given printer and notes.
		printedFile = prt.print(strPrinter, strNotes);
		
		return printedFile;
	}
	
	public TableModel getStockStatusTableModel(UserContext context, CHSC_MANUFACTURERS mfg, String strPart) throws Exception
	{
		return null;
	}
	
	public File printStockStatusOne(UserContext context, MFGStockStatusContext sc, String strPrinter) throws Exception
	{
		File printedFile = null;
		
		StockStatusItemPrint prt = new StockStatusItemPrint(context, sc);
		// The single-item print passes no notes.
		printedFile = prt.print(strPrinter, null);
		
		return printedFile;
	}
}
