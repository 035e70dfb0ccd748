/*
 * Plain stand-in for the host's object URIs (ingen.oasis.interapp.objects.URIToObject): a URI is a
 * ':'-separated list of elements. A transaction object is named by its kind followed by its keys:
 * pick:DBID:PickID, receipt:DBID:ReceivedID, audit:DBID:AuditID, transfer:DBID:TransferID.
 */
package ingen.oasis.interapp.objects;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_AUDIT;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_TRANSFER;
import istad.sql.DBObject;

import java.sql.SQLException;

public class URIToObject {

    /** kind, row class, table and ID column of the transaction objects */
    static final Object[][] KINDS = {
        {"pick", CHSC_WHSE_PICK.class, "CHSC_WHSE_PICK", "PickID"},
        {"receipt", CHSC_WHSE_RECEIVED.class, "CHSC_WHSE_RECEIVED", "ReceivedID"},
        {"audit", CHSC_WHSE_AUDIT.class, "CHSC_WHSE_AUDIT", "AuditID"},
        {"transfer", CHSC_WHSE_TRANSFER.class, "CHSC_WHSE_TRANSFER", "TransferID"},
    };

    private final String[] elements;

    public URIToObject(String uri) {
        elements = uri == null ? new String[0] : uri.split(":", -1);
    }

    public String[] getElements() {
        return elements;
    }

    /** the element after the first one equal to the name, null when there is none */
    public String getURIElementAfter(String element) {
        for (int i = 0; i + 1 < elements.length; i++) {
            if (elements[i].equals(element)) {
                return elements[i + 1];
            }
        }
        return null;
    }

    /** the first transaction object the URI names that exists, or null */
    @SuppressWarnings("unchecked")
    public DBObject getFirstTransactionDBO(UserContext context) throws SQLException {
        for (int i = 0; i + 2 < elements.length; i++) {
            for (Object[] kind : KINDS) {
                if (kind[0].equals(elements[i]) && elements[i + 2].matches("\\d+")) {
                    DBObject dbo = DBObject.loadObject(context.getAnyConnection(),
                            (Class<DBObject>) kind[1], "SELECT * FROM " + kind[2] + " WHERE DBID = ? AND "
                                    + kind[3] + " = ?", elements[i + 1], Integer.parseInt(elements[i + 2]));
                    if (dbo != null) {
                        return dbo;
                    }
                }
            }
        }
        return null;
    }
}
