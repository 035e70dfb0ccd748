/*
 * Working replacement for the host's pick line row (istad.chs.inventory.CHSC_WHSE_PICKLINE): a part to
 * pick from a warehouse location for a pick, needed and fulfilled counts, and the PO line it serves
 * (ParentLineUID).
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

public class CHSC_WHSE_PICKLINE extends DBObject {

    private static final String[] COLUMNS = {"DBID", "PickID", "LineUID", "ParentLineUID", "WarehouseID",
        "WLocationID", "ManufacturerID", "PartNumber", "NeededCount", "FulfilledCount"};
    private static final String[] KEYS = {"DBID", "PickID", "LineUID"};

    private CHSC_WHSE_PICK pick;

    private CHSC_WHSE_PICKLINE() {
        super("CHSC_WHSE_PICKLINE", COLUMNS, KEYS);
    }

    /** the lines of a pick in their order */
    static CHSC_WHSE_PICKLINE[] getPickLines(Connection c, CHSC_WHSE_PICK pick) throws SQLException {
        CHSC_WHSE_PICKLINE[] lines = loadObjects(c, CHSC_WHSE_PICKLINE.class,
                "SELECT * FROM CHSC_WHSE_PICKLINE WHERE DBID = ? AND PickID = ? ORDER BY LineUID",
                pick.getDBID(), pick.getPickID());
        for (CHSC_WHSE_PICKLINE line : lines) {
            line.pick = pick;
        }
        return lines;
    }

    /** the lines of a pick in their order (elements CHSC_WHSE_PICKLINE) */
    public static Vector<CHSC_WHSE_PICKLINE> getPickLinesV(Connection c, CHSC_WHSE_PICK pick) throws SQLException {
        return new Vector<>(Arrays.asList(getPickLines(c, pick)));
    }

    /** the pick of the line, null when it cannot be read */
    public CHSC_WHSE_PICK getPick() {
        if (pick == null) {
            try {
                pick = loadObject(DBLogin.getAnyConnection(), CHSC_WHSE_PICK.class,
                        "SELECT * FROM CHSC_WHSE_PICK WHERE DBID = ? AND PickID = ?", getValue("DBID"), getValue("PickID"));
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return pick;
    }

    /** true while no part is entered */
    public boolean isBlank() {
        String part = getPartNumber();
        return part == null || part.trim().isEmpty();
    }

    public String getWarehouseID() {
        return getString("WarehouseID");
    }

    public String getWLocationID() {
        return getString("WLocationID");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public int getLineUID() {
        return getInt("LineUID");
    }

    public int getParentLineUID() {
        return getInt("ParentLineUID");
    }

    public int getNeededCount() {
        return getInt("NeededCount");
    }

    public int getFulfilledCount() {
        return getInt("FulfilledCount");
    }
}
