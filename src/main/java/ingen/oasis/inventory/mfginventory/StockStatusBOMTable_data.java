/*
 * Holds one table row: the ordered quantity as a decimal string, fixture type, manufacturer text,
 * part number, and a map from warehouse label to summed available count. Setters ignore null, so
 * fields that are never set keep the defaults of "0" and empty strings.
 */
package ingen.oasis.inventory.mfginventory;

import java.math.BigDecimal;
import java.util.Hashtable;

public class StockStatusBOMTable_data
{
private String strQtyOrdered;
private String strFixtureType;
private String strMfg;
private String strPartNumber;

private Hashtable<String,BigDecimal> hQty;

public StockStatusBOMTable_data()
{
	strQtyOrdered = "0";
	strFixtureType = "";
	strMfg = "";
	strPartNumber = "";
	hQty = new Hashtable<>();
}

/**
 * Copies the text fields but reuses the source's count map, so later setQty calls on either row
 * change both.
 */
public StockStatusBOMTable_data(StockStatusBOMTable_data stockData)
{
	strQtyOrdered = stockData.getQuantityOrdered();
	strFixtureType = stockData.getFixtureType();
	strMfg = stockData.getMfgID();
	strPartNumber = stockData.getPartNumber();
	// getQtyHashTable ignores its argument and returns the live map.
	hQty = stockData.getQtyHashTable(strMfg);
}

/**
 * An absent label, or an empty map, gives null, which the table shows as a blank cell.
 */
public BigDecimal getQty(String strWH)
{
	if(!hQty.isEmpty())
		{
		if(hQty.containsKey(strWH))
			{
			return hQty.get(strWH);
			}
		else
			{
			return null;
			}
		}
	else
		{
		return null;
		}
}

public Hashtable<String,BigDecimal> getQtyHashTable(String strWH)
{
	return hQty;
}

public String getQuantityOrdered()
{
return strQtyOrdered;	
}

public String getFixtureType()
{
return strFixtureType;
}

public String getMfgID()
{
return strMfg;
}

public String getPartNumber()
{
return strPartNumber;
}

/**
 * Adds nCount to the label's running total, starting from zero: calls with 3 and then 4 for one
 * label leave 7. A null label is ignored.
 */
public void setQty(String strWH,int nCount)
{
BigDecimal bdTotal;

    if(strWH != null)
        {
        if(!hQty.containsKey(strWH))
        	{
        	hQty.put(strWH, BigDecimal.ZERO);
        	}
        bdTotal = hQty.get(strWH);
        bdTotal = bdTotal.add(new BigDecimal(nCount));
        hQty.put(strWH, bdTotal);
        }
}

/*
 * BigDecimal.ROUND_DOWN 1.5 -> 1
 * BigDecimal.ROUND_UP 1.5 -> 2
 * BigDecimal.ROUND_FLOOR: -1.5 -> -2
 * BigDecimal.ROUND_CEILING -1.5 -> -1
 * BigDecimal.ROUND_HALF_UP: 1.5 -> 2, -1.5 -> -2
 * BigDecimal.ROUND_HALF_DOWN: 1.5 -> 1, -1.5 -> -1
 * BigDecimal.ROUND_HALF_EVEN: rounds to the nearest even number 1.5 -> 2, 2.5 -> 2
 */
public void setQuantityOrdered(BigDecimal bd)
{
	// Rounds half up to a whole number before storing, so 2.5 becomes "3" and 2.4 becomes "2"; a
	// null value keeps the previous quantity.
	if(bd != null)
		{
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		strQtyOrdered = bd.toString();
		}
}

public void sumQtyOrdered(String strQty)
{
// Both strings are parsed as BigDecimal, so a non-numeric one throws NumberFormatException; "2"
// plus "3" stores "5".
BigDecimal bdTotal = new BigDecimal(strQtyOrdered);

	bdTotal = bdTotal.add(new BigDecimal(strQty));
	strQtyOrdered = bdTotal.toString();
}

public void setFixtureType(String strVal)
{
	if(strVal != null)
		{
		strFixtureType = strVal;
		}
}

public void setMfgID(String strVal)
{
	if(strVal != null)
		{
		strMfg = strVal;
		}
}

public void setPartNumber(String strVal)
{
	if(strVal != null)
		{
		strPartNumber = strVal;
		}
}
}
