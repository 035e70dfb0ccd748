// Plain stand-in for the transfer editor of the host's inventory module: shows which transfer it was asked to open.
package istad.chs.inventory;

import java.awt.Component;

public class TransferEditor {

    private TransferEditor() {
    }

    public static void newTransfer(Component parent) {
        StandInWindow.show(parent, "Transfer Editor", "New transfer\n");
    }

    public static void edit(Component parent, String dbid, int transferId) {
        StandInWindow.show(parent, "Transfer Editor",
                "Transfer\n    DBID: " + dbid + "\n    TransferID: " + transferId + "\n");
    }
}
