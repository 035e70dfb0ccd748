// Plain stand-in for the audit editor of the host's inventory module: shows which audit it was asked to open.
package istad.chs.inventory;

import java.awt.Component;

public class AuditEditor {

    private AuditEditor() {
    }

    public static void newAudit(Component parent) {
        StandInWindow.show(parent, "Audit Editor", "New audit\n");
    }

    public static void edit(Component parent, String dbid, int auditId) {
        StandInWindow.show(parent, "Audit Editor", "Audit\n    DBID: " + dbid + "\n    AuditID: " + auditId + "\n");
    }
}
