/*
 * Working replacement for the host's receipt line row (istad.chs.inventory.CHSC_WHSE_RECEIVEDLINE): a
 * part received, its document and accepted counts, and the warehouse and location it is shelved at. Field
 * indexes 4 (PartNumber), 6 (AcceptedCount) and 8 (Notes) are the ones the receipt editor's grid binds.
 * Lines are kept by their receipt (CHSC_WHSE_RECEIVED), which saves them; LineUID keys a line,
 * LineNumber is its place on the receipt.
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

public class CHSC_WHSE_RECEIVEDLINE extends DBObject {

    private static final String[] COLUMNS = {"DBID", "ReceivedID", "LineUID", "LineNumber", "PartNumber",
        "DocumentCount", "AcceptedCount", "WarehouseID", "Notes", "WLocationID"};
    private static final String[] KEYS = {"DBID", "ReceivedID", "LineUID"};

    /** the receipt holding the line */
    CHSC_WHSE_RECEIVED receipt;

    private CHSC_WHSE_RECEIVEDLINE() {
        super("CHSC_WHSE_RECEIVEDLINE", COLUMNS, KEYS);
    }

    /** a new line of a receipt (see CHSC_WHSE_RECEIVED.addLine) */
    CHSC_WHSE_RECEIVEDLINE(CHSC_WHSE_RECEIVED receipt) {
        super("CHSC_WHSE_RECEIVEDLINE", COLUMNS, KEYS);
        this.receipt = receipt;
    }

    /** the stored lines of a receipt in their order */
    static CHSC_WHSE_RECEIVEDLINE[] getLines(Connection c, CHSC_WHSE_RECEIVED receipt) throws SQLException {
        CHSC_WHSE_RECEIVEDLINE[] lines = loadObjects(c, CHSC_WHSE_RECEIVEDLINE.class,
                "SELECT * FROM CHSC_WHSE_RECEIVEDLINE WHERE DBID = ? AND ReceivedID = ? ORDER BY LineNumber, LineUID",
                receipt.getValue("DBID"), receipt.getValue("ReceivedID"));
        for (CHSC_WHSE_RECEIVEDLINE line : lines) {
            line.receipt = receipt;
        }
        return lines;
    }

    /** the stored lines of a receipt in their order (elements CHSC_WHSE_RECEIVEDLINE) */
    public static Vector<CHSC_WHSE_RECEIVEDLINE> getDeliveryParts(Connection c, CHSC_WHSE_RECEIVED receipt)
            throws SQLException {
        return new Vector<>(Arrays.asList(getLines(c, receipt)));
    }

    /** saves the line under its receipt, storing the receipt first when it is new */
    @Override
    public void save(Connection c) throws SQLException {
        if (receipt != null) {
            if (receipt.isNew()) {
                receipt.saveHeader(c);
            }
            setValue("DBID", receipt.getValue("DBID"));
            setValue("ReceivedID", receipt.getValue("ReceivedID"));
        }
        super.save(c);
    }

    /** true while no part is entered */
    public boolean isBlank() {
        String part = getPartNumber();
        return part == null || part.trim().isEmpty();
    }

    public String getWarehouse() {
        return getString("WarehouseID");
    }

    public void setWarehouse(String warehouseID) {
        setValue("WarehouseID", warehouseID);
    }

    public String getLocation() {
        return getString("WLocationID");
    }

    public void setLocation(String wLocationID) {
        setValue("WLocationID", wLocationID);
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public void setPartNumber(String part) {
        setValue("PartNumber", part);
    }

    public int getAcceptedCount() {
        return getInt("AcceptedCount");
    }

    public void setAcceptedCount(int count) {
        setValue("AcceptedCount", count);
    }

    public void setDocumentCount(int count) {
        setValue("DocumentCount", count);
    }

    public void setLineNumber(int n) {
        setValue("LineNumber", n);
    }
}
