/*
 * Runs the inventory panel's searches and turns the results into a table model. refresh reads the
 * PO number, day count and 'Me Only' filters from the control registry and picks a query by the
 * action command. It records the rows, a caption and the table kind they belong to, and writes the
 * caption to the 'Search:' control. didFind, hasData, getTable, getTableModel and getContent read
 * that state afterwards, so refresh must run first.
 */
package ingen.oasis.inventory.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.inventory.InventoryListPanel_StockTableModel;
import ingen.oasis.inventory.InventoryListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.util.NString;

// @formatter:off
//****************************************************************************************************
public class InventoryListPanelFind
{
	UserContext context;
	/**
	 * Caption for the current result; getContent adds the row count to it.
	 */
	String strContent = "";
	/**
	 * Table kind: 'inventory' selects the stock model and any other value selects the general
	 * model; only some commands set it, and the others keep the earlier value.
	 */
	String strTable = "table";// Default to transactions
	/**
	 * Null until a command matches; an empty array means a search ran but found nothing.
	 */
	DBObject[] picks;

	//===============================================================================
	public boolean didFind()
	{
		return picks != null;
	}

	//*****************************************************************************
	public boolean hasData()
	{
		return picks != null && picks.length > 0;
	}

	//*****************************************************************************
	public Object getTableModel() throws Exception
	{
		Object model;
		// 'table' and 'picks' both reach the default branch.
		switch (strTable)
		{
			case "inventory":
			{
				model = new InventoryListPanel_StockTableModel(context, picks);
				break;
			}
			default:
			{
				model = new InventoryListPanel_TableModel(context, picks);
				break;
			}
		}
		return model;
	}

	//*****************************************************************************
	public String getContent()
	{
		String str;
		if (hasData())
		{
			// For example, 12 backorder rows give 'Showing backorders (12)'.
			str = strContent + " (" + picks.length + ")";
		}
		else
		{
			// No space is inserted, so an empty backorder search gives 'Showing backorders(nothing
			// found)'.
			str = strContent + "(nothing found)";
		}
		return str;
	}

	//*****************************************************************************
	public String getTable()
	{
		return strTable;
	}

	//*****************************************************************************
	public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception
	{
		this.context = context;
		String strPONumber = NString.trim(cr.getControlValueString("PONumber"));
		String strNDays = cr.getControlValueString("NDays");
		// 'Me Only' is on only when the control's value equals 'on'.
		boolean bMeOnly = NString.equals(cr.getControlValueString("Me Only"), "on");
		switch (strSearch)
		{
			case "go": // Search
			{
				if (!StringExtras.isBlankNULL(strPONumber))
				{
				}
				String strPO = StringExtras.blankNULL(strPONumber);
				// '*' wildcards become '%' and a trailing '%' is added, so '12*3' searches
				// '12%3%'; an empty string is passed unchanged.
				strPO = strPO.replace('*', '%');
				if (strPO.length() > 0)
				{
					strPO += "%";
				}
				picks = CHSC_WHSE_PICK.getRelatedPO(context, strPO);
				strContent = "Showing search results";
				break;
			}
			case "Today":
			{
				// The day argument counts days before today: 0 for today, 1 for two days, 6 for
				// seven days.
				picks = getForDays(context, bMeOnly, 0);
				strContent = "Showing today's transactions";
				break;
			}
			case "2 Days":
			{
				picks = getForDays(context, bMeOnly, 1);
				strContent = "2 day's transactions";
				break;
			}
			case "7 Days":
			{
				picks = getForDays(context, bMeOnly, 6);
				strContent = "7 day's transactions";
				break;
			}
			case "days":
			{
				int n = Intenger.parse(strNDays);
				// A negative count skips the query and leaves the rows and caption from before.
				if (n >= 0)
				{
					picks = getForDays(context, bMeOnly, n);
					strContent = n + " day's transactions";
				}
				break;
			}
			case "Incomplete Picks":
			{
				picks = CHSC_WHSE_PICK.getIncompletePicks(context, bMeOnly);
				strContent = "Showing incomplete picks";
				strTable = "picks";
				break;
			}
			case "Backorders":
			{
				picks = CHSC_WHSE_PICK.getBackorders(context, bMeOnly);
				strContent = "Showing backorders";
				strTable = "picks";
				break;
			}
			case "Fulfillable Backorders":
			{
				picks = CHSC_WHSE_PICK.getFulfillableBackorders(context, bMeOnly);
				strContent = "Showing backorders";
				strTable = "picks";
				break;
			}
			case "Warehouse":
			{
				// Warehouse rows use the general table model.
				picks = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(), 0);
				strContent = "Showing warhouses";
				strTable = "table";
				break;
			}
			case "Show Inventory Stock":
			{
				picks = CHSC_WHSE_INVENTORY.getAllRows(context.getAnyConnection());
				strContent = "Inventory";
				strTable = "inventory";
				break;
			}
			case "Show Available Stock":
			{
				picks = CHSC_WHSE_INVENTORY.getAvailableParts(context.getAnyConnection(), null);
				strContent = "Inventory";
				strTable = "inventory";
				break;
			}
		}
		// Written for every command, including one that no case matches, which shows the previous
		// caption.
		cr.setControlValue("Search:", "Search: \"" + strContent + "\"");
	}

	//*****************************************************************************
	CHSC_WHSE_PICK[] getForDays(UserContext context, boolean bMeOnly, int n) throws SQLException
	{
		return CHSC_WHSE_PICK.getForDays(context, n, bMeOnly, -1);
	}
}
