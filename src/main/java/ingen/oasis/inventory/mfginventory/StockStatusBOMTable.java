/*
 * Serves a read-only Swing table of BOM lines with one quantity column for each warehouse that
 * reported stock. saveWarehouse is called with each manufacturer's answered requests and registers
 * warehouse columns labelled "name (code)", growing the column count. buildTable then turns each
 * BOM line into a row whose warehouse counts are keyed by the same labels, and mergeItems folds
 * duplicate parts into a second row list. Nothing is shown until setToFullBOM or setToMergedBOM
 * copies one of those lists into the visible rows. getValueAt shows a warehouse count in blue when
 * it covers the ordered quantity and in red when it falls short.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_BOMLine;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE;
import istad.chs.supervisor.CHSC_MANUFACTURER_WAREHOUSE_Factory;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class StockStatusBOMTable implements TableModel
{

/**
 * Rows currently shown; only setToFullBOM or setToMergedBOM fill it, so the table has no rows
 * until one of them runs.
 */
Vector v = new Vector(); //table rows...
/**
 * Rows after mergeItems folds lines of the same manufacturer and part together, kept in order of
 * first appearance.
 */
ArrayList<StockStatusBOMTable_data> vMergedPartList = new ArrayList<>();
/**
 * One row per BOM line, in BOM order, filled by buildTable.
 */
ArrayList<StockStatusBOMTable_data> vBOMPartList = new ArrayList<>();
/**
 * getValueAt reuses these two renderer objects for every warehouse cell and overwrites their value
 * on each call, so a caller must use the returned object before asking for another cell.
 */
ColorableEditorWarning cemAvailable =  new ColorableEditorWarning();
ColorableEditorWarning cemNotAvailable =  new ColorableEditorWarning();
public static final int COL_QTY = 0;
public static final int COL_TYPE= 1;
public static final int COL_MFG = 2;
public static final int COL_PART= 3;
/**
 * Starts at the four fixed columns and grows by one for each label saveWarehouse adds, keeping it
 * at 4 plus the size of alWarehouseNames.
 */
public int nCols = 4;
/**
 * Warehouse column headings in order of discovery; column n from 4 upward maps to entry n - 4, and
 * each label is also the key under which buildTable stores that warehouse's count.
 */
ArrayList<String> alWarehouseNames = null;
MFGStockStatusContext sc;
UserContext context;

public StockStatusBOMTable(UserContext context,MFGStockStatusContext sc,String strID)
{
	this.sc = sc;
	this.context = context;
	alWarehouseNames = new ArrayList<>();
	cemAvailable.setRendererBG(Color.LIGHT_GRAY);
	cemAvailable.setRendererFG(Color.blue);
	cemNotAvailable.setRendererBG(Color.LIGHT_GRAY);
	cemNotAvailable.setRendererFG(Color.red);
}

/**
 * Registers a column for every warehouse in every request of sc, labelling all of them with
 * strMFGID's manufacturer; repeated calls are harmless because a label already present is skipped.
 */
public void saveWarehouse(MFGStockStatusContext sc,String strMFGID) throws SQLException
{
CHSC_MANUFACTURERS mfg;
String strMFGDisplayID = "";
	mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,strMFGID);
	if(mfg != null)
	    {
	    strMFGDisplayID = mfg.getDisplayID();
	    // A manufacturer with a parent company is shown under the parent's display ID and
	    // warehouses; when the parent is not found, under its own.
	    if(!StringExtras.isBlankNULL(mfg.getParentCompany()))
	        {
	        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,mfg.getParentCompany());
	        }

	    if(mfg != null)
	        {
	        strMFGDisplayID = mfg.getDisplayID();
	        }
    	    for(MFGStockStatusContext_Request r : sc.getRequests() )
        		{
        		if(r != null && r.getWarehouses() != null)
        			{

        		    for(MFGStockStatusContext_Warehouse w : r.getWarehouses())
        		        	{
                			// The label falls back in order: manufacturer warehouse description,
                			// then local warehouse name, then the manufacturer display ID.
                			String strWarehouseDisplay = strMFGDisplayID;
                		    // The warehouse is looked up under the resolved, possibly parent,
                		    // manufacturer ID, or under strMFGID when no manufacturer record was
                		    // found.
                		    CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().
                		        getManufacturerWarehouse(context.getAnyConnection(), mfg == null ? strMFGID : mfg.getManufacturerID(), w.getWarehouseCode());
                            if(mw != null)
                                {
                                strWarehouseDisplay = mw.getDescription();
                                }
                            else  //get from local warehouse
                                {
                                CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(),w.getWarehouseCode());
                                if(whse != null)
                                    {
                                    strWarehouseDisplay = whse.getName();
                                    }
                                }

                			// Example: description "Main" and code "W1" give the label "Main
                			// (W1)"; a second warehouse producing the same label adds no column.
                			if(!alWarehouseNames.contains(strWarehouseDisplay + " (" + w.getWarehouseCode() + ")"))
                			    {
                			    alWarehouseNames.add(strWarehouseDisplay + " (" + w.getWarehouseCode() + ")");
                			    nCols++;
                			    }
                			}
        			}
        		}
    	}
}

