/*
 * Working replacement for the host's parts-list entry (istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA):
 * one part on a manufacturer parts list, with its description and cost (Expense). Parts are found by
 * their normalized number (istad.chs.plu.Util.normalizePart).
 */
package istad.chs.supervisor;

import istad.chs.plu.Util;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject {

    private static final String[] COLUMNS = {"DBID", "PartsListID", "PartNumber", "PartNumberNORMALIZED",
        "Description", "Expense"};
    private static final String[] KEYS = {"DBID", "PartsListID", "PartNumber"};

    CHSC_MANUFACTURERPARTSLISTDATA() {
        super("CHSC_MANUFACTURERPARTSLISTDATA", COLUMNS, KEYS);
    }

    /** a new entry of the part on the list */
    public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list, String partNumber) {
        super("CHSC_MANUFACTURERPARTSLISTDATA", COLUMNS, KEYS);
        setValue("DBID", list.getDBID());
        setValue("PartsListID", list.getPartsListID());
        setValue("PartNumber", partNumber);
        setValue("PartNumberNORMALIZED", Util.normalizePart(partNumber));
    }

    /** the part's entry on the list, null when the part is not on it */
    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection c, CHSC_MANUFACTURER_PARTS_LIST list,
            String partNumber) throws SQLException {
        String normalized = Util.normalizePart(partNumber);
        if (list == null || normalized == null || normalized.isEmpty()) {
            return null;
        }
        return loadObject(c, CHSC_MANUFACTURERPARTSLISTDATA.class,
                "SELECT * FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListID = ?"
                        + " AND PartNumberNORMALIZED = ? ORDER BY PartNumber",
                list.getDBID(), list.getPartsListID(), normalized);
    }

    /** the part's cost */
    public BigDecimal getExpense() {
        return getBigDecimal("Expense");
    }
}
