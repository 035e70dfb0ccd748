/*
 * Runs the stock-status table job directly on the calling thread, over the shared test stock and
 * BOM, then reads back its JSON rows. Each cell is keyed by column name and carries an id of the
 * form rowId:n;columnId:name. A warehouse column gets a count cell only where the part has stock
 * there, which is why the Beta row has no MAIN cell.
 */
package ingen.oasis.inventory.mfginventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ingen.oasis.inventory.interapp.MFGStockStatusTest;
import istad.chs.UserContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The web table's rows: one JSON row per BOM part with a cell per warehouse column. */
class StockStatusJsonTable_threadTest {

    @Test
    void runGivesOneJsonRowPerPartWithItsWarehouseCounts() throws Exception {
        UserContext uc = MFGStockStatusTest.stock();
        StockStatusJsonTable_thread th = new StockStatusJsonTable_thread(uc, MFGStockStatusTest.bom(uc));
        // run() is called directly, so no thread is started and the rows are complete when it
        // returns.
        th.run();
        // The rows are turned into a string and parsed again, so the checks read plain org.json
        // values.
        JSONArray rows = new JSONArray(th.getjArrStatusRows().toString());
        assertEquals(5, rows.length());
        JSONObject acme = rows.getJSONObject(2);
        assertEquals("3", acme.getJSONObject("Quantity").get("value"));
        assertEquals("rowId:2;columnId:Catalog", acme.getJSONObject("Catalog").get("id"));
        assertEquals(10, acme.getJSONObject("Acme Dallas (W1)").getInt("value"));
        assertEquals(6, acme.getJSONObject("MAIN warehouse (MAIN)").getInt("value"));
        JSONObject beta = rows.getJSONObject(1);
        assertEquals(7, beta.getJSONObject("Beta Main (B1)").getInt("value"));
        assertFalse(beta.has("MAIN warehouse (MAIN)"));
        assertEquals(4, rows.getJSONObject(3).length());
    }
}
