/*
 * Working replacement for the host's receipt row (istad.chs.inventory.CHSC_WHSE_RECEIVED): goods received
 * from a manufacturer (optionally against a PO: ParentType 2, ParentDBID, ParentID), its status code
 * (State, see CHSC_RECEIVED_STATUS) and its lines. The receipt holds its lines in order and is their row
 * source: addLine/removeLine tell its table model listeners. save stores the receipt with its lines
 * (blank lines are not stored), their shelf locations (CHSC_WHSE_RECEIVEDLINELOC) and the resell flag of
 * the warehouse its lines go to.
 */
package istad.chs.inventory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class CHSC_WHSE_RECEIVED extends DBObject {

    private static final String[] COLUMNS = {"DBID", "ReceivedID", "State", "ManufacturerID", "DateReceived", "SCAC",
        "TrackingNumber", "Notes", "ParentType", "ParentDBID", "ParentID", "Resell", "CreateDate", "CreateUserID",
        "UpdateDate", "UpdateUserID"};
    private static final String[] KEYS = {"DBID", "ReceivedID"};

    /** the column of the receipt's line grid that holds the part number */
    public static final int COL_PartNumber = 0;

    private static final String ORDER = " ORDER BY DBID, ReceivedID";

    /** the lines in order, read on first use */
    private List<CHSC_WHSE_RECEIVEDLINE> lines;
    /** stored lines removed since the last save */
    private final List<CHSC_WHSE_RECEIVEDLINE> removed = new ArrayList<>();
    private final LineRows rows = new LineRows();

    private CHSC_WHSE_RECEIVED() {
        super("CHSC_WHSE_RECEIVED", COLUMNS, KEYS);
    }

    /** a new receipt of the user, in the first status that is not the complete one */
    public CHSC_WHSE_RECEIVED(UserContext uc) throws SQLException {
        super("CHSC_WHSE_RECEIVED", COLUMNS, KEYS);
        Connection c = uc.getAnyConnection();
        setValue("CreateDate", DBObject.getDBTime(c));
        setValue("CreateUserID", uc.getUserID());
        try (PreparedStatement ps = c.prepareStatement("SELECT MIN(ReceivedStatusID) FROM CHSC_RECEIVED_STATUS"
                + " WHERE COALESCE(TriggerOnComplete, 'N') <> 'Y'"); ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                setValue("State", rs.getObject(1));
            }
        }
        lines = new ArrayList<>();
    }

    // ---- finders ----

    /** the receipts created within the last n days (0 = today), newest first; meOnly: the user's own;
     *  max > 0 limits the number of rows */
    public static CHSC_WHSE_RECEIVED[] getForDays(UserContext uc, int days, boolean meOnly, int max)
            throws SQLException {
        return Rows.forDays(uc, CHSC_WHSE_RECEIVED.class, "CHSC_WHSE_RECEIVED", "ReceivedID DESC", days, meOnly, max);
    }

    /** the receipts whose keys (DBID, ReceivedID) a query selects */
    public static DBObject[] loadObjectsFromIDs(UserContext uc, String sql) throws SQLException {
        return Rows.fromIDs(uc, CHSC_WHSE_RECEIVED.class, "CHSC_WHSE_RECEIVED", "ReceivedID", sql);
    }

    /** every receipt */
    public static CHSC_WHSE_RECEIVED[] getAllRows(UserContext uc) throws SQLException {
        return loadObjects(uc.getAnyConnection(), CHSC_WHSE_RECEIVED.class, "SELECT * FROM CHSC_WHSE_RECEIVED" + ORDER);
    }

    /** the receipts entered against a parent (type 2: a PO, by its DBID and POID) */
    public static CHSC_WHSE_RECEIVED[] getMatchingRows(UserContext uc, int parentType, Object parentDBID,
            Object parentID) throws SQLException {
        return loadObjects(uc.getAnyConnection(), CHSC_WHSE_RECEIVED.class, "SELECT * FROM CHSC_WHSE_RECEIVED"
                + " WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ?" + ORDER, parentType, parentDBID, parentID);
    }

    // ---- lines ----

    private List<CHSC_WHSE_RECEIVEDLINE> lines() throws SQLException {
        if (lines == null) {
            lines = isNew() ? new ArrayList<>()
                    : new ArrayList<>(Arrays.asList(CHSC_WHSE_RECEIVEDLINE.getLines(DBLogin.getAnyConnection(), this)));
        }
        return lines;
    }

    /** the lines, failing unchecked when they cannot be read */
    private List<CHSC_WHSE_RECEIVEDLINE> readLines() {
        try {
            return lines();
        } catch (SQLException ex) {
            throw new IllegalStateException("cannot read the lines of " + this + ": " + ex.getMessage(), ex);
        }
    }

    public int getRowCount() {
        return readLines().size();
    }

    /** the line at an index, null when there is none */
    public CHSC_WHSE_RECEIVEDLINE getLine(int index) {
        List<CHSC_WHSE_RECEIVEDLINE> l = readLines();
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    /** a new blank line inserted at an index (-1 or past the end: appended) */
    public CHSC_WHSE_RECEIVEDLINE addLine(int index) throws SQLException {
        List<CHSC_WHSE_RECEIVEDLINE> l = lines();
        if (index < 0 || index > l.size()) {
            index = l.size();
        }
        CHSC_WHSE_RECEIVEDLINE line = new CHSC_WHSE_RECEIVEDLINE(this);
        l.add(index, line);
        rows.fireTableRowsInserted(index, index);
        return line;
    }

    /** takes the line at an index off the receipt; a stored one is deleted at the next save */
    public void removeLine(int index) throws SQLException {
        CHSC_WHSE_RECEIVEDLINE line = lines().remove(index);
        if (!line.isNew()) {
            removed.add(line);
        }
        rows.fireTableRowsDeleted(index, index);
    }

    /** listens to the receipt's lines (rows; column COL_PartNumber the part number) */
    public void addTableModelListener(TableModelListener l) {
        rows.addTableModelListener(l);
    }

    /** the receipt's lines as a table */
    private class LineRows extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return CHSC_WHSE_RECEIVED.this.getRowCount();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int col) {
            return "PartNumber";
        }

        @Override
        public Object getValueAt(int row, int col) {
            return getLine(row).getPartNumber();
        }
    }

    // ---- storing ----

    /** true when the receipt or a line of it has changes to save; a new blank line is no change */
    @Override
    public boolean isDirty() {
        if (super.isDirty() || !removed.isEmpty()) {
            return true;
        }
        if (lines != null) {
            for (CHSC_WHSE_RECEIVEDLINE line : lines) {
                if (line.isNew() ? !line.isBlank() : line.isDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** stores the receipt row only (keys assigned when new) */
    void saveHeader(Connection c) throws SQLException {
        Rows.stamp(this, c);
        super.save(c);
    }

    /** stores the receipt, its lines in their order and their shelf locations; deletes removed and blanked lines */
    @Override
    public void save(Connection c) throws SQLException {
        List<CHSC_WHSE_RECEIVEDLINE> l = lines();
        for (CHSC_WHSE_RECEIVEDLINE line : l) {
            if (!line.isBlank() && line.getWarehouse() != null) {
                CHSC_WAREHOUSE w = CHSC_WAREHOUSE.getWarehouse(c, line.getWarehouse());
                if (w != null) {
                    setValue("Resell", w.getResell());
                }
                break;
            }
        }
        saveHeader(c);
        for (CHSC_WHSE_RECEIVEDLINE line : removed) {
            line.delete(c);
        }
        removed.clear();
        for (int i = 0; i < l.size(); i++) {
            CHSC_WHSE_RECEIVEDLINE line = l.get(i);
            line.setLineNumber(i);
            if (!line.isBlank()) {
                line.save(c);
            } else if (!line.isNew()) {
                line.delete(c);
            }
        }
        deleteLocations(c);
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO CHSC_WHSE_RECEIVEDLINELOC"
                + " (DBID, ReceivedID, LineNumber, WarehouseID, WLocationID) VALUES (?, ?, ?, ?, ?)")) {
            for (int i = 0; i < l.size(); i++) {
                CHSC_WHSE_RECEIVEDLINE line = l.get(i);
                if (!line.isBlank()) {
                    ps.setObject(1, getValue("DBID"));
                    ps.setObject(2, getValue("ReceivedID"));
                    ps.setInt(3, i);
                    ps.setString(4, line.getWarehouse());
                    ps.setString(5, line.getLocation());
                    ps.executeUpdate();
                }
            }
        }
    }

    private void deleteLocations(Connection c) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(
                "DELETE FROM CHSC_WHSE_RECEIVEDLINELOC WHERE DBID = ? AND ReceivedID = ?")) {
            ps.setObject(1, getValue("DBID"));
            ps.setObject(2, getValue("ReceivedID"));
            ps.executeUpdate();
        }
    }

    /** deletes the receipt with its lines and their shelf locations */
    @Override
    public void delete(Connection c) throws SQLException {
        if (!isNew()) {
            deleteLocations(c);
            try (PreparedStatement ps = c.prepareStatement(
                    "DELETE FROM CHSC_WHSE_RECEIVEDLINE WHERE DBID = ? AND ReceivedID = ?")) {
                ps.setObject(1, getValue("DBID"));
                ps.setObject(2, getValue("ReceivedID"));
                ps.executeUpdate();
            }
        }
        super.delete(c);
        lines = null;
        removed.clear();
    }

    // ---- fields ----

    /** the number of the PO the receipt was entered against, null when none */
    public String getPONumber(UserContext uc) throws SQLException {
        if (getValue("ParentDBID") == null || getValue("ParentID") == null) {
            return null;
        }
        try (PreparedStatement ps = uc.getAnyConnection().prepareStatement(
                "SELECT PONumber FROM CHSC_PO WHERE DBID = ? AND POID = ?")) {
            ps.setObject(1, getValue("ParentDBID"));
            ps.setObject(2, getValue("ParentID"));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** the warehouses the lines go to, e.g. "CONSIGNMENT_WHSE"; null when none (or when the lines cannot
     *  be read) */
    public Object getWarehouses() {
        try {
            Set<String> ids = new LinkedHashSet<>();
            for (CHSC_WHSE_RECEIVEDLINE line : lines()) {
                if (line.getWarehouse() != null) {
                    ids.add(line.getWarehouse());
                }
            }
            return ids.isEmpty() ? null : String.join(", ", ids);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public void setManufacturerID(Object id) {
        setValue("ManufacturerID", Rows.text(id));
    }

    public java.util.Date getDateReceived() {
        return getDate("DateReceived");
    }

    public void setDateReceived(java.util.Date d) {
        setValue("DateReceived", d);
    }

    public String getSCAC() {
        return getString("SCAC");
    }

    public void setSCAC(Object scac) {
        setValue("SCAC", Rows.text(scac));
    }

    public String getTrackingNumber() {
        return getString("TrackingNumber");
    }

    public void setTrackingNumber(String s) {
        setValue("TrackingNumber", s);
    }

    public String getNotes() {
        return getString("Notes");
    }

    public void setNotes(String s) {
        setValue("Notes", s);
    }

    public int getState() {
        return getInt("State");
    }

    public void setState(int state) {
        setValue("State", state);
    }

    public void setParentType(int type) {
        setValue("ParentType", type);
    }

    public void setParentDBID(Object dbid) {
        setValue("ParentDBID", Rows.text(dbid));
    }

    public void setParentID(Object id) {
        setValue("ParentID", id);
    }

    public void setUpdateDate(java.util.Date d) {
        setValue("UpdateDate", d);
    }

    public void setUpdateUserID(String userID) {
        setValue("UpdateUserID", userID);
    }

    public boolean isResell() {
        return is("Resell");
    }
}
