/*
 * Registers the receipt search fields: a PO number, two date ranges, a completed-only flag and a
 * manufacturer field, each paired with a SQL condition template.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FindPanelComponents;

public class ReceiptFindPanelComponents extends FindPanelComponents {
    public ReceiptFindPanelComponents() {
        // The PO number is matched through a subquery on CHSC_PO keyed by the receipt's parent
        // DBID and ID; a count above zero serves as an existence test.
        addTextField("PO#",
                     "(SELECT COUNT(*) FROM CHSC_PO po "+
                     " WHERE po.DBID = $T.PARENTDBID "+
                     " AND po.POID = $T.PARENTID "+
                     " AND po.PONUMBER like $L) > 0");
        addDateRange("Date Received", "$C", "$T.DateReceived");
        addDateRange("Create Date", "$C", "$T.CreateDate");
        // Keeps only receipts whose state matches a status row with TRIGGERONCOMPLETE set to 'Y'.
        addYNField("Completed Only",
                   "(SELECT COUNT(*) FROM CHSC_RECEIVED_STATUS st "+
                   " WHERE st.TRIGGERONCOMPLETE = 'Y' "+
                   " AND st.RECEIVEDSTATUSID = $T.STATE) > 0");
        addManufacturerField("Manufacturer", "$T.ManufacturerID IN $A");
    }
}
