/*
 * Working replacement for the host's inventory audit row (istad.chs.inventory.CHSC_WHSE_AUDIT): an audit
 * (count) of warehouse stock with its status code (see CHSC_AUDIT_STATUS).
 */
package istad.chs.inventory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_WHSE_AUDIT extends DBObject {

    private static final String[] COLUMNS = {"DBID", "AuditID", "Description", "Status", "DateOfAudit",
        "CreateDate", "CreateUserID", "UpdateDate", "UpdateUserID"};
    private static final String[] KEYS = {"DBID", "AuditID"};

    private CHSC_WHSE_AUDIT() {
        super("CHSC_WHSE_AUDIT", COLUMNS, KEYS);
    }

    /** the audits created within the last n days (0 = today), newest first; meOnly: the user's own;
     *  max > 0 limits the number of rows */
    public static CHSC_WHSE_AUDIT[] getForDays(UserContext uc, int days, boolean meOnly, int max)
            throws SQLException {
        return Rows.forDays(uc, CHSC_WHSE_AUDIT.class, "CHSC_WHSE_AUDIT", "AuditID DESC", days, meOnly, max);
    }

    @Override
    public void save(Connection c) throws SQLException {
        Rows.stamp(this, c);
        super.save(c);
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getAuditID() {
        return getInt("AuditID");
    }

    public String getDescription() {
        return getString("Description");
    }

    public int getStatus() {
        return getInt("Status");
    }
}
