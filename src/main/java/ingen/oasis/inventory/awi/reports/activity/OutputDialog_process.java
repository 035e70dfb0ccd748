/*
 * Exports the inventory activity summary to an XLSX file as a wait-for-me process. getProcess
 * stores the registry, monitor and target file, plus the timeframe read from the 'Timeframe'
 * control, and must be called before run. run opens a cloned connection, fills one sheet from a
 * refreshed summary model and saves the file. It reports progress to the monitor at 1, 10, 50 and
 * 90.
 */
package ingen.oasis.inventory.awi.reports.activity;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.inventory.awi.reports.activity.summary.InventoryModel;
import ingen.oasis.invoices.awi.reports.pat_aging.sum.SummaryBase;
import ingen.oasis.reports.awi.dir.DIRModelCopy;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;

public class OutputDialog_process implements IDoOutput, IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon ;
	String strType;
	File file;
	UserContext context;
	Timeframe timeframe;
	//===================================================================================
	SummaryBase sb;
	//===================================================================================
	public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		String strTimeframe = cr.getControlValue("Timeframe", "default");
		timeframe = new Timeframe(strTimeframe);

		return this;
	}

	//===============================================================================
	public void run(UserContext ctx)
	{
		// The cloned context is closed by try-with-resources when the export ends, even on
		// failure.
		try(UserContext context = ctx.cloneNewConnection())
		{
			// Stored for getInventoryModel, which queries with this context and so only works
			// during run.
			this.context = context;
			int nSheet = 0;
			XLSXTableWriter w = new XLSXTableWriter();
			mon.setStatus(1, "Initializing");

			// Writes the single sheet, at index 0.
			addContentTab(w, nSheet++);

			mon.setStatus(90, "Saving file");
			w.save(file);
		}
		catch (Exception ex)
		{
			// Errors are logged, and an error before w.save leaves the file unwritten.
			Debug.getInstance().log(ex);
		}
	}

	//*****************************************************************************
	void addContentTab(XLSXTableWriter w, int nSheet)throws Exception
	{
		w.setCreateSheetIndex(nSheet);
		w.setSheetName(nSheet, "Inventory Activity");
		mon.setStatus(10, "Loading inventory");
		InventoryModel model = getInventoryModel();
		mon.setStatus(50, "Creating XLSX");
		DIRModelCopy copy = new DIRModelCopy(model);
		// Copies the refreshed model's contents into the writer.
		copy.copyTo(w);
	}
	
	public InventoryModel getInventoryModel() throws Exception
	{
		InventoryModel model = new InventoryModel();
		model.setTimeframe(timeframe);
		model.refresh(context);
		return model;
	}
}
