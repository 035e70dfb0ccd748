/*
 * Working replacement for the host's stock transfer row (istad.chs.inventory.CHSC_WHSE_TRANSFER): a
 * transfer of stock between warehouses or locations.
 */
package istad.chs.inventory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_WHSE_TRANSFER extends DBObject {

    private static final String[] COLUMNS = {"DBID", "TransferID", "Description", "CreateDate", "CreateUserID",
        "UpdateDate", "UpdateUserID"};
    private static final String[] KEYS = {"DBID", "TransferID"};

    private CHSC_WHSE_TRANSFER() {
        super("CHSC_WHSE_TRANSFER", COLUMNS, KEYS);
    }

    /** the transfers created within the last n days (0 = today), newest first; meOnly: the user's own;
     *  max > 0 limits the number of rows */
    public static CHSC_WHSE_TRANSFER[] getForDays(UserContext uc, int days, boolean meOnly, int max)
            throws SQLException {
        return Rows.forDays(uc, CHSC_WHSE_TRANSFER.class, "CHSC_WHSE_TRANSFER", "TransferID DESC", days, meOnly, max);
    }

    @Override
    public void save(Connection c) throws SQLException {
        Rows.stamp(this, c);
        super.save(c);
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getTransferID() {
        return getInt("TransferID");
    }

    public String getDescription() {
        return getString("Description");
    }
}
