package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;

import istad.chs.UserContext;
import istad.swing.Message;

public class StockStatusBOMPrint_thread implements Runnable 
{
    UserContext context;
    StockStatusBOMPrint_dialog dss;
    MFGStockStatusContext sc;
    String strPrinter;

    public StockStatusBOMPrint_thread(StockStatusBOMPrint_dialog dss, 
            MFGStockStatusContext sc, 
            String strPrinter)
    {
        this.dss = dss;
        this.sc = sc;
        this.context = dss.getContext();
        this.strPrinter = strPrinter;
    }

    /**
     * Runs off the event thread. Progress is reported at 1, then 90, then 100. The dialog is
     * disposed only on success. On an exception it stays open, with Print enabled again, and the
     * error is shown against it.
     */
    @Override
    public void run() 
    {
        try
        {
            dss.setStatus("Initializing", 1);
            StockStatusBOMPrint prt = new StockStatusBOMPrint(context, dss, sc);
            dss.setStatus("Formatting print", 90);
            prt.print(dss, strPrinter);
            context.commit();
            dss.setStatus("Done", 100);
            dss.dispose();
            context.commit();
        }
        catch (Exception ex)
        {
            dss.setStatus(null, 0);
            Message.msg(dss, "Error accessing stock status", ex);
        }
    }
}
