/*
 * Working replacement for the host's company location (branch) row (istad.chs.supervisor.CHSC_LOCATION),
 * the value of a warehouse's LocationID.
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_LOCATION extends DBObject {

    private static final String[] COLUMNS = {"LocationID", "Name"};
    private static final String[] KEYS = {"LocationID"};

    CHSC_LOCATION() {
        super("CHSC_LOCATION", COLUMNS, KEYS);
    }

    /** every location, by ID */
    public static CHSC_LOCATION[] getAllRows(Connection c) throws SQLException {
        return loadObjects(c, CHSC_LOCATION.class, "SELECT * FROM CHSC_LOCATION ORDER BY LocationID");
    }

    public String getLocationID() {
        return getString("LocationID");
    }

    /** shown in the location combo box: "ID - name" */
    @Override
    public String toString() {
        Object name = getValue("Name");
        return name == null ? getLocationID() : getLocationID() + " - " + name;
    }
}
