/*
 * Working replacement for one part of a stock-status query (ingen.oasis.interapp.inventory.MFGStockStatusContext_Request):
 * the manufacturer's part and, once answered, the count in each warehouse.
 */
package ingen.oasis.interapp.inventory;

import java.util.ArrayList;
import java.util.List;

public class MFGStockStatusContext_Request {

    private final String manufacturerID;
    private final String partNumber;
    private final List<MFGStockStatusContext_Warehouse> warehouses = new ArrayList<>();

    MFGStockStatusContext_Request(String manufacturerID, String partNumber) {
        this.manufacturerID = manufacturerID;
        this.partNumber = partNumber;
    }

    public String getManufacturerID() {
        return manufacturerID;
    }

    public String getPartNumber() {
        return partNumber;
    }

    /** the warehouses answered so far, in the order they came */
    public List<MFGStockStatusContext_Warehouse> getWarehouses() {
        return warehouses;
    }

    /** adds a warehouse's count (local: one of the agency's own warehouses); a warehouse given twice adds up */
    public void addWarehouseCount(String warehouseCode, boolean local, int count) {
        for (MFGStockStatusContext_Warehouse w : warehouses) {
            if (w.isLocal() == local && w.getWarehouseCode().equals(warehouseCode)) {
                w.add(count);
                return;
            }
        }
        warehouses.add(new MFGStockStatusContext_Warehouse(warehouseCode, local, count));
    }

    /** forgets the answer (the local counts too, which are added after it), before it is answered again */
    void clearWarehouses() {
        warehouses.clear();
    }
}
