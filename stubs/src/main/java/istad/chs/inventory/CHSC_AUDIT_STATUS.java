/*
 * Working replacement for the host's audit status list (istad.chs.inventory.CHSC_AUDIT_STATUS): the
 * states of an inventory audit, held in memory, looked up by the code an audit stores.
 */
package istad.chs.inventory;

public class CHSC_AUDIT_STATUS {

    private static final CHSC_AUDIT_STATUS[] STATUSES = {
        new CHSC_AUDIT_STATUS(0, "Open"),
        new CHSC_AUDIT_STATUS(1, "In Progress"),
        new CHSC_AUDIT_STATUS(2, "Complete"),
    };

    private final int code;
    private final String name;

    private CHSC_AUDIT_STATUS(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /** the status of a code, null for an unknown code */
    public static CHSC_AUDIT_STATUS getByCode(int code) {
        for (CHSC_AUDIT_STATUS s : STATUSES) {
            if (s.code == code) {
                return s;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
