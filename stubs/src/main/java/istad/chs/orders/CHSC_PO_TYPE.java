/*
 * Working replacement for the host's order type row (istad.chs.orders.CHSC_PO_TYPE); the type flagged
 * Restock is the one restock orders get.
 */
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PO_TYPE extends DBObject {

    private static final String[] COLUMNS = {"OrderType", "Name", "Restock"};
    private static final String[] KEYS = {"OrderType"};

    CHSC_PO_TYPE() {
        super("CHSC_PO_TYPE", COLUMNS, KEYS);
    }

    /** the type flagged Restock, null when there is none */
    public static CHSC_PO_TYPE getRestock(Connection c) throws SQLException {
        return loadObject(c, CHSC_PO_TYPE.class, "SELECT * FROM CHSC_PO_TYPE WHERE Restock = 'Y' ORDER BY OrderType");
    }

    public int getOrderType() {
        return getInt("OrderType");
    }
}
