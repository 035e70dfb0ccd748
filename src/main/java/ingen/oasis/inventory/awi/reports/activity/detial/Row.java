/*
 * Holds one result row of the activity detail queries. The constructor reads it by position in the
 * order both SELECTs list their columns: transaction type, DBID, transaction ID, description,
 * warehouse, manufacturer, part, count and sell.
 */
package ingen.oasis.inventory.awi.reports.activity.detial;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Row
{
    String                  strTransactionType;
    String                  strDBID;
    int                     nTransactionID;
    String                  strDescription;
    String                  strWarehouseID;
    String                  strManufacturerID;
    String                  strPartNumber;
    int                     nCount;
    BigDecimal              bdSell;

    public Row( ResultSet rset ) throws SQLException
    {
        // Column positions start at 1, as JDBC requires. getInt reads SQL NULL as 0 and
        // getBigDecimal reads it as null, so a receipt row, whose ninth column is NULL, gets a
        // null bdSell.
        int nCol = 1;

        strTransactionType = rset.getString( nCol++ );
        strDBID = rset.getString( nCol++ );
        nTransactionID = rset.getInt( nCol++ );
        strDescription = rset.getString( nCol++ );
        strWarehouseID = rset.getString( nCol++ );
        strManufacturerID = rset.getString( nCol++ );
        strPartNumber = rset.getString( nCol++ );
        nCount = rset.getInt( nCol++ );
        bdSell = rset.getBigDecimal( nCol++ );
    }

    public String getTransactionType() { return strTransactionType; }
    public String getDBID() { return strDBID; }
    public int getTransactionID() { return nTransactionID; }
    public String getDescription() { return strDescription; }
    public String getWarehouseID() { return strWarehouseID; }
    public String getManufacturerID() { return strManufacturerID; }
    public String getPartNumber() { return strPartNumber; }
    public int getCount() { return nCount; }
    public BigDecimal getSell() { return bdSell; }
}