/**
 * Should run after saveWarehouse has registered the columns, because getValueAt reads only counts
 * whose label is in alWarehouseNames; counts stored under any other label are never shown.
 */
public void buildTable() throws SQLException
{
CHSC_MANUFACTURERS mfg;
String strMFGDisplayID = "";
StockStatusBOMTable_data stockData;
MFGStockStatusContext_Request r;
String strWarehouseDisplay;

    for(MFGStockStatusContext_BOMLine l:sc.getBOM())
        {
    	stockData = new StockStatusBOMTable_data();
    	// Reset for each line so that a line whose manufacturer lookup fails does not inherit the
    	// previous line's display ID.
    	strMFGDisplayID = "";
    	mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,l.getManufacturerID());
    	if(mfg != null)
    	    {
    	    strMFGDisplayID = mfg.getDisplayID();
    	    if(!StringExtras.isBlankNULL(mfg.getParentCompany()))
    	        {
    	        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,mfg.getParentCompany());
    	        }

            if(mfg != null)
                {
                strMFGDisplayID = mfg.getDisplayID();
                }
    	    }
        // The MFG column holds the manufacturer name looked up from the line's ID, and mergeItems
        // compares this name, not the ID.
        String strMFG = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context,l.getManufacturerID());
        stockData.setQuantityOrdered(l.getQuantity());
        stockData.setFixtureType(l.getFixtureType());
        stockData.setMfgID(strMFG);
        stockData.setPartNumber(l.getPartNumber());
        // Counts come from the response for this line's manufacturer and part; a line with no
        // response keeps an empty count map and shows blank warehouse cells.
        r = sc.getResponse(l.getManufacturerID(),l.getPartNumber());
        if(r != null && r.getWarehouses() != null)
    		{
            for(MFGStockStatusContext_Warehouse w1 : r.getWarehouses())
    		    {
            	// Labels are built the same way as in saveWarehouse so that these keys match the
            	// column headings.
            	strWarehouseDisplay = strMFGDisplayID;
            	CHSC_MANUFACTURER_WAREHOUSE mw = CHSC_MANUFACTURER_WAREHOUSE_Factory.getInstance().
            		    getManufacturerWarehouse(context.getAnyConnection(), mfg == null ? l.getManufacturerID() : mfg.getManufacturerID(), w1.getWarehouseCode());
            	if(mw != null)
            		{
            		strWarehouseDisplay = mw.getDescription();
            		}
            	else  //get from local warehouse
            		{
            		CHSC_WAREHOUSE whse = CHSC_WAREHOUSE.getWarehouse(context.getAnyConnection(),w1.getWarehouseCode());
            		if(whse != null)
            			{
            			strWarehouseDisplay = whse.getName();
            			}
            		}
            	// setQty adds to any count already stored under the label, so two warehouses that
            	// produce the same label are summed.
            	stockData.setQty(strWarehouseDisplay + " (" + w1.getWarehouseCode() + ")",w1.getCount());
    		    }
    		}
        vBOMPartList.add(stockData);
        }
	// Neither row list is cleared first, so calling buildTable twice appends a second copy of
	// every row.
	mergeItems();

}

/**
 * Folds rows with the same manufacturer name plus part number, ignoring case and surrounding
 * spaces, into one row per key and sums their ordered quantities. Example: two lines for the same
 * part with quantities 2 and 3 give one merged row of 5.
 */
public void mergeItems()
{
StockStatusBOMTable_data stockData;
StockStatusBOMTable_data mergedStockData;
StockStatusBOMTable_data stockDataCompare;
int nInnerIndex;
String outerVal;
String innerVal;
ArrayList<String> vPartsProcessed = new ArrayList<>();
	for(int nOuterIndex = 0; nOuterIndex < vBOMPartList.size(); nOuterIndex++)
		{
		stockData = vBOMPartList.get(nOuterIndex);
		// Keys are upper-cased here so that a later duplicate, whose quantity the inner loop has
		// already added, is skipped by the outer loop.
		if(!vPartsProcessed.contains((stockData.getMfgID() + stockData.getPartNumber()).trim().toUpperCase()))
			{
			vPartsProcessed.add((stockData.getMfgID() + stockData.getPartNumber()).trim().toUpperCase());
			// The copy shares the first row's warehouse count map, so a merged row shows that
			// row's warehouse counts; the inner loop adds only ordered quantities.
			mergedStockData = new StockStatusBOMTable_data(stockData);
			vMergedPartList.add(mergedStockData);
			outerVal = mergedStockData.getMfgID() + mergedStockData.getPartNumber();
			for(nInnerIndex = nOuterIndex + 1; nInnerIndex < vBOMPartList.size(); nInnerIndex++)
		        {
				stockDataCompare = vBOMPartList.get(nInnerIndex);
				innerVal = stockDataCompare.getMfgID() + stockDataCompare.getPartNumber();
				if(outerVal.trim().equalsIgnoreCase(innerVal.trim()))
					{
					mergedStockData.sumQtyOrdered(stockDataCompare.getQuantityOrdered());
					}
		        }
		    }
		}
}

