// Plain stand-in for the inventory report print of the host's inventory module: shows the printer it was handed.
package istad.chs.inventory;

import istad.chs.UserContext;

import java.awt.Component;

public class InventoryReport {

    private final UserContext context;
    private final Component parent;
    private final String printer;

    public InventoryReport(UserContext context, Component parent, String printer) {
        this.context = context;
        this.parent = parent;
        this.printer = printer;
    }

    public void print() {
        StandInWindow.show(parent, "Inventory Report",
                "User: " + context.getUserID() + "\nPrinter: " + printer + "\n");
    }
}
