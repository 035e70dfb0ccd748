/*
 * Working replacement for the host's stock-status query (ingen.oasis.interapp.inventory.MFGStockStatusContext):
 * the parts asked about (requests, which carry the answers) and the bill of materials they come from,
 * for a territory. A request shared with another context is the same object, so answers filled in
 * one show in both.
 */
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MFGStockStatusContext {

    private final UserContext context;
    private final String territoryID;
    private final List<MFGStockStatusContext_Request> requests = new ArrayList<>();
    private final List<MFGStockStatusContext_BOMLine> bom = new ArrayList<>();

    public MFGStockStatusContext(UserContext context, String territoryID) {
        this.context = context;
        this.territoryID = territoryID;
    }

    public UserContext getContext() {
        return context;
    }

    public String getTransactionTrerritoryID() {
        return territoryID;
    }

    /** the requests, in the order they were added */
    public List<MFGStockStatusContext_Request> getRequests() {
        return requests;
    }

    /** adds a request of another context (the same object) */
    public void addRequest(MFGStockStatusContext_Request request) {
        requests.add(request);
    }

    /** asks about one of a manufacturer's parts: a request, and a bill-of-materials line of one */
    public void addRequest(String manufacturerID, String partNumber) {
        requests.add(new MFGStockStatusContext_Request(manufacturerID, partNumber));
        bom.add(new MFGStockStatusContext_BOMLine(manufacturerID, partNumber, BigDecimal.ONE, null));
    }

    /** a bill-of-materials line of the quantity and fixture type; its part is asked about once however many
     *  lines name it */
    public void addBOMLine(String manufacturerID, String partNumber, BigDecimal quantity, String fixtureType) {
        bom.add(new MFGStockStatusContext_BOMLine(manufacturerID, partNumber, quantity, fixtureType));
        if (getResponse(manufacturerID, partNumber) == null) {
            requests.add(new MFGStockStatusContext_Request(manufacturerID, partNumber));
        }
    }

    public List<MFGStockStatusContext_BOMLine> getBOM() {
        return bom;
    }

    /** the request (with its answer) of the manufacturer's part, null when it was not asked about */
    public MFGStockStatusContext_Request getResponse(String manufacturerID, String partNumber) {
        for (MFGStockStatusContext_Request r : requests) {
            if (same(r.getManufacturerID(), manufacturerID) && same(r.getPartNumber(), partNumber)) {
                return r;
            }
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
