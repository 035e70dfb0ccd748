// Plain stand-in for the pick order listing report dialog of the host's standard reports: opens a window titled after it.
package istad.chs.reports.standard;

import istad.chs.inventory.StandInWindow;

import java.awt.Component;

public class PickOrderListing_Dialog {

    private PickOrderListing_Dialog() {
    }

    public static void print(Component parent) {
        StandInWindow.show(parent, "Pick Order Listing", "Pick Order Listing opened\n");
    }
}
