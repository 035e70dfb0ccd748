// Plain stand-in for the new-warehouse editor of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class WarehouseEditor {

    private WarehouseEditor() {
    }

    public static void newWarehouse(Component parent) {
        StandInWindow.show(parent, "Warehouse Editor", "New warehouse\n");
    }
}
