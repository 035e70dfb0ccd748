/*
 * Working replacement for the host's purchase order line lookup (istad.chs.orders.CHSC_POLINE_Factory).
 */
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class CHSC_POLINE_Factory {

    private static final CHSC_POLINE_Factory INSTANCE = new CHSC_POLINE_Factory();

    private CHSC_POLINE_Factory() {
    }

    public static CHSC_POLINE_Factory getInstance() {
        return INSTANCE;
    }

    /** the stored lines of the order, in line order; none without an order (a pick not made for one) */
    public ArrayList<CHSC_POLINE> getPOLines(Connection c, CHSC_PO po) throws SQLException {
        if (po == null) {
            return new ArrayList<>();
        }
        CHSC_POLINE[] rows = DBObject.loadObjects(c, CHSC_POLINE.class,
                "SELECT * FROM CHSC_POLINE WHERE DBID = ? AND POID = ? ORDER BY LineUID", po.getDBID(), po.getPOID());
        for (CHSC_POLINE line : rows) {
            line.setPO(po);
        }
        return new ArrayList<>(Arrays.asList(rows));
    }
}
