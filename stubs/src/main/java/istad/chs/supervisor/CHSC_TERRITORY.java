/*
 * Working replacement for the host's sales territory row (istad.chs.supervisor.CHSC_TERRITORY): its name
 * and the header and footer text its printed documents carry.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_TERRITORY extends DBObject {

    private static final String[] COLUMNS = {"TerritoryID", "Name", "OutputHeader", "OutputFooter"};
    private static final String[] KEYS = {"TerritoryID"};

    CHSC_TERRITORY() {
        super("CHSC_TERRITORY", COLUMNS, KEYS);
    }

    /** the territory, null when missing */
    public static CHSC_TERRITORY getTerritory(Connection c, String territoryID) throws SQLException {
        if (territoryID == null) {
            return null;
        }
        return loadObject(c, CHSC_TERRITORY.class, "SELECT * FROM CHSC_TERRITORY WHERE TerritoryID = ?", territoryID);
    }

    /** the territory, null when missing */
    public static CHSC_TERRITORY getTerritory(UserContext context, String territoryID) throws SQLException {
        return getTerritory(context.getAnyConnection(), territoryID);
    }

    /** the header text of the territory's printed documents, "" when none */
    public String getOutputHeader() {
        String s = getString("OutputHeader");
        return s == null ? "" : s;
    }

    /** the footer text of the territory's printed documents, "" when none */
    public String getOutputFooter() {
        String s = getString("OutputFooter");
        return s == null ? "" : s;
    }
}
