/*
 * Working replacement for the host's price-list lookup parameters (ingen.oasis.interapp.plu.PriceListContext):
 * the user, the manufacturer, and the order the price is for (its territory chooses the parts list).
 */
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class PriceListContext {

    /** the standard time, in seconds, a price lookup may take */
    static final int STANDARD_WAIT_SECONDS = 30;

    private final UserContext context;
    private CHSC_PO order;
    private String manufacturerID;
    private int waitSeconds;

    public PriceListContext(UserContext context) {
        this.context = context;
    }

    public void setDBO(CHSC_PO order) {
        this.order = order;
    }

    public void setManufacturerID(String manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    /** the lookup may take the standard time (the parts list is read from the local database, so
     *  it does not come near it) */
    public void setStandardWaitTime() {
        waitSeconds = STANDARD_WAIT_SECONDS;
    }

    UserContext getContext() {
        return context;
    }

    String getManufacturerID() {
        return manufacturerID;
    }

    /** the territory whose parts list prices the part: the order's, else the user's */
    String getTerritoryID() {
        if (order != null && order.getCreateTerritoryID() != null) {
            return order.getCreateTerritoryID();
        }
        return context.getAssignedTerritoryID();
    }
}
