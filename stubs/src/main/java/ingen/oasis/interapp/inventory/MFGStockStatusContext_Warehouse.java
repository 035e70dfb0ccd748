/*
 * Working replacement for one warehouse's answer in a stock-status query
 * (ingen.oasis.interapp.inventory.MFGStockStatusContext_Warehouse): the warehouse code, whether it is one
 * of the agency's own (local) or the manufacturer's, and the count available there.
 */
package ingen.oasis.interapp.inventory;

public class MFGStockStatusContext_Warehouse {

    private final String warehouseCode;
    private final boolean local;
    private int count;

    MFGStockStatusContext_Warehouse(String warehouseCode, boolean local, int count) {
        this.warehouseCode = warehouseCode;
        this.local = local;
        this.count = count;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public int getCount() {
        return count;
    }

    public boolean isLocal() {
        return local;
    }

    void add(int more) {
        count += more;
    }
}
