/*
 * Plain stand-in for the host's database login (istad.chs.DBLogin): one shared JDBC connection to the
 * database named by the settings db.url, db.user and db.password (defaults: this machine), and the
 * local database ID (setting db.dbid). Transactions read what others have committed.
 */
package istad.chs;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBLogin {

    private static Connection shared;

    public static synchronized Connection getAnyConnection() {
        try {
            if (shared == null || shared.isClosed()) {
                shared = newConnection();
            }
            return shared;
        } catch (SQLException e) {
            throw new IllegalStateException("no database at " + url() + ": " + e.getMessage(), e);
        }
    }

    /** a connection of its own, transactions committed by the caller */
    public static Connection newConnection() throws SQLException {
        Connection c = DriverManager.getConnection(url(), System.getProperty("db.user", "inventory"),
                System.getProperty("db.password", "inventory"));
        c.setAutoCommit(false);
        c.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        return c;
    }

    private static String url() {
        return System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/inventory");
    }

    /** the shared connection once the user holds the access right */
    public static Connection getConnection(Component parent, int right, int flag) throws NoAccessException {
        UserLogin.getContext(parent, right, flag);
        return getAnyConnection();
    }

    public static String getDBID() {
        return System.getProperty("db.dbid", "1");
    }
}
