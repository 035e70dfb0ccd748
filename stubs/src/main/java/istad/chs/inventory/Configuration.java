// Plain stand-in for the inventory configuration dialog of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class Configuration {

    private Configuration() {
    }

    public static void activate(Component parent) {
        StandInWindow.show(parent, "Inventory Configuration", "Inventory Configuration opened\n");
    }
}
