/*
 * Working replacement for the host's pluggable inventory service (ingen.oasis.interapp.inventory.Inventory):
 * the one installed implementation (the inventory module's Boot installs its own) answers other
 * modules' stock questions.
 */
package ingen.oasis.interapp.inventory;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;

import java.sql.SQLException;

public abstract class Inventory {

    private static Inventory factory;

    /** the installed service, null when none */
    public static synchronized Inventory getInstance() {
        return factory;
    }

    public static synchronized void setFactory(Inventory inventory) {
        factory = inventory;
    }

    /** what can be promised of the part in the warehouses of the kind (0 all, 1 consignment, 2 resell) */
    public abstract int getAvailableToPromise(UserContext context, int warehouseKind, ITransactionSetRow row,
            String manufacturerID, String partNumber) throws SQLException;

    /** the stock row a pick line draws from */
    public abstract CHSC_WHSE_INVENTORY getPartInWarehouse(UserContext context, CHSC_WHSE_PICKLINE line)
            throws SQLException;

    /** whether the order line's part may be backordered */
    public abstract boolean canBackorder(UserContext context, ITransactionSetRow row, String manufacturerID,
            String partNumber) throws SQLException;
}
