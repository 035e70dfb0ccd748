// Plain stand-in for the restock (can reorder) tool of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class CanReorder {

    private CanReorder() {
    }

    public static void activate(Component parent) {
        StandInWindow.show(parent, "Can Reorder", "Can Reorder opened\n");
    }
}
