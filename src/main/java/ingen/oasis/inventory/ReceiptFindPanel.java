/*
 * A search panel for warehouse receipts, configured by an XML file and a
 * ReceiptFindPanelComponents field set. doFind builds the query, loads the matching
 * CHSC_WHSE_RECEIVED objects from their IDs, and commits the context before returning them.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FindPanel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.sql.DBObject;

import java.sql.SQLException;

public class ReceiptFindPanel extends FindPanel {
    public ReceiptFindPanel() {
        super("ReceiptFindPanel_Configuration.xml", new ReceiptFindPanelComponents());
    }

    public DBObject[] doFind(UserContext context) throws SQLException {
        String strQuery = getQuery(context);
        // A failure here skips the commit and passes the SQLException on to the caller.
        CHSC_WHSE_RECEIVED[] receipts = (CHSC_WHSE_RECEIVED[])(CHSC_WHSE_RECEIVED.loadObjectsFromIDs(context, strQuery));
        context.commit();
        return receipts;
    }

    public String getSelectList(UserContext context, String strAlias) {
        // With alias "receipt" this gives " DISTINCT receipt.DBID, receipt.ReceivedID ", one row
        // per distinct ID pair.
        return " DISTINCT "+strAlias+".DBID, "+strAlias+".ReceivedID ";
    }

    public String getQuery(UserContext context) throws SQLException {
        return getQuery(context, "CHSC_WHSE_RECEIVED", "receipt").getQuery();
    }
    public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery) throws SQLException {
        // Always returns null, whatever arguments are passed.
        return null;
    }
}
