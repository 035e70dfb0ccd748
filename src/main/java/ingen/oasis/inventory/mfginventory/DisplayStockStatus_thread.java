/*
 * Runs one stock status lookup for the dialog off the calling thread. It reports progress, checks
 * that a manufacturer is chosen, sends a single-part request through the selected manufacturer's
 * specialization, shows the result and commits the context.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;

import istad.swing.Message;

public class DisplayStockStatus_thread implements Runnable
{
	DisplayStockStatus dss;
	public DisplayStockStatus_thread(DisplayStockStatus _dss)
	{
		dss = _dss;
	}
	
	public void run()
	{
		try
		{
			dss.setStatus("Initializing", 1);
			
			dss.clearResults();
			
			if(dss.getSelectedManufacturerID() == null)
			{
				Message.msg(dss, "Must select manufacturer and part number");
			}
			else
			{
				dss.setStatus("Building Request", 10);
				
				// Uses the user's assigned territory, and the request holds only the selected
				// manufacturer and the typed part.
				MFGStockStatusContext sc = new MFGStockStatusContext(dss.getContext(), dss.getContext().getAssignedTerritoryID());
				sc.addRequest(dss.getSelectedManufacturerID(), dss.getPartNumber());
				
				dss.setStatus("Request sent", 20);
				
				// A false result is shown as "No information available."
				if(dss.getSelectedSpecialization().processRequest(sc))
				{
					dss.setStatus("ShowResults", 90);
					dss.showResults(sc);
				}
				else
				{
					dss.setStatus("ShowResults", 90);
					dss.showResults(null);
				}
			}
			
			// Ends progress and re-enables Update even when no manufacturer was selected.
			dss.setStatus(null, 0);
			
			dss.getContext().commit();
		}
		catch(Exception ex)
		{
			// A failed lookup also clears the progress bar and re-enables update.
			dss.setStatus(null, 0);
			Message.msg(dss, "Error accessing stock status",ex);
		}
	}
}
