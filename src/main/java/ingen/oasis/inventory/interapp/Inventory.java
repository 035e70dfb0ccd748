/*
 * Answers availability and backorder questions for order rows by reading the warehouse inventory
 * and reorder tables through the connection the user context hands out. Each method runs a single
 * query and keeps no state between calls.
 */
package ingen.oasis.inventory.interapp;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;
import istad.chs.inventory.CHSC_WHSE_REORDER;

import java.sql.SQLException;

public class Inventory extends ingen.oasis.interapp.inventory.Inventory
{         	
	/**
	 * Availability is the real on-hand count for the given warehouse kind, manufacturer and part;
	 * the row is not read.
	 */
	public int getAvailableToPromise(UserContext context, int nWarehouseKind, ITransactionSetRow row, String strManufacturerID, String strPartNumber) throws SQLException
	{
		return CHSC_WHSE_INVENTORY.getRealCountOnHand(context.getAnyConnection(), nWarehouseKind, strManufacturerID, strPartNumber);
	}
	
	public CHSC_WHSE_INVENTORY getPartInWarehouse(UserContext context, CHSC_WHSE_PICKLINE line) throws SQLException
	{
		return CHSC_WHSE_INVENTORY.getPartInWarehouse(context.getAnyConnection(), line.getWarehouseID(), line.getWLocationID(), line.getManufacturerID(), line.getPartNumber());
	}
	
	public boolean canBackorder(UserContext context, ITransactionSetRow row, String strManufacturerID, String strPartNumber) throws SQLException
	{
		// Backorder is allowed exactly when a reorder-point record is found for the row's own
		// manufacturer ID and part number.
		CHSC_WHSE_REORDER r = CHSC_WHSE_REORDER.getReorderPoint(context.getAnyConnection(), null, row.getManufacturerID(), row.getPartNumber());
		return r != null;
	}
}
