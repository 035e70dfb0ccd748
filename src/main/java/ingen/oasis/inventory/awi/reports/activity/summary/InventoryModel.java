/*
 * Builds the month-by-part activity summary for a drill-in report. refresh clears the map, then
 * loads shipment totals and receipt totals per warehouse, manufacturer, part and month into Part
 * objects keyed "warehouse:manufacturer:part". A Part is created the first time its key appears.
 * The report then reads everything through keys: row keys are the map keys, column keys are the
 * timeframe's year-month strings, and value keys choose received, shipped or sales from the
 * matching Element. Cells that have an Element link to the detail report through getCellPageURI.
 */
package ingen.oasis.inventory.awi.reports.activity.summary;

import ingen.oasis.reports.awi.dir.IDrillInReportModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import norian.sql.Quote;
import norian.util.NString;
import norian.util.Styles;

public class InventoryModel implements IDrillInReportModel
{
    /**
     * It starts as a fresh Timeframe so that refresh and getColumnKeys work before setTimeframe.
     * Its dates bound both queries inclusively.
     */
    Timeframe                           timeframe = new Timeframe();
    /**
     * Maps each "warehouse:manufacturer:part" key to its Part. The map is rebuilt on every
     * refresh.
     */
    HashMap<String, Part>               hm = new HashMap<>();

    public void setTimeframe( Timeframe timeframe )
    {
        this.timeframe = timeframe;
    }

    @Override
    public void refresh( UserContext context ) throws Exception
    {
        // Clearing first keeps parts from an earlier timeframe out of the new result.
        hm.clear();

        // Either query may be the one that creates a Part. Receipts set only the received count
        // and picks set only the shipped fields, so the order of the two calls does not change any
        // value.
        refreshPicks( context );

        refreshReceipts( context );
    }

    @Override
    public String[] getColumnKeys()
    {
        // A month with no Element for a part shows as an empty cell, because getCellValueString
        // and getCellPageURI both return null for it.
        return timeframe.getYYYY_MM_Array();
    }

    @Override
    public String[] getRowKeys()
    {
        return norian.util.HashMap.getAndSortKeys( hm );
    }

    @Override
    public String[] getValueKeys()
    {
        // These strings are also the case labels in getCellValueString, so renaming one means
        // changing both.
        final String[] keys =
                {
                    "Received",
                    "Shipped",
                    "Shipped Sales"
                };

        return keys;
    }

    @Override
    public String getCellValueString( String strRowKey, String strColumnKey, String strValueKey )
    {
        // Returns null when the part or the month has no entry, or when the value key is unknown.
        // In a month that had only receipts, Shipped reads 0 and bdShippedSales is still null. In
        // a month that had only picks, Received reads 0.
        String value = null;

        Part p = hm.get( strRowKey );
        if ( p != null )
        {
            Element e = p.getElementFromYYYY_MM( strColumnKey );
            if ( e != null )
            {
                switch( strValueKey )
                {
                    case "Received": value = "" + e.getReceived(); break;
                    case "Shipped": value = "" + e.getShipped(); break;
                    case "Shipped Sales": value = Styles.getInstance().CFormat( e.getShippedSales() ); break;
                }
            }
        }

        return value;
    }

    @Override
    public String getColumnHeaderValue( String columnKey )
    {
        // Column headers show the year-month key unchanged.
        return columnKey;
    }

    @Override
    public String getColumnHeaderURI( String columnKey )
    {
        return null;
    }

    @Override
    public String[] getRowHeaderKeys()
    {
        // These labels are the case values in getRowHeaderValue, each naming one piece of the row
        // key.
        final String[] keys =
        {
            "Warehouse",
            "Manufacturer",
            "Catalog"
        };

        return keys;
    }

    @Override
    public String getRowHeaderValue( String strRowKey, String strRowHeaderKey )
    {
        // The row key is split on ':' into warehouse, manufacturer and part, in the order refresh
        // built it. Each case checks the piece count, so a key with too few pieces gives null
        // instead of an array index exception.
        String[] parts = NString.splitBy( strRowKey, ':' );

        String value = null;
        switch( strRowHeaderKey )
        {
            case "Warehouse":
            {
                if ( parts.length > 0 )
                {
                    value = parts[0];
                }
            }
            break;

            case "Manufacturer":
            {
                if ( parts.length > 1 )
                {
                    value = parts[1];
                }
            }
            break;

            case "Catalog":
            {
                if ( parts.length > 2 )
                {
                    value = parts[2];
                }
            }
            break;
        }

        return value;
    }

    @Override
    public String getRowHeaderURI( String strRowKey, String strRowHeaderKey )
    {
        return null;
    }

    @Override
    public String getCellPageURI( String strRowKey, String strColumnKey )
    {
        // A link exists only for months where the part has an Element. The target joins the report
        // name, the row key and the month key with ':'. For example, row key W:M:P and month key K
        // give InventoryActivityDetail:W:M:P:K.
        String strURI = null;

        Part p = hm.get( strRowKey );
        if ( p != null )
        {
            Element e = p.getElementFromYYYY_MM( strColumnKey );
            if ( e != null )
            {
                strURI = "InventoryActivityDetail:" + strRowKey + ":" + strColumnKey;
            }
        }

        return strURI;
    }

