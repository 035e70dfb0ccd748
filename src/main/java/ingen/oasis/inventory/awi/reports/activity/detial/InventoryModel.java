/*
 * Builds a read-only Swing table of the receipt and pick transactions for one warehouse,
 * manufacturer and part within a timeframe. Callers set the timeframe and the three filters, then
 * call refresh. refresh runs the receipt query and then the pick query, and add turns each result
 * row into a Row in the shared list al. The TableModel methods then read that list by row index,
 * mapping each column constant to one Row getter.
 */
package ingen.oasis.inventory.awi.reports.activity.detial;

import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;

public class InventoryModel implements TableModel
{
    /**
     * These are the column indexes used by getColumnName, getColumnClass and getValueAt, and COLS
     * is their count. Adding a column means raising COLS and adding a case to all three switches.
     */
    public static final int COL_TransactionType = 0;
    public static final int COL_Description = 1;
    public static final int COL_WarehouseID  = 2;
    public static final int COL_ManufacturerID  = 3;
    public static final int COL_PartNumber  = 4;
    public static final int COL_Count  = 5;
    public static final int COL_Sell  = 6;
    public static final int COLS = 7;

    /**
     * It starts as a fresh Timeframe so that refresh can run before setTimeframe. Its start and
     * end dates bound DateShipped and DateReceived, with both ends included.
     */
    Timeframe               timeframe = new Timeframe();
    /**
     * Both queries match these filters by equality against the inventory row's WarehouseID,
     * ManufacturerID and PartNumber.
     */
    String                  strWarehouseID;
    String                  strManufacturerID;
    String                  strPart;

    /**
     * Holds the result rows: receipts first, then picks, each block in its own query's ORDER BY
     * order. Only add changes this list, and it only appends.
     */
    List<Row>               al = new ArrayList<>();

    public void setTimeframe( Timeframe timeframe )
    {
        this.timeframe = timeframe;
    }

    public void setWarehouseID( String warehouseID ) { strWarehouseID = warehouseID; }
    public void setManufacturerID( String manufacturerID ) { strManufacturerID = manufacturerID; }
    public void setPart( String part ) { strPart = part; }

    /**
     * Loading receipts before picks fixes the order in which the table shows the rows.
     */
    public void refresh( UserContext context ) throws Exception
    {
        refreshReceipts( context );

        refreshPicks( context );
    }

    void refreshPicks( UserContext context ) throws Exception
    {
        Quote q = Quote.getInstance( context.getAnyConnection() );

        // Joins each inventory location row to the pick lines at that location for the same part,
        // then to their pick, then to the purchase order line named by the pick's ParentDBID and
        // ParentID and the line's ParentLineUID. Results are grouped per pick. The pick's
        // RelatedOrder fills the description column, and Sell is the sum of fulfilled count times
        // (NetPrice + Overage + Markup).
        String strQuery =
        "SELECT 'Pick', pk.DBID, pk.PickID, pk.RelatedOrder, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, SUM(pkl.FULFILLEDCOUNT), SUM(pkl.FulFilledCount * (pol.NetPrice + pol.Overage + pol.Markup))\n" +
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
        "WHERE pk.DateShipped >= " + q.quote( timeframe.getStartDate() ) + " AND pk.DateShipped <= " + q.quote( timeframe.getEndDate() ) + " " +
        "AND i.WarehouseID = " + q.quote( strWarehouseID ) + " " +
        "AND i.ManufacturerID = " + q.quote( strManufacturerID ) + " " +
        "AND i.PartNumber = " + q.quote( strPart ) + " " +
        "GROUP BY 'Pick', pk.DBID, pk.PickID, pk.RelatedOrder, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER  ORDER BY 'Pick', pk.DBID, pk.PickID, pk.RelatedOrder, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER " ;

        add( context, strQuery );
    }

