// Plain stand-in for the quick audit of one item of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class QuickAudit {

    private QuickAudit() {
    }

    public static void activate(Component parent) {
        StandInWindow.show(parent, "Quick Audit", "Quick Audit opened\n");
    }
}
