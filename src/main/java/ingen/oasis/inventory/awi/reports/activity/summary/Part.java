/*
 * Collects one part's monthly activity as Elements keyed by year and month, together with the
 * on-hand count from the pick query. addReceipt and addShipment create the month's Element on
 * first use and then overwrite its received or shipped values. getElementFromYYYY_MM reads a month
 * back by the same key without creating one.
 */
package ingen.oasis.inventory.awi.reports.activity.summary;

import java.math.BigDecimal;
import java.util.HashMap;

public class Part
{
    String                      strWarehouseID;
    String                      strManufacturerID;
    String                      strPart;
    int                         nCountOnHand;
    /**
     * Maps each month key to that month's totals. Only addReceipt and addShipment add entries,
     * both through getElement with bCreate true.
     */
    HashMap<String, Element>    hm = new HashMap<>();

    public Part( String strWarehouseID, String strManufacturerID, String strPart )
    {
        this.strWarehouseID = strWarehouseID;
        this.strManufacturerID = strManufacturerID;
        this.strPart = strPart;
    }

    public void setCountOnHand( int n )
    {
        nCountOnHand = n;
    }

    public int getCountOnHand()
    {
        return nCountOnHand;
    }

    public void addReceipt( int nYear, int nMonth, int nReceived )
    {
        Element e = getElement( nYear, nMonth, true );

        // This overwrites rather than adds, and relies on the query returning one grouped row per
        // part and month.
        e.setReceived( nReceived );
    }

    public void addShipment( int nYear, int nMonth, int nShipped, BigDecimal bdSell )
    {
        Element e = getElement( nYear, nMonth, true );
        e.setShipped( nShipped );
        e.setShippedSales( bdSell );
    }

    Element getElement( int nYear, int nMonth, boolean bCreate )
    {
        // Keyed as Timeframe.getYYYY_MM_Array() gives its months: year Y, month 4 gives "Y-04".
        // getElementFromYYYY_MM looks up its argument as-is.
        String strKey = String.format( "%d-%02d", nYear, nMonth );

        Element e = hm.get( strKey );
        if ( e == null )
        {
            // With bCreate false, a missing month returns null and leaves the map unchanged.
            if ( bCreate )
            {
                e = new Element();
                hm.put( strKey, e );
            }
        }

        return e;
    }

    public Element getElementFromYYYY_MM( String strYYYY_MM )
    {
        return hm.get( strYYYY_MM );
    }
}
