// Plain stand-in for the pick print dialog of the host's inventory module: shows the picks it was handed.
package istad.chs.inventory;

import java.awt.Component;

public class PickPrint_dialog {

    private PickPrint_dialog() {
    }

    public static void activate(Component parent, CHSC_WHSE_PICK[] picks) {
        StringBuilder text = new StringBuilder("Picks to print: " + picks.length + "\n");
        for (CHSC_WHSE_PICK pick : picks) {
            text.append("    DBID: ").append(pick.getDBID()).append(", PickID: ").append(pick.getPickID()).append('\n');
        }
        StandInWindow.show(parent, "Print Picks", text.toString());
    }
}
