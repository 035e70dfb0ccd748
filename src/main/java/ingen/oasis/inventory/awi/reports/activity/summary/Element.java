/*
 * Holds one part's totals for one month: units received, units shipped and the sales value of
 * those shipments, filled in through Part.addReceipt and Part.addShipment.
 */
package ingen.oasis.inventory.awi.reports.activity.summary;

import java.math.BigDecimal;

public class Element
{
    int nReceived;
    int nShipped;
    BigDecimal bdShippedSales;

    public int getReceived() { return nReceived; }
    public void setReceived( int nReceived ) { this.nReceived = nReceived; }
    public int getShipped() { return nShipped; }
    public void setShipped( int nShipped ) { this.nShipped = nShipped; }
    public BigDecimal getShippedSales() { return bdShippedSales; }
    public void setShippedSales( BigDecimal bdShippedSales ) { this.bdShippedSales = bdShippedSales; }
}
