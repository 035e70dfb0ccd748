// Plain stand-in for the stock report of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class StockReoport {

    private StockReoport() {
    }

    public static void activate(Component parent) {
        StandInWindow.show(parent, "Stock Report", "Stock Report opened\n");
    }
}
