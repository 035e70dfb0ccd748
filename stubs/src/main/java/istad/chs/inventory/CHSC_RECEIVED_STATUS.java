/*
 * Working replacement for the host's receipt status table (istad.chs.inventory.CHSC_RECEIVED_STATUS):
 * code, name, and the flag TriggerOnComplete = 'Y' of the one status that completes a receipt (saving a
 * receipt into it books its lines into inventory).
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_RECEIVED_STATUS extends DBObject {

    private static final String[] COLUMNS = {"ReceivedStatusID", "Name", "TriggerOnComplete"};
    private static final String[] KEYS = {"ReceivedStatusID"};

    private CHSC_RECEIVED_STATUS() {
        super("CHSC_RECEIVED_STATUS", COLUMNS, KEYS);
    }

    /** the status of a code, null when there is none */
    public static CHSC_RECEIVED_STATUS getByCode(Connection c, int code) throws SQLException {
        return loadObject(c, CHSC_RECEIVED_STATUS.class,
                "SELECT * FROM CHSC_RECEIVED_STATUS WHERE ReceivedStatusID = ?", code);
    }

    /** the status flagged complete, null when none is */
    public static CHSC_RECEIVED_STATUS getCompleteStatus(Connection c) throws SQLException {
        return loadObject(c, CHSC_RECEIVED_STATUS.class,
                "SELECT * FROM CHSC_RECEIVED_STATUS WHERE TriggerOnComplete = 'Y' ORDER BY ReceivedStatusID");
    }

    /** true when the code is a status flagged complete */
    public static boolean isCompleteStatus(Connection c, int state) throws SQLException {
        CHSC_RECEIVED_STATUS status = getByCode(c, state);
        return status != null && status.is("TriggerOnComplete");
    }

    public int getReceivedStatusID() {
        return getInt("ReceivedStatusID");
    }

    public String getName() {
        return getString("Name");
    }
}
