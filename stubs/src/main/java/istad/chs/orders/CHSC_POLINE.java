/*
 * Working replacement for the host's purchase order line (istad.chs.orders.CHSC_POLINE): part, quantity,
 * prices, overage and commission; LineUID numbers the lines within their order.
 */
package istad.chs.orders;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_POLINE extends DBObject {

    private static final String[] COLUMNS = {"DBID", "POID", "LineUID", "ManufacturerID", "PartNumber",
        "Quantity", "FixtureType", "Description", "LineNote", "PartQuantity", "NetPrice", "SellPrice", "Overage",
        "Commission", "OverageSplit"};
    private static final String[] KEYS = {"DBID", "POID", "LineUID"};

    /** the order; read when first asked for when the line was read alone */
    private CHSC_PO po;
    private Connection connection;

    CHSC_POLINE() {
        super("CHSC_POLINE", COLUMNS, KEYS);
    }

    CHSC_POLINE(CHSC_PO po) {
        super("CHSC_POLINE", COLUMNS, KEYS);
        this.po = po;
    }

    @Override
    public void load(ResultSet rs) throws SQLException {
        super.load(rs);
        connection = rs.getStatement() == null ? null : rs.getStatement().getConnection();
    }

    void setPO(CHSC_PO po) {
        this.po = po;
    }

    /** the order of the line, null when it cannot be found */
    public CHSC_PO getPO() {
        if (po == null && connection != null) {
            try {
                po = loadObject(connection, CHSC_PO.class, "SELECT * FROM CHSC_PO WHERE DBID = ? AND POID = ?",
                        getValue("DBID"), getValue("POID"));
            } catch (SQLException e) {
                throw new IllegalStateException("cannot read the order of " + this + ": " + e.getMessage(), e);
            }
        }
        return po;
    }

    int getLineUID() {
        return getInt("LineUID");
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getPartNumber() {
        return getString("PartNumber");
    }

    public void setPartNumber(String partNumber) {
        setValue("PartNumber", partNumber);
    }

    public int getQuantity() {
        return getInt("Quantity");
    }

    public void setQuantity(int quantity) {
        setValue("Quantity", quantity);
    }

    public String getFixtureType() {
        return getString("FixtureType");
    }

    public String getDescription() {
        return getString("Description");
    }

    public String getLineNote() {
        return getString("LineNote");
    }

    public int getPartQuantity() {
        return getInt("PartQuantity");
    }

    public BigDecimal getNetPrice() {
        return getBigDecimal("NetPrice");
    }

    public void setNetPrice(BigDecimal netPrice) {
        setValue("NetPrice", netPrice);
    }

    public BigDecimal getSellPrice() {
        return getBigDecimal("SellPrice");
    }

    public void setSellPrice(BigDecimal sellPrice) {
        setValue("SellPrice", sellPrice);
    }

    public BigDecimal getOverage() {
        return getBigDecimal("Overage");
    }

    public void setOverage(BigDecimal overage) {
        setValue("Overage", overage);
    }

    public BigDecimal getCommission() {
        return getBigDecimal("Commission");
    }

    public void setCommission(BigDecimal commission) {
        setValue("Commission", commission);
    }

    public BigDecimal getOverageSplit() {
        return getBigDecimal("OverageSplit");
    }
}