    void refreshReceipts( UserContext context ) throws Exception
    {
        Quote q = Quote.getInstance( context.getAnyConnection() );

        // Sums accepted received-line counts per part and per calendar month of DateReceived,
        // limited to the timeframe. The ORDER BY only sets the loop order, since the rows land in
        // a map.
        String strQuery =
        "SELECT i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(r.DateReceived), MONTH(r.DateReceived), SUM(rl.ACCEPTEDCOUNT)\n" +
        "FROM CHSC_WHSE_INVENTORY i\n" +
        "LEFT OUTER JOIN CHSC_WHSE_RECEIVEDLINELOC rll\n" +
        " ON rll.WAREHOUSEID = i.WAREHOUSEID\n" +
        " AND rll.WLOCATIONID = i.WLOCATIONID\n" +
        "LEFT OUTER JOIN CHSC_WHSE_RECEIVEDLINE rl\n" +
        " ON rl.DBID = rll.DBID\n" +
        " AND rl.ReceivedID = rll.ReceivedID\n" +
        " AND rl.LineNumber = rll.LineNumber\n" +
        " AND rl.PARTNUMBER = i.PARTNUMBER\n" +
        "LEFT OUTER JOIN CHSC_WHSE_RECEIVED r\n" +
        " ON r.DBID = rl.DBID\n" +
        " AND r.ReceivedID = rl.ReceivedID\n " +
        "WHERE r.DateReceived >= " + q.quote( timeframe.getStartDate() ) + " AND r.DateReceived <= " + q.quote( timeframe.getEndDate() ) +
        "GROUP BY i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(r.DateReceived), MONTH(r.DateReceived)\n" +
        "ORDER BY i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(r.DateReceived), MONTH(r.DateReceived)";

        try( Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery( strQuery ); )
        {
            while( rset.next() )
            {
                int nCol = 1;
                String strWarehouseID = rset.getString( nCol++ );
                String strManufacturerID = rset.getString( nCol++ );
                String strPartNumber = rset.getString( nCol++ );
                int nYear = rset.getInt( nCol++ );
                int nMonth = rset.getInt( nCol++ );
                int nAccptedCount = rset.getInt( nCol++ );

                // This key is built the same way as in refreshPicks, so both queries feed the same
                // Part.
                String strKey = strWarehouseID + ":" + strManufacturerID + ":" + strPartNumber;
                Part part = hm.get( strKey );
                if ( part == null ) {
                    part = new Part( strWarehouseID, strManufacturerID, strPartNumber );
                    hm.put( strKey, part );
                }
                // GROUP BY yields at most one row per part and month, so addReceipt setting the
                // count rather than adding to it loses nothing.
                part.addReceipt( nYear, nMonth, nAccptedCount );
            }
        }
    }

    void refreshPicks( UserContext context ) throws Exception
    {
        Quote q = Quote.getInstance( context.getAnyConnection() );

        // Also reads the part's COUNTONHAND over its locations in the warehouse, once per group
        // however many pick lines join. Monthly sales are count times (NetPrice + Overage +
        // Markup); SUM gives NULL when every product is NULL, which is read as a null BigDecimal.
        String strQuery =
        "SELECT i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(pk.DateShipped), MONTH(pk.DateShipped), (SELECT SUM(oh.COUNTONHAND) FROM CHSC_WHSE_INVENTORY oh WHERE oh.WAREHOUSEID = i.WAREHOUSEID AND oh.MANUFACTURERID = i.MANUFACTURERID AND oh.PARTNUMBER = i.PARTNUMBER), SUM(pkl.FULFILLEDCOUNT), SUM(pkl.FulFilledCount * (pol.NetPrice + pol.Overage + pol.Markup))\n" +
        "FROM CHSC_WHSE_INVENTORY i\n" +
        "LEFT OUTER JOIN CHSC_WHSE_PICKLINE pkl\n" +
        " ON pkl.WAREHOUSEID = i.WAREHOUSEID\n" +
        " AND pkl.WLOCATIONID = i.WLOCATIONID\n" +
        " AND pkl.PARTNUMBER = i.PARTNUMBER\n" +
        "LEFT OUTER JOIN CHSC_WHSE_PICK pk\n" +
        " ON pkl.DBID = pk.DBID\n" +
        " AND pkl.PickID = pk.PickID\n" +
        "LEFT OUTER JOIN CHSC_POLINE pol\n" +
        " ON pol.DBID = pk.ParentDBID\n" +
        " AND pol.POID = pk.ParentID\n" +
        " AND pol.LineUID = pkl.ParentLineUID\n " +
        "WHERE pk.DateShipped >= " + q.quote( timeframe.getStartDate() ) + " AND pk.DateShipped <= " + q.quote( timeframe.getEndDate() ) +
        "GROUP BY i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(pk.DateShipped), MONTH(pk.DateShipped)\n" +
        "ORDER BY i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, YEAR(pk.DateShipped), MONTH(pk.DateShipped)\n";

        try( Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery( strQuery ); )
        {
            while( rset.next() )
            {
                // The columns read here follow the SELECT order: the three IDs, year, month, the
                // on-hand subquery, the fulfilled count and the sales sum.
                int nCol = 1;
                String strWarehouseID = rset.getString( nCol++ );
                String strManufacturerID = rset.getString( nCol++ );
                String strPartNumber = rset.getString( nCol++ );
                int nYear = rset.getInt( nCol++ );
                int nMonth = rset.getInt( nCol++ );
                int nCountOnHand = rset.getInt( nCol++ );
                int nFulfilledCount = rset.getInt( nCol++ );
                BigDecimal bdFulfilledSell = rset.getBigDecimal( nCol++ );

                String strKey = strWarehouseID + ":" + strManufacturerID + ":" + strPartNumber;
                Part part = hm.get( strKey );
                if ( part == null ) {
                    part = new Part( strWarehouseID, strManufacturerID, strPartNumber );
                    hm.put( strKey, part );
                }
                part.addShipment( nYear, nMonth, nFulfilledCount, bdFulfilledSell );
                // Every month row of a part carries the same subquery total, so repeated calls
                // leave that value in place. A part seen only in receipts keeps 0.
                part.setCountOnHand( nCountOnHand );
            }
        }
    }
}
