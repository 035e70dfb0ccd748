// Plain stand-in for the release number usage report dialog of the host's standard reports: opens a window titled after it.
package istad.chs.reports.standard;

import istad.chs.inventory.StandInWindow;

import java.awt.Component;

public class ReleaseNumberUsage_Dialog {

    private ReleaseNumberUsage_Dialog() {
    }

    public static void print(Component parent) {
        StandInWindow.show(parent, "Release Number Usage", "Release Number Usage opened\n");
    }
}
