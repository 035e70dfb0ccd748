/*
 * Working replacement for the host's purchase order lookup (istad.chs.orders.CHSC_PO_Factory): new orders,
 * and the open restock orders that hold a part.
 */
package istad.chs.orders;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_PO_Factory {

    private static final CHSC_PO_Factory INSTANCE = new CHSC_PO_Factory();

    private CHSC_PO_Factory() {
    }

    public static CHSC_PO_Factory getInstance() {
        return INSTANCE;
    }

    /**
     * The restock orders (order type flagged Restock) with a line of the manufacturer's part. Unless
     * includeClosed, only open ones: not closed and without a complete receipt against them. Unless
     * includeUntransmitted, only orders already transmitted.
     */
    public CHSC_PO[] getRestockOrdersForPart(UserContext context, String manufacturerID, String partNumber,
            boolean includeClosed, boolean includeUntransmitted) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT * FROM CHSC_PO po"
                + " WHERE po.OrderType IN (SELECT t.OrderType FROM CHSC_PO_TYPE t WHERE t.Restock = 'Y')"
                + " AND EXISTS (SELECT 1 FROM CHSC_POLINE l WHERE l.DBID = po.DBID AND l.POID = po.POID"
                + " AND l.ManufacturerID = ? AND l.PartNumber = ?)");
        if (!includeClosed) {
            sql.append(" AND COALESCE(po.Closed, 'N') <> 'Y'"
                    + " AND NOT EXISTS (SELECT 1 FROM CHSC_WHSE_RECEIVED r"
                    + " JOIN CHSC_RECEIVED_STATUS st ON st.RECEIVEDSTATUSID = r.STATE AND st.TRIGGERONCOMPLETE = 'Y'"
                    + " WHERE r.PARENTTYPE = 2 AND r.PARENTDBID = po.DBID AND r.PARENTID = po.POID)");
        }
        if (!includeUntransmitted) {
            sql.append(" AND po.Transmitted = 'Y'");
        }
        sql.append(" ORDER BY po.DBID, po.POID");
        return DBObject.loadObjects(context.getAnyConnection(), CHSC_PO.class, sql.toString(), manufacturerID,
                partNumber);
    }

    /** a new (unsaved) order of the user's territory: a resell (buy/sell) order or a commissioned one */
    public CHSC_PO newCHSC_PO(UserContext context, boolean resell) throws SQLException {
        CHSC_PO po = new CHSC_PO();
        po.setValue("DBID", DBLogin.getDBID());
        po.setValue("BuySell", resell ? "Y" : "N");
        po.setValue("Commissioned", resell ? "N" : "Y");
        po.setValue("Transmitted", "N");
        po.setValue("Closed", "N");
        po.setValue("EntryDate", context.getDBTime());
        po.setValue("CreateTerritoryID", context.getAssignedTerritoryID());
        return po;
    }
}
