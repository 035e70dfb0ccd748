/*
 * Runs the stock-status lookup for a print dialog. It splits the requests of the given context
 * into one new context per manufacturer, has each manufacturer's specialization answer them, and
 * registers the answering warehouses as table columns. For locally stocked manufacturers it also
 * adds on-hand counts from local warehouses. Progress is reported to the dialog throughout; at the
 * end the BOM table is built and handed to the dialog, and any exception is shown to the user as
 * an error message.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;
import istad.util.StringExtras;

import java.util.Hashtable;

public class StockStatusBOMTable_thread implements Runnable
{
UserContext context;
StockStatusBOMPrint_dialog dss;
MFGStockStatusContext sc;

	public StockStatusBOMTable_thread(StockStatusBOMPrint_dialog dss,MFGStockStatusContext sc)
    {
    this.dss = dss;
    this.sc = sc;
    context = dss.getContext();
    }

    public void run()
    {
    Hashtable<String,MFGStockStatusContext> hSSContexts;
    String strMFG;
    MFGStockStatusContext scM;
    MFGStockStatusContext mfgSC;
    CHSC_MANUFACTURERS mfg;
    CHSC_WAREHOUSE whse;
    Specialization spec;
    int nPercent;
    int nDelta;

    	try
	        {
			nPercent = 1;
    		dss.setStatus("Initializing",nPercent);

     		hSSContexts = new Hashtable<>();

            StockStatusBOMTable table = new StockStatusBOMTable(context,sc,null);

         	for(MFGStockStatusContext_Request r : sc.getRequests())
    	        {
        		//group the requests by manufacturer

        		if(!StringExtras.isBlankNULL(r.getManufacturerID()))
					{
                    // Requests with a blank manufacturer ID join no group and are never sent to a
                    // specialization.
                    scM = hSSContexts.get(r.getManufacturerID());
                    if(scM == null) //create new blank context for this manufacturer
                        {
                		scM = new MFGStockStatusContext(dss.getContext(),sc.getTransactionTrerritoryID());
                        hSSContexts.put(r.getManufacturerID(),scM);
                        }
                    scM.addRequest(r); //add to correct submanufacturer
					}
        		}
                context.commit();
			if(!hSSContexts.isEmpty())
				{
				// Progress moves from 10 toward 90 in equal integer steps: three manufacturers
				// give a step of 26, so their stages start at 10, 36 and 62.
				nDelta = 80 / hSSContexts.size();
				nPercent = 10;
     			// Hashtable key order is unspecified, so manufacturers are processed in no fixed
     			// order.
     			for(String strManufacturerID : hSSContexts.keySet())
	                {
	     			mfg = CHSC_MANUFACTURERS_Factory.getInstance().
		                getManufacturer(context,strManufacturerID);
	     			strMFG = CHSC_MANUFACTURERS_Factory.getInstance().
		                getManufacturerName(context,strManufacturerID);
			        dss.setStatus("Evaluating " + strMFG,nPercent);
			        spec = Specialization.getManufacturerSpecialization(context,strManufacturerID);
	    			// A manufacturer with no specialization, or one without stock-status support,
	    			// is skipped but still advances the progress value.
	    			if(spec != null && spec.hasStockStatus(context,strManufacturerID))
	    				{
	                    dss.setStatus("Sent Request to " + strMFG,nPercent + 1);
		                mfgSC = hSSContexts.get(strManufacturerID);
		                spec.processRequest(mfgSC);
		                //save the warehouse names returned by the request
		                table.saveWarehouse(mfgSC,strManufacturerID);

						if(mfg.isStockedLocally())
							{
							//check local WH counts as well.  This will only happen for local manufacturers
					        dss.setStatus("Check count on hand for " + strMFG,nPercent + 1);
				            for(MFGStockStatusContext_Request r : mfgSC.getRequests())
				  		        {
				  		        CHSC_WHSE_INVENTORY[] invs = CHSC_WHSE_INVENTORY.getPartInWarehouse(context.getAnyConnection(),
		    						null,r.getManufacturerID(),r.getPartNumber());
		  				        for(CHSC_WHSE_INVENTORY inv:invs)
		  						    {
		  						    whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(),inv.getWarehouseID());
        							// Each local inventory record adds that warehouse's real
        							// on-hand count to the request.
        							r.addWarehouseCount(whse.getWarehouseID(),true,inv.getRealCountOnHand(context.getAnyConnection()));
		  							}
					            // Registers columns again after each request so that warehouses
					            // added by local counts also get a heading; labels already present
					            // are skipped.
					            table.saveWarehouse(mfgSC,strManufacturerID);
				  		        }
							}

	    				}
					nPercent += nDelta;
					context.commit();
		            }
	    		}
	        // Runs after every manufacturer's columns have been registered, so the rows it builds
	        // line up with the full set of warehouse headings.
	        table.buildTable();

	        dss.setStatus("Formatting display",90);
		    context.commit();
			dss.addTable(table);
			dss.setStatus("Done",100);
			dss.setOKButton(true);
			dss.resizeTable();
			context.commit();

			}
       catch(Exception ex)
            {
            Message.msg(dss,"Error accessing stock status",ex);
            }
    }
}