    void refreshReceipts( UserContext context ) throws Exception
    {
        Quote q = Quote.getInstance( context.getAnyConnection() );

        // Matches receive line locations to the inventory row by warehouse and location, and the
        // received line must carry the same part number. TrackingNumber fills the description
        // column. Sell is a literal NULL, so every receipt Row ends up with a null bdSell.
        String strQuery =
        "SELECT 'Receipt', r.DBID, r.ReceivedID, r.TrackingNumber, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER, SUM(rl.ACCEPTEDCOUNT), NULL\n" +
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
        "WHERE r.DateReceived >= " + q.quote( timeframe.getStartDate() ) + " AND r.DateReceived <= " + q.quote( timeframe.getEndDate() ) + " " +
        "AND i.WarehouseID = " + q.quote( strWarehouseID ) + " " +
        "AND i.ManufacturerID = " + q.quote( strManufacturerID ) + " " +
        "AND i.PartNumber = " + q.quote( strPart ) + " " +
        "GROUP BY 'Receipt', r.DBID, r.ReceivedID, r.TrackingNumber, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER  ORDER BY 'Receipt', r.DBID, r.ReceivedID, r.TrackingNumber, i.WAREHOUSEID, i.MANUFACTURERID, i.PARTNUMBER " ;

        add( context, strQuery );
    }

    void add( UserContext context, String strQuery ) throws Exception
    {
        // The statement and result set close when the block ends, even if a Row constructor
        // throws. Rows read before a failure stay in al.
        try( Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery( strQuery ) )
        {
            while( rset.next() )
            {
                al.add( new Row( rset ) );
            }
        }
    }

    @Override
    public int getRowCount( )
    {
        return al.size();
    }

    @Override
    public int getColumnCount( )
    {
        return COLS;
    }

    @Override
    public String getColumnName( int nCol )
    {
        // Any index outside COL_TransactionType..COL_Sell returns null.
        String name = null;
        switch( nCol )
        {
            case COL_TransactionType: name = "TransactionType"; break;
            case COL_Description: name = "Description"; break;
            case COL_WarehouseID: name = "WarehouseID"; break;
            case COL_ManufacturerID: name = "ManufacturerID"; break;
            case COL_PartNumber: name = "PartNumber"; break;
            case COL_Count: name = "Count"; break;
            case COL_Sell: name = "Sell"; break;
        }

        return name;
    }

    @Override
    public Class<?> getColumnClass( int nCol )
    {
        // Each column is given an istad editor class: text for the identifying columns, number for
        // Count and currency for Sell. An unknown index gives null.
        Class columnClass = null;
        switch( nCol )
        {
            case COL_TransactionType: columnClass = TextEditor.class; break;
            case COL_Description: columnClass = TextEditor.class; break;
            case COL_WarehouseID: columnClass = TextEditor.class; break;
            case COL_ManufacturerID: columnClass = TextEditor.class; break;
            case COL_PartNumber: columnClass = TextEditor.class; break;
            case COL_Count: columnClass = NumberEditor.class; break;
            case COL_Sell: columnClass = CurrencyEditor.class; break;
        }

        return columnClass;
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        // Every cell is read-only, which matches the empty setValueAt below.
        return false;
    }

    @Override
    public Object getValueAt( int nRow, int nCol )
    {
        Object value = null;

        // nRow must lie in 0..getRowCount()-1, or List.get throws IndexOutOfBoundsException. Count
        // comes back boxed as an Integer, and Sell comes back as a BigDecimal that is null for
        // receipts.
        Row row = al.get( nRow );

        switch( nCol )
        {
            case COL_TransactionType: value = row.getTransactionType(); break;
            case COL_Description: value = row.getDescription(); break;
            case COL_WarehouseID: value = row.getWarehouseID(); break;
            case COL_ManufacturerID: value = row.getManufacturerID(); break;
            case COL_PartNumber: value = row.getPartNumber(); break;
            case COL_Count: value = row.getCount(); break;
            case COL_Sell: value = row.getSell(); break;
        }

        return value;
    }

    @Override
    public void setValueAt( Object aValue, int rowIndex, int columnIndex )
    {
    }

    /**
     * No listener is kept, so views get no change events when refresh adds rows.
     */
    @Override
    public void addTableModelListener( TableModelListener l )
    {
    }

    @Override
    public void removeTableModelListener( TableModelListener l )
    {
    }
}
