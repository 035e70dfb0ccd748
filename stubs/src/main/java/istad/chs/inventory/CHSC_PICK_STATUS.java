/*
 * Working replacement for the host's pick status table (istad.chs.inventory.CHSC_PICK_STATUS): code,
 * name and whether a pick in that status is finished (Complete = 'Y').
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PICK_STATUS extends DBObject {

    private static final String[] COLUMNS = {"PickStatusID", "Name", "Complete"};
    private static final String[] KEYS = {"PickStatusID"};

    private CHSC_PICK_STATUS() {
        super("CHSC_PICK_STATUS", COLUMNS, KEYS);
    }

    /** the status of a code, null when there is none */
    public static CHSC_PICK_STATUS getByCode(Connection c, int code) throws SQLException {
        return loadObject(c, CHSC_PICK_STATUS.class, "SELECT * FROM CHSC_PICK_STATUS WHERE PickStatusID = ?", code);
    }

    public String getName() {
        return getString("Name");
    }
}
