/*
 * Working replacement for the host's pluggable manufacturer stock-status service
 * (ingen.oasis.interapp.inventory.MFGStockStatus): the one installed implementation (the inventory
 * module's Boot installs its own) shows, tabulates and prints stock status for other modules.
 */
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;
import java.io.File;

import javax.swing.table.TableModel;

public abstract class MFGStockStatus {

    private static MFGStockStatus factory;

    /** the installed service, null when none */
    public static synchronized MFGStockStatus getInstance() {
        return factory;
    }

    public static synchronized void setFactory(MFGStockStatus stockStatus) {
        factory = stockStatus;
    }

    /** shows the stock status of a manufacturer's part */
    public abstract void showStockStatus(Component parent, CHSC_MANUFACTURERS mfg, String partNumber) throws Exception;

    /** lets the user print the stock status of the request's bill of materials */
    public abstract void printStockStatus(Component parent, MFGStockStatusContext sc) throws Exception;

    /** the stock status of the request's bill of materials as a table, merged by part or line by line */
    public abstract TableModel getStockStatusTableModel(UserContext context, MFGStockStatusContext sc, boolean merged)
            throws Exception;

    /** prints the bill of materials' stock status to a file of the printer's kind ("PDF", "XLSX") */
    public abstract File printStockStatus(UserContext context, MFGStockStatusContext sc, String printer, String notes)
            throws Exception;

    /** the stock status of a manufacturer's part as a table */
    public abstract TableModel getStockStatusTableModel(UserContext context, CHSC_MANUFACTURERS mfg, String partNumber)
            throws Exception;

    /** prints the stock status of the requested parts to a file of the printer's kind */
    public abstract File printStockStatusOne(UserContext context, MFGStockStatusContext sc, String printer)
            throws Exception;
}