/**
 * Shows one row per BOM line, using the same row objects held in vBOMPartList.
 */
public void setToFullBOM()
{
	v.clear();
	for(int nIndex = 0; nIndex < vBOMPartList.size(); nIndex++)
		{
		v.add(vBOMPartList.get(nIndex));
		}
}

/**
 * Shows one row per distinct part with the summed ordered quantities.
 */
public void setToMergedBOM()
{
	v.clear();
	for(int nIndex = 0; nIndex < vMergedPartList.size(); nIndex++)
		{
		v.add(vMergedPartList.get(nIndex));
		}
}

public int getRowCount()
{
return v.size();
}

public int getColumnCount()
{
return nCols;
}

public String getColumnName(int nCol)
{
	switch(nCol)
		{
		case COL_QTY: return "Quantity";
		case COL_TYPE: return "Type";
		case COL_MFG: return "MFG";
		case COL_PART: return "Part";
		// Any index past the fixed columns names a warehouse; an index beyond alWarehouseNames
		// throws IndexOutOfBoundsException.
		default: return alWarehouseNames.get(nCol - 4);
		}
}

/**
 * Returns editor classes from the table library rather than value types; warehouse columns use
 * NumberEditor, as the quantity column does.
 */
public Class getColumnClass(int nCol)
{
    switch(nCol)
        {
        case COL_QTY: return NumberEditor.class;
    	case COL_TYPE: return TextEditor.class;
        case COL_MFG: return TextEditor.class;
        case COL_PART: return TextEditor.class;
        default: return NumberEditor.class;
        }
}

public boolean isCellEditable(int nRow,int nCol)
{
    return false;
}

public Object getValueAt(int nRow,int nCol)
{
StockStatusBOMTable_data stockData;
Object oret = null;
String strWH;

// Entries that are not row objects produce null.
if(v.get(nRow) instanceof StockStatusBOMTable_data)
    {
    stockData = (StockStatusBOMTable_data)v.get(nRow);
    try
        {
        BigDecimal bdQty = new BigDecimal(BigInteger.ZERO);
        BigDecimal bdOrdered = new BigDecimal(BigInteger.ZERO);
        switch(nCol)
            {
    		case COL_QTY:
    		    oret = stockData.getQuantityOrdered();
    		    break;
    		case COL_TYPE:
				oret = stockData.getFixtureType();
				break;
    		case COL_MFG:
    			oret = stockData.getMfgID();
    			break;
            case COL_PART:
            	oret = stockData.getPartNumber();
                break;
            default:
                // Example: with headings "Main (W1)" and "East (W2)", column 5 reads the count
                // stored under "East (W2)"; a row without that key yields null and an empty cell.
                strWH = alWarehouseNames.get(nCol - 4);
            	bdQty = stockData.getQty(strWH);
            	if(bdQty != null)
            		{
            		bdOrdered = StringExtras.getNumber(stockData.getQuantityOrdered());
            		// A count equal to or above the ordered quantity goes to the blue renderer and
            		// a smaller one to the red: with 5 ordered, 7 on hand is blue and 3 is red.
            		if(bdQty.compareTo(bdOrdered) >= 0)
            			{
                		cemAvailable.setValue(bdQty);
                		oret = cemAvailable;
            			}
            		else
            			{
                		cemNotAvailable.setValue(bdQty);
                		oret = cemNotAvailable;
            			}
            		}
            	else
            		{
            		oret = null;
            		}
            	break;
            }
        }
    catch(Exception ex)
        {
        // Any failure while reading the cell is logged, and the cell shows null instead of
        // breaking the table.
        Debug.log(ex);
        oret = null;
        }
    }
return oret;
}

public void setValueAt(Object o,int nRow,int nCol)
{
}

Vector vListeners = new Vector();
/**
 * Listeners are kept in registration order, which is also the order fireListeners notifies them
 * in.
 */
public void addTableModelListener(TableModelListener l)
{
vListeners.add(l);
}

public void removeTableModelListener(TableModelListener l)
{
vListeners.remove(l);
}

/**
 * Builds one whole-table change event, and only when a listener is registered, then passes it to
 * each listener in turn.
 */
protected void fireListeners()
{
TableModelEvent e;
TableModelListener tml;
if(vListeners.size() > 0)
    {
    e = new TableModelEvent(this);
    for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
        {
        tml = (TableModelListener)vListeners.get(nIndex);
        tml.tableChanged(e);
        }
    }
}
}
