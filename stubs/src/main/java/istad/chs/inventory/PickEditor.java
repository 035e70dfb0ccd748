// Plain stand-in for the pick editor of the host's inventory module: shows which pick it was asked to open.
package istad.chs.inventory;

import java.awt.Component;

public class PickEditor {

    private PickEditor() {
    }

    public static void edit(Component parent, String dbid, int pickId) {
        StandInWindow.show(parent, "Pick Editor", "Pick\n    DBID: " + dbid + "\n    PickID: " + pickId + "\n");
    }
}
