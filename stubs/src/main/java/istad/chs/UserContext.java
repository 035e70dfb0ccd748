/*
 * Plain stand-in for the host's user session (istad.chs.UserContext): the signed-in user and a JDBC
 * connection. Settings (system properties): oasis.user.id, oasis.user.fullname, oasis.user.phone,
 * oasis.user.email, oasis.user.territory, and oasis.access, the rights as "code=mask,...", where a
 * mask of -1 grants every flag of the code. Rights are read at each check.
 */
package istad.chs;

import istad.chs.supervisor.CHSC_TERRITORY;
import java.sql.Connection;
import java.sql.SQLException;

public class UserContext implements AutoCloseable {

    /** every right of the module's access codes */
    public static final String ALL_RIGHTS = "128=-1,8192=-1,65536=-1,131072=-1";

    private final Connection connection;
    private final boolean ownsConnection;

    UserContext(Connection connection, boolean ownsConnection) {
        this.connection = connection;
        this.ownsConnection = ownsConnection;
    }

    public Connection getAnyConnection() {
        return connection;
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    /** a context for one unit of work on the same connection */
    public UserContext startTransaction() {
        return new UserContext(connection, false);
    }

    /** a context on a connection of its own, closed with it */
    public UserContext cloneNewConnection() throws SQLException {
        return new UserContext(DBLogin.newConnection(), true);
    }

    @Override
    public void close() throws SQLException {
        if (ownsConnection) {
            connection.close();
        }
    }

    /** true when the configured rights hold the flag of the code; flag -1 asks for any right */
    public boolean hasAccess(int code, int flag) {
        for (String right : System.getProperty("oasis.access", ALL_RIGHTS).split(",")) {
            String[] kv = right.trim().split("=");
            if (kv.length == 2 && Integer.parseInt(kv[0].trim()) == code) {
                int mask = Integer.parseInt(kv[1].trim());
                return flag == -1 ? mask != 0 : (mask & flag) == flag;
            }
        }
        return false;
    }

    public String getUserID() {
        return System.getProperty("oasis.user.id", "USER");
    }

    public String getFullName() {
        return System.getProperty("oasis.user.fullname", "Inventory User");
    }

    public User getUser() {
        return new User();
    }

    public String getAssignedTerritoryID() {
        return System.getProperty("oasis.user.territory", "T1");
    }

    public CHSC_TERRITORY getAssignedTerritory() throws SQLException {
        return CHSC_TERRITORY.getTerritory(connection, getAssignedTerritoryID());
    }

    public java.sql.Timestamp getDBTime() throws SQLException {
        return istad.sql.DBObject.getDBTime(connection);
    }

    /** the user's contact details */
    public static class User {
        public String getPhoneNumber() {
            return System.getProperty("oasis.user.phone", "");
        }

        public String getEMail() {
            return System.getProperty("oasis.user.email", "");
        }
    }
}
