/*
 * Turns a batch of stock-status part requests into JSON table rows. run sorts every request that
 * has a manufacturer ID into one context per manufacturer. Each group whose manufacturer has a
 * stock-status specialization is processed by that specialization and saved into one shared
 * StockStatusBOMTable. For manufacturers stocked locally, on-hand counts from the warehouse
 * inventory records are also added to each request. The table is then built, and each BOM part
 * becomes one JObject with four fixed cells plus one cell per warehouse quantity key. The context
 * is committed after grouping, after each manufacturer, after the build and after the rows.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.util.StringExtras;

import java.util.Hashtable;
import java.util.Iterator;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/**
 * Groups the stock-status requests by manufacturer, fills the BOM table and builds one JSON row
 * per part. Read getjArrStatusRows only after run has finished; a failure is thrown from run as an
 * IllegalStateException, as the rows are then incomplete.
 */
public class StockStatusJsonTable_thread implements Runnable {
	private UserContext context ;
	MFGStockStatusContext sc;
	
	/**
	 * Only addRowToTable fills this array, in the order of table.vBOMPartList; run appends to it
	 * and never clears it.
	 */
	private JArray jArrStatusRows= new JArray();
	

	public StockStatusJsonTable_thread(UserContext context, MFGStockStatusContext sc) {
		
		setContext(context);
	
		this.sc = sc;
		
	}

	@Override
	public void run() {

		try {
			int nPercent = 1;
			
			// Keyed by manufacturer ID; Hashtable iteration order is unspecified, so manufacturers
			// are processed in no fixed order.
			Hashtable<String, MFGStockStatusContext> hSSContexts = new Hashtable<String,MFGStockStatusContext>();

			StockStatusBOMTable table = new StockStatusBOMTable(getContext(), sc, null);

			for (MFGStockStatusContext_Request r : sc.getRequests()) {
				// A request with a blank or null manufacturer ID is not put into any group, so no
				// specialization processes it.
				if (!StringExtras.isBlankNULL(r.getManufacturerID())) {

					// group the requests by manufacturer
					MFGStockStatusContext scM = hSSContexts.get(r.getManufacturerID());
					if (scM == null) {
						// Each group copies the transaction territory of the parent context, so
						// lookups for that manufacturer run under the same territory.
						scM = new MFGStockStatusContext(getContext(), sc.getTransactionTrerritoryID());
						hSSContexts.put(r.getManufacturerID(), scM);
					}
					scM.addRequest(r);

				}

			}
			
			getContext().commit();

			if (!hSSContexts.isEmpty()) {
				// The isEmpty guard keeps this division from ever seeing a zero size.
				int nDelta = 80 / hSSContexts.size();
				nPercent = 10;

				for (String strManufacturerID : hSSContexts.keySet()) {

					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance()
							.getManufacturer(getContext(), strManufacturerID);
					CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getContext(), strManufacturerID);
					Specialization spec = Specialization.getManufacturerSpecialization(getContext(), strManufacturerID);

					// A manufacturer with no specialization, or one that reports no stock status,
					// is skipped, but the commit below still runs for it.
					if (spec != null && spec.hasStockStatus(getContext(), strManufacturerID)) {
						
						MFGStockStatusContext mfgSC = hSSContexts.get(strManufacturerID);
						spec.processRequest(mfgSC);

						table.saveWarehouse(mfgSC, strManufacturerID);
						
						if (mfg.isStockedLocally()) {

							Iterator<MFGStockStatusContext_Request> requestIt = mfgSC.getRequests().iterator();

							while (requestIt.hasNext()) {
								MFGStockStatusContext_Request r = requestIt.next();

								// Finds the inventory records for this manufacturer and part. Each
								// record adds its real on-hand count under its warehouse ID, with
								// the local flag set to true.
								CHSC_WHSE_INVENTORY invs[] = CHSC_WHSE_INVENTORY.getPartInWarehouse(
										getContext().getAnyConnection(),
										null, r.getManufacturerID(), r.getPartNumber());
								for (CHSC_WHSE_INVENTORY inv : invs) {
									CHSC_WAREHOUSE whse = CHSC_WAREHOUSE
											.getWarehouse(getContext().getAnyConnection(), inv.getWarehouseID());
									r.addWarehouseCount(whse.getWarehouseID(), true, inv.getRealCountOnHand(getContext().getAnyConnection()));

								}

								table.saveWarehouse(mfgSC, strManufacturerID);
							}

						}
					}
					nPercent += nDelta;
		
					getContext().commit();
					

				}
			}

			// The build runs only after every manufacturer group has been saved into the table.
			table.buildTable();
			getContext().commit();
			
			int rowCount =0;
			
			//The idea here is to build the jsonArray to paint in the table
			
			for (StockStatusBOMTable_data dataRow : table.vBOMPartList) {
			
				// Row IDs are zero-based and follow the list order, so the third part gets rowId
				// 2.
				addRowToTable(rowCount++, dataRow);
			}		
		getContext().commit();		
		
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			throw new IllegalStateException(ex);
		}

	}



	/**
	 * @return the context
	 */
	public UserContext getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(UserContext context) {
		this.context = context;
	}
	
	public JArray getjArrStatusRows() {
		return jArrStatusRows;
	}	

	private void addRowToTable(int rowId, StockStatusBOMTable_data dataRow) throws Exception {
		JObject jo = new JObject();
		
		// For rowId 3 the prefix is "rowId:3;columnId:", so the Catalog cell's key becomes
		// "rowId:3;columnId:Catalog".
		String tableDataKeyId = "rowId:"+ rowId+ ";columnId:";
		
		jo.set("Quantity", new TableDataJson(tableDataKeyId+"Quantity", dataRow.getQuantityOrdered(), null,  "display:flex; justify-content:center;", "text" ).getJson());
		jo.set("Type", new TableDataJson(tableDataKeyId+"Type", dataRow.getFixtureType(), null,  "display:flex; justify-content:center;", "text"  ).getJson());
		jo.set("Manufacturer",  new TableDataJson(tableDataKeyId+"Manufacturer",  dataRow.getMfgID(), null,  "display:flex; justify-content:center;", "text"  ).getJson());
		jo.set("Catalog",  new TableDataJson(tableDataKeyId+"Catalog",  dataRow.getPartNumber(), null,  "display:flex; justify-content:center;", "text"  ).getJson());
		
		// Each key in the row's quantity table becomes its own column, so rows whose parts sit in
		// different warehouses carry different column sets.
		for (String strWarehouseName : dataRow.getQtyHashTable("Does this really need a String???").keySet() ) 
		{
			jo.set(strWarehouseName, new TableDataJson(tableDataKeyId+ strWarehouseName, dataRow.getQty(strWarehouseName), null,  "display:flex; justify-content:center;", "text"  ).getJson());
		}
				
		getjArrStatusRows().add(jo);
	}
}
