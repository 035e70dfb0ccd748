/*
 * Checks the finder queries on picks, stock and audits that the inventory list's searches and
 * stock columns use. Picks are created with FindTest.pick, and ids turns a result into a
 * space-separated string of ids in result order. Each finder's second argument, when true, keeps
 * only the signed-in USER's rows and drops BOB's.
 */
package istad.chs.inventory;

import static ingen.oasis.inventory.feature.FindTest.ids;
import static ingen.oasis.inventory.feature.FindTest.pick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.inventory.TestData;
import istad.chs.UserContext;

import java.sql.Connection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the inventory list's searches and stock columns rest on. */
class InventoryFindersTest {

    UserContext uc;
    Connection c;

    @BeforeEach
    void setUp() throws Exception {
        uc = TestData.reset();
        c = uc.getAnyConnection();
    }

    @Test
    void incompletePicksAreThoseNotInACompleteStatus() throws Exception {
        // Statuses null, 0 and 1 count as incomplete; 2 and 3 are complete. The own-only run then
        // keeps PICK1 and PICK3, and drops PICK2 as BOB's.
        pick(1, null, null, "USER", 0, false);
        pick(2, null, 0, "BOB", 0, false);
        pick(3, null, 1, "USER", 0, true);
        pick(4, null, 2, "USER", 0, true);
        pick(5, null, 3, "USER", 0, false);
        assertEquals("PICK1 PICK2 PICK3", ids(CHSC_WHSE_PICK.getIncompletePicks(uc, false)));
        assertEquals("PICK1 PICK3", ids(CHSC_WHSE_PICK.getIncompletePicks(uc, true)));
    }

    @Test
    void backordersFulfillableBackordersReserveAvailableAndBackorderedCounts() throws Exception {
        pick(1, null, 0, "USER", 0, true);
        pick(2, null, 1, "USER", 0, true);
        pick(3, null, 0, "USER", 0, false);
        pick(4, null, 0, "USER", 0, true);
        pick(5, null, 2, "USER", 0, true);
        pick(6, null, 0, "BOB", 0, true);
        TestData.exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, WAREHOUSEID, MANUFACTURERID, PARTNUMBER,"
            + " NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 1, 1, 'A', 'M1', 'X', 5, 2), ('1', 2, 1, 'A', 'M1', 'Y', 3, 0),"
            + " ('1', 2, 2, 'A', 'M1', 'X', 1, 1), ('1', 3, 1, 'A', 'M1', 'X', 3, 0), ('1', 3, 2, 'A', 'M1', 'Y', 2, 0),"
            + " ('1', 4, 1, 'A', 'M1', 'Y', 2, 2), ('1', 5, 1, 'A', 'M1', 'X', 9, 0), ('1', 6, 1, 'B', 'M1', 'X', 6, 1)");
        TestData.stock("A", "M1", "X", 4);
        TestData.stock("A", "M1", "Y", 2);
        TestData.stock("B", "M1", "X", 9);

        // shipped, incomplete, with a short line; fulfillable when the warehouse has more than its reserve
        assertEquals("PICK1 PICK2 PICK6", ids(CHSC_WHSE_PICK.getBackorders(uc, false)));
        assertEquals("PICK1 PICK2", ids(CHSC_WHSE_PICK.getBackorders(uc, true)));
        // Reserves are A/X 3, A/Y 2 and B/X 0, from unshipped PICK3. PICK1's X in A (4 > 3) and
        // PICK6's X in B (9 > 0) are fulfillable. PICK2's short Y in A is not, because 2 is not
        // more than 2.
        assertEquals("PICK1 PICK6", ids(CHSC_WHSE_PICK.getFulfillableBackorders(uc, false)));
        assertEquals("PICK1", ids(CHSC_WHSE_PICK.getFulfillableBackorders(uc, true)));

        // reserve: open quantity of unshipped incomplete picks from the warehouse
        String reserve = "";
        for (CHSC_WHSE_INVENTORY s : CHSC_WHSE_INVENTORY.getAllRows(c)) {
            reserve += s.getCountOnReserve(c) + " ";
        }
        // The order follows getAllRows: A/X, A/Y, B/X.
        assertEquals("3 2 0 ", reserve);
        assertEquals("INVENTORYA/X INVENTORYB/X", ids(CHSC_WHSE_INVENTORY.getAvailableParts(c, null)));
        // backordered: open quantity of shipped incomplete picks, every warehouse
        assertEquals(3 + 5, CHSC_WHSE_INVENTORY.getCountBackordered(c, "M1", "X"));
        // Y is short only on PICK2's line, by 3 − 0 = 3; PICK4's Y line is filled.
        assertEquals(3, CHSC_WHSE_INVENTORY.getCountBackordered(c, "M1", "Y"));
    }

    @Test
    void transactionsOfTheLastDaysNewestFirstAndTheUsersOwn() throws Exception {
        String sql = "INSERT INTO CHSC_WHSE_AUDIT (DBID, AUDITID, CREATEUSERID, CREATEDATE) VALUES ('1', ?, ?, NOW() - INTERVAL ? DAY)";
        TestData.exec(sql, 1, "USER", 40);
        TestData.exec(sql, 2, "BOB", 7);
        TestData.exec(sql, 3, "USER", 2);
        TestData.exec(sql, 4, "USER", 1);
        TestData.exec(sql, 5, "BOB", 0);
        // Zero days keeps only today's row. A row exactly n days old is kept, as AUDIT2 at 7 days
        // shows, and results come newest first.
        assertEquals("AUDIT5", ids(CHSC_WHSE_AUDIT.getForDays(uc, 0, false, -1)));
        assertEquals("AUDIT5 AUDIT4", ids(CHSC_WHSE_AUDIT.getForDays(uc, 1, false, -1)));
        assertEquals("AUDIT5 AUDIT4 AUDIT3 AUDIT2", ids(CHSC_WHSE_AUDIT.getForDays(uc, 7, false, -1)));
        // With only the user's own rows, BOB's AUDIT2 and AUDIT5 drop out. AUDIT1 at 40 days
        // appears once the window reaches 40.
        assertEquals("AUDIT4 AUDIT3", ids(CHSC_WHSE_AUDIT.getForDays(uc, 7, true, -1)));
        assertEquals("AUDIT4 AUDIT3 AUDIT1", ids(CHSC_WHSE_AUDIT.getForDays(uc, 40, true, -1)));
    }
}
