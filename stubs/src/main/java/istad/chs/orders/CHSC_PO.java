/*
 * Working replacement for the host's purchase order (istad.chs.orders.CHSC_PO): the order header and its
 * lines (read when first asked for, on the connection the header was read on; saved with the header).
 * BuySell marks a resell order, Commissioned a consignment one; Closed ends an order's life as open.
 */
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CHSC_PO extends DBObject {

    private static final String[] COLUMNS = {"DBID", "POID", "PONumber", "OrderType", "ManufacturerID",
        "DistributorID", "CreateTerritoryID", "SplitTerritoryID", "BuySell", "Commissioned", "Transmitted", "Closed",
        "EntryDate", "ShipMark", "ShipCallAhead", "FreightType", "FreightAllowed", "FreightAccount", "LotPriceOrder",
        "Remarks", "PONotes"};
    private static final String[] KEYS = {"DBID", "POID"};

    /** the connection the header was read on, for reading its lines */
    private Connection connection;
    /** the lines; null until read */
    private List<CHSC_POLINE> lines;

    CHSC_PO() {
        super("CHSC_PO", COLUMNS, KEYS);
    }

    @Override
    public void load(ResultSet rs) throws SQLException {
        super.load(rs);
        connection = rs.getStatement() == null ? null : rs.getStatement().getConnection();
        lines = null;
    }

    /** saves the header, then every line under the header's key */
    @Override
    public void save(Connection c) throws SQLException {
        super.save(c);
        connection = c;
        if (lines != null) {
            for (CHSC_POLINE line : lines) {
                line.setValue("DBID", getDBID());
                line.setValue("POID", getPOID());
                line.save(c);
            }
        }
    }

    private List<CHSC_POLINE> lines() {
        if (lines == null) {
            List<CHSC_POLINE> read = new ArrayList<>();
            if (!isNew() && connection != null) {
                try {
                    read.addAll(CHSC_POLINE_Factory.getInstance().getPOLines(connection, this));
                } catch (SQLException e) {
                    throw new IllegalStateException("cannot read the lines of " + this + ": " + e.getMessage(), e);
                }
            }
            lines = read;
        }
        return lines;
    }

    // ---- lines ----

    public int getRowCount() {
        return lines().size();
    }

    /** the line at the index, null when there is none */
    public CHSC_POLINE getLine(int index) {
        List<CHSC_POLINE> all = lines();
        return index < 0 || index >= all.size() ? null : all.get(index);
    }

    /** a new line of the manufacturer, inserted at the index (appended when past the end) */
    public CHSC_POLINE addLine(CHSC_MANUFACTURERS mfg, int index) {
        CHSC_POLINE line = new CHSC_POLINE(this);
        line.setValue("DBID", getDBID());
        line.setValue("ManufacturerID", mfg == null ? null : mfg.getManufacturerID());
        List<CHSC_POLINE> all = lines();
        all.add(Math.max(0, Math.min(index, all.size())), line);
        return line;
    }

    /** the line with the unique line ID, null when none */
    public CHSC_POLINE getLineByUID(int lineUID) throws SQLException {
        for (CHSC_POLINE line : lines()) {
            if (line.getLineUID() == lineUID) {
                return line;
            }
        }
        return null;
    }

    /** makes the user's territory the order's (one) split */
    public void createSplitsFromUserTerritory(UserContext context) {
        setValue("SplitTerritoryID", context.getAssignedTerritoryID());
    }

    // ---- fields ----

    public String getDBID() {
        return getString("DBID");
    }

    public int getPOID() {
        return getInt("POID");
    }

    public String getPONumber() {
        return getString("PONumber");
    }

    public void setOrderType(int orderType) {
        setValue("OrderType", orderType);
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public void setManufacturerID(String manufacturerID) {
        setValue("ManufacturerID", manufacturerID);
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public String getCreateTerritoryID() {
        return getString("CreateTerritoryID");
    }

    public boolean isBuySell() {
        return is("BuySell");
    }

    public boolean isCommissioned() {
        return is("Commissioned");
    }

    public boolean isTransmitted() {
        return is("Transmitted");
    }

    public java.util.Date getEntryDate() {
        return getDate("EntryDate");
    }

    public String getShipMark() {
        return getString("ShipMark");
    }

    public String getShipCallAhead() {
        return getString("ShipCallAhead");
    }

    public String getFreightType() {
        return getString("FreightType");
    }

    public BigDecimal getFreightAllowed() {
        return getBigDecimal("FreightAllowed");
    }

    public String getFreightAccount() {
        return getString("FreightAccount");
    }

    public String getLotPriceOrder() {
        return getString("LotPriceOrder");
    }

    public String getRemarks() {
        return getString("Remarks");
    }

    public String getPONotes() {
        return getString("PONotes");
    }
}
