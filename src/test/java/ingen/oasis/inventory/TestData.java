/*
 * Resets the test database and inserts fixture rows for the inventory tests. reset must run first
 * in each test: it discards uncommitted work, empties every table a test may fill and seeds the
 * user's territory. exec then runs each insert and commits it at once. The builders chain on that:
 * warehouse creates location LOC, which stock expects.
 */
package ingen.oasis.inventory;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Test helper: empties the tables of the MariaDB that scripts/db.sh starts (reference rows stay) and
 * inserts the rows a test needs.
 */
public final class TestData {

    /** the tables a test may fill; the status and order-type reference rows are kept */
    private static final String[] TABLES = {"CHSC_ATTACHMENTS", "CHSC_WAREHOUSE", "CHSC_WAREHOUSE_TRACKING",
        "CHSC_WHSE_LOCATION", "CHSC_WHSE_INVENTORY", "CHSC_WHSE_REORDER", "CHSC_WHSE_AUDIT",
        "CHSC_WHSE_TRANSFER", "CHSC_WHSE_PICK", "CHSC_WHSE_PICKLINE", "CHSC_WHSE_PICK_ATTACHMENTS",
        "CHSC_WHSE_RECEIVED", "CHSC_WHSE_RECEIVEDLINE", "CHSC_WHSE_RECEIVEDLINELOC", "CHSC_WORKGROUP_DOCUMENT",
        "CHSC_PO", "CHSC_POLINE", "CHSC_DISTRIBUTORS", "CHSC_LOCATION", "CHSC_TERRITORY", "CHSC_CARRIER",
        "CHSC_MANUFACTURERS", "CHSC_MANUFACTURER_PARTS_LIST", "CHSC_MANUFACTURERPARTSLISTDATA",
        "CHSC_MANUFACTURER_WAREHOUSE", "CHSC_MANUFACTURER_STOCK"};

    /**
     * Static helpers only; never instantiated.
     */
    private TestData() {
    }

    /** the signed-in user's context, on empty tables, with every right and the user's territory */
    public static UserContext reset() throws SQLException {
        // Points the java.util.prefs user root at the temp directory before the context is
        // fetched.
        System.setProperty("java.util.prefs.userRoot", System.getProperty("java.io.tmpdir"));
        // Removes any oasis.access value left by an earlier test before the context is read.
        System.clearProperty("oasis.access");
        UserContext uc = UserLogin.getContext();
        Connection c = uc.getAnyConnection();
        // Drops uncommitted work left on this connection, so the commits in exec below do not
        // carry it into the database.
        c.rollback();
        // Table names are concatenated because identifiers cannot be bound as ? parameters; tables
        // not listed keep their rows.
        for (String table : TABLES) {
            exec("DELETE FROM " + table);
        }
        // Keyed by the context's assigned territory, so code that looks up the user's territory
        // finds a row.
        exec("INSERT INTO CHSC_TERRITORY (TERRITORYID, NAME, OUTPUTHEADER, OUTPUTFOOTER) VALUES (?, ?, ?, ?)",
            uc.getAssignedTerritoryID(), "Home", "Header line", "Footer line");
        uc.commit();
        return uc;
    }

    /** runs one statement with its values bound to the ? marks, and commits */
    public static void exec(String sql, Object... values) throws SQLException {
        // Reads the connection anew on each call, so it works without reset having run.
        Connection c = UserLogin.getContext().getAnyConnection();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            // JDBC parameters start at 1; setObject lets each value's Java type choose the SQL
            // type. With no values the statement runs as written.
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
        // Committing each statement makes the row visible to other connections before the next
        // call.
        c.commit();
    }

    /** a warehouse of the kind (resell or consigned) with location LOC */
    public static void warehouse(String id, boolean resell) throws SQLException {
        // resell true stores Y, false N.
        exec("INSERT INTO CHSC_WAREHOUSE (WAREHOUSEID, NAME, RESELL) VALUES (?, ?, ?)", id, id + " warehouse",
            resell ? "Y" : "N");
        exec("INSERT INTO CHSC_WHSE_LOCATION (WAREHOUSEID, WLOCATIONID, DESCRIPTION) VALUES (?, 'LOC', 'Shelf')", id);
    }

    /**
     * The name is derived, e.g. ACME1 becomes "ACME1 Inc"; the flags make the manufacturer stocked
     * at the agency, also for resell, and not resale-only.
     */
    public static void manufacturer(String id, String displayID) throws SQLException {
        exec("INSERT INTO CHSC_MANUFACTURERS (MANUFACTURERID, DISPLAYID, MANUFACTURERNAME, STOCKEDATAGENCY,"
            + " STOCKEDATAGENCYFORRESELL, RESALEONLY) VALUES (?, ?, ?, 'Y', 'Y', 'N')", id, displayID, id + " Inc");
    }

    /** stock of a part at location LOC */
    public static void stock(String warehouseID, String mfg, String part, int onHand) throws SQLException {
        // Places stock at location LOC, the one warehouse() creates.
        exec("INSERT INTO CHSC_WHSE_INVENTORY (WAREHOUSEID, WLOCATIONID, MANUFACTURERID, PARTNUMBER, COUNTONHAND)"
            + " VALUES (?, 'LOC', ?, ?, ?)", warehouseID, mfg, part, onHand);
    }
}
