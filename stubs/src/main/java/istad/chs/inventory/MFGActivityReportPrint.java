// Plain stand-in for the manufacturer activity report print of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class MFGActivityReportPrint {

    private MFGActivityReportPrint() {
    }

    public static void print(Component parent) {
        StandInWindow.show(parent, "Manufacturer Activity Report", "Manufacturer Activity Report opened\n");
    }
}
