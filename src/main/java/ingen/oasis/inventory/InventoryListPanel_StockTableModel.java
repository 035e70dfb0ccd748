/*
 * Builds a read-only stock table over warehouse inventory rows: five stored fields, then derived
 * columns for backordered, available, reserved and open-restock counts and a price-list
 * description. Each derived column computes its cell on every read by opening its own short
 * transaction from the shared context, so values are queried live rather than cached. The
 * model-level getValueAt also swaps the manufacturer column's stored ID for a display ID. The
 * ManufacturerID column index is looked up after init, once init has added that column.
 */
package ingen.oasis.inventory;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

public class InventoryListPanel_StockTableModel extends ROTableModel
{
	/**
	 * Index of the ManufacturerID column, set once in the constructor and compared against nCol on
	 * every cell read.
	 */
	int nManufacturerID;

	public InventoryListPanel_StockTableModel(UserContext context, DBObject[] data)
	{
		super(context, data);

		init();

		nManufacturerID    = getColumnByName("ManufacturerID");
	}

	/**
	 * Delegates every cell to the base model, then replaces the stored ID with its display ID for
	 * the manufacturer column only.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		Object o = super.getValueAt(nRow, nCol);

		if (nCol == nManufacturerID)
		{
			//lookup manufacturer ID
			String str = (String)o;
			// The stored value is cast to String before the lookup. A null display ID or a thrown
			// error leaves the raw stored ID in the cell, and try-with-resources closes the
			// transaction in both cases.
			try (UserContext context = getContext().startTransaction())
			{
				String strDisplayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context, str);
				if (strDisplayID != null)
					o = strDisplayID;
			}
			catch (Exception ex)
			{

				Debug.log(ex);
			}
		}

		return o;
	}

	public class DBOReservedCountColumn extends DBOColumn
	{
		public DBOReservedCountColumn()
		{
			super("Reserved", NumberEditor.class, "");
		}

		public Object getValueAt(int nRow)
		{
			// A missing row gives null. A non-inventory row, or a reserve query that throws, falls
			// through to an empty string, so the cell is blank.
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}

			if (dbo instanceof CHSC_WHSE_INVENTORY)
			{
				try (UserContext context = getContext().startTransaction())
				{
					CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;

					return inv.getCountOnReserve(context.getAnyConnection());
				}
				catch (Exception ex)
				{

				}
			}

			return "";
		}

	}

	public void addReservedCountField()
	{
		addColumn(new DBOReservedCountColumn());
	}

	public class DBOAvailableCountColumn extends DBOColumn
	{
		public DBOAvailableCountColumn()
		{
			super("Available", NumberEditor.class, "");
		}

		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}

			if (dbo instanceof CHSC_WHSE_INVENTORY)
			{
				try (UserContext context = getContext().startTransaction())
				{
					CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;

					// Available is on-hand minus reserved. For example, 10 on hand with 3 reserved
					// shows 7, and 3 on hand with 5 reserved shows -2, since nothing clamps the
					// result.
					int nCount   = inv.getCountOnHand();
					int nReserve = inv.getCountOnReserve(context.getAnyConnection());
					return nCount - nReserve;
				}
				catch (Exception ex)
				{

				}
			}

			return "";
		}

	}

	public void addAvailableCountField()
	{
		addColumn(new DBOAvailableCountColumn());
	}

	public class DBOBackorderedCountColumn extends DBOColumn
	{
		public DBOBackorderedCountColumn()
		{
			super("Backordered", NumberEditor.class, "");
		}

		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}

			if (dbo instanceof CHSC_WHSE_INVENTORY)
			{
				try (UserContext context = getContext().startTransaction())
				{
					CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;

					// The query is keyed only by manufacturer and part number, not warehouse, so
					// every row for the same part shows the same backordered figure.
					return CHSC_WHSE_INVENTORY.getCountBackordered(context.getAnyConnection(), inv.getManufacturerID(), inv.getPartNumber());
				}
				catch (Exception ex)
				{

				}
			}

			return "";
		}

	}

	public void addBackorderedCountField()
	{
		addColumn(new DBOBackorderedCountColumn());
	}

	public class DBOOpenRestockColumn extends DBOColumn
	{
		public DBOOpenRestockColumn()
		{
			super("Open Restock", NumberEditor.class, "");
		}

		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}

			// Stays 0 when no orders match, so the cell shows "0". A failed lookup is logged and
			// shows a blank, as the other count columns do. Unlike them, the value is returned as a
			// String.
			int nOnWHSEPO = 0;

			if (dbo instanceof CHSC_WHSE_INVENTORY)
			{
				try (UserContext context = getContext().startTransaction())
				{
					CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;

					// The total sums matching lines across every returned order. A null or empty
					// result skips the loop and leaves 0.
					CHSC_PO[] pos = CHSC_PO_Factory.getInstance().getRestockOrdersForPart(context, inv.getManufacturerID(), inv.getPartNumber(), false, true);
					if (pos != null && pos.length > 0)
					{
						for(CHSC_PO order : pos)
						{
							for (int nPO = 0; nPO < order.getRowCount(); nPO++)
							{
								CHSC_POLINE poline = order.getLine(nPO);
								// An order can hold lines for other parts, so only lines matching
								// both manufacturer and part number count. For example, lines of 4
								// and 6 for this part and 5 for another part add up to 10.
								if (inv.getManufacturerID().equals(poline.getManufacturerID()) && inv.getPartNumber().equals(poline.getPartNumber()))
								{
									nOnWHSEPO += poline.getQuantity();
								}
							}
						}
					}
				}
				catch (Exception ex)
				{
					Debug.log(ex);
					return "";
				}
			}

			return nOnWHSEPO + "";
		}

	}

	public void addOpenRestockColumn()
	{
		addColumn(new DBOOpenRestockColumn());
	}

	public class DBODescriptionColumn extends DBOColumn
	{
		public DBODescriptionColumn()
		{
			super("Description", TextEditor.class, "");
		}

		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null)
			{
				return null;
			}

			if (dbo instanceof CHSC_WHSE_INVENTORY)
			{
				try (UserContext context = getContext().startTransaction())
				{
					CHSC_WHSE_INVENTORY inv = (CHSC_WHSE_INVENTORY)dbo;

					//get part for description

					//get manufacturer
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, inv.getManufacturerID());
					// Part numbers are normalized before the price-list lookup. A missing
					// manufacturer or a blank normalized number returns an empty cell without
					// querying the price list.
					String strNormalized = Util.normalizePart(inv.getPartNumber());
					if (mfg == null || StringExtras.isBlankNULL(strNormalized))
						return "";

					//get part info from the price list
					PriceListContext plc = new PriceListContext(context);
					// The price-list context is scoped to the row's manufacturer and set to the
					// standard wait time before getPart runs.
					plc.setManufacturerID(mfg.getManufacturerID());
					plc.setStandardWaitTime();
					Part item = PriceList.getInstance().getPart(plc, strNormalized);

					return item.getDescription();
				}
				catch (Exception ex)
				{

				}
			}

			return "";
		}

	}

	public void addDescriptionField()
	{
		addColumn(new DBODescriptionColumn());
	}

	void init()
	{
		// Column order in the table follows these calls: stored fields first, then the derived
		// counts, with the description last.
		addTextField("WarehouseID");
		addTextField("LocationID","WLocationID");
		addTextField("ManufacturerID");
		addTextField("PartNumber");
		addNumberField("CountOnHand");
		addBackorderedCountField();
		addAvailableCountField();
		addReservedCountField();
		addOpenRestockColumn();

		addDescriptionField();
	}
}
