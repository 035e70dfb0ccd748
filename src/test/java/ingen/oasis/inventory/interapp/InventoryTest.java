/*
 * Tests the inventory service that other modules reach through the interapp Inventory class. Setup
 * builds stock in a consigned and a resell warehouse, an open pick that reserves one unit of each
 * part, and a reorder point for P1 only. It installs this module's Inventory as the factory before
 * Boot runs and checks that Boot kept it, so every test calls the module's own implementation. The
 * three tests then check available-to-promise by warehouse kind, the stock row a pick line draws
 * from, and whether a part can be backordered.
 */
package ingen.oasis.inventory.interapp;

import static ingen.oasis.inventory.TestData.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.inventory.Boot;
import ingen.oasis.inventory.TestData;
import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;
import istad.sql.DBObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inventory service other modules ask through ingen.oasis.interapp.inventory.Inventory. */
class InventoryTest {

    private UserContext uc;
    /**
     * The full name is needed because this package declares its own Inventory class, the
     * implementation under test.
     */
    private ingen.oasis.interapp.inventory.Inventory inv;

    /** P1: 5 in consigned W1 (1 of them on reserve), 7 in resell W2; P1 has a reorder point, P3 none */
    @BeforeEach
    void rows() throws Exception {
        uc = TestData.reset();
        TestData.warehouse("W1", false);
        TestData.warehouse("W2", true);
        TestData.stock("W1", "ACME", "P1", 5);
        TestData.stock("W2", "ACME", "P1", 7);
        TestData.stock("W2", "ACME", "P3", 2);
        // Status 0 and no ship date, so both of its lines count as reserved: 1 of P3 from W2 and 1
        // of P1 from W1.
        exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS) VALUES ('1', 1, 0)");
        exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, WLOCATIONID, MANUFACTURERID,"
            + " PARTNUMBER, NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 1, 1, 'W2', 'LOC', 'ACME', 'P3', 1, 0),"
            + " ('1', 1, 2, 'W1', 'LOC', 'ACME', 'P1', 1, 0)");
        // The only reorder point, for ACME P1 in W2, which makes P1 backorderable and leaves P3
        // without one.
        exec("INSERT INTO CHSC_WHSE_REORDER VALUES ('W2', 'ACME', 'P1', 2, 8, 10, 1)");
        // Boot installs the module's service only when none is set: an installed one is kept
        Inventory mine = new Inventory();
        ingen.oasis.interapp.inventory.Inventory.setFactory(mine);
        new Boot().registerFeatures(new BootSequence());
        inv = ingen.oasis.interapp.inventory.Inventory.getInstance();
        // Passes only if Boot returned the installed instance and did not replace it.
        assertSame(mine, inv);
    }

    @Test
    void availableToPromiseIsOnHandLessReserveInTheWarehousesOfTheKind() throws Exception {
        // Kind 1 is the consigned W1 (5 less 1 reserved gives 4), kind 2 is the resell W2 (7), and
        // kind 0 covers both (5 + 7 − 1 = 11).
        assertEquals(4, inv.getAvailableToPromise(uc, 1, row("P1"), "ACME", "P1"));
        assertEquals(7, inv.getAvailableToPromise(uc, 2, row("P1"), "ACME", "P1"));
        assertEquals(11, inv.getAvailableToPromise(uc, 0, row("P1"), "ACME", "P1"));
    }

    @Test
    void partInWarehouseIsTheStockRowThePickLineDrawsFrom() throws Exception {
        CHSC_WHSE_PICKLINE line = DBObject.loadObject(uc.getAnyConnection(), CHSC_WHSE_PICKLINE.class,
            "SELECT * FROM CHSC_WHSE_PICKLINE WHERE LINEUID = 1");
        CHSC_WHSE_INVENTORY stock = inv.getPartInWarehouse(uc, line);
        assertEquals("W2", stock.getWarehouseID());
        assertEquals("P3", stock.getPartNumber());
        assertEquals(2, stock.getCountOnHand());
    }

    @Test
    void onlyAPartWithAReorderPointCanBeBackordered() throws Exception {
        // The reorder point sits in W2 and these calls name no warehouse, so any reorder point for
        // the part is enough.
        assertTrue(inv.canBackorder(uc, row("P1"), "ACME", "P1"));
        assertFalse(inv.canBackorder(uc, row("P3"), "ACME", "P3"));
    }

    private static ITransactionSetRow row(String part) {
        // A row giving only the manufacturer and part number, the two values these calls need.
        return new ITransactionSetRow() {
            public String getManufacturerID() {
                return "ACME";
            }

            public String getPartNumber() {
                return part;
            }
        };
    }
}
