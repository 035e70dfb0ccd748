/*
 * Working replacement for the host's per-manufacturer stock-status services
 * (ingen.oasis.interapp.inventory.Specialization). A manufacturer served by one names it in
 * CHSC_MANUFACTURERS.Specialization; it has stock status when it has warehouses in
 * CHSC_MANUFACTURER_WAREHOUSE, and the counts come from CHSC_MANUFACTURER_STOCK, this replacement's
 * own table of the manufacturers' warehouse stock.
 */
package ingen.oasis.interapp.inventory;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Specialization {

    private final String name;

    private Specialization(String name) {
        this.name = name;
    }

    /** the names of the specializations that serve manufacturers */
    public static Enumeration<String> getRegisteredManufacturerIDs() throws SQLException {
        List<String> names = new ArrayList<>();
        try (PreparedStatement ps = DBLogin.getAnyConnection().prepareStatement(
                "SELECT DISTINCT Specialization FROM CHSC_MANUFACTURERS WHERE Specialization IS NOT NULL"
                        + " AND Specialization <> '' ORDER BY Specialization");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                names.add(rs.getString(1));
            }
        }
        return Collections.enumeration(names);
    }

    /** the specialization serving the manufacturer, null when none does */
    public static Specialization getManufacturerSpecialization(UserContext context, String manufacturerID) {
        try {
            String name = specializationOf(context.getAnyConnection(), manufacturerID);
            return name == null ? null : new Specialization(name);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot read the specialization of " + manufacturerID + ": "
                    + e.getMessage(), e);
        }
    }

    private static String specializationOf(Connection c, String manufacturerID) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT Specialization FROM CHSC_MANUFACTURERS WHERE ManufacturerID = ?")) {
            ps.setString(1, manufacturerID);
            try (ResultSet rs = ps.executeQuery()) {
                String name = rs.next() ? rs.getString(1) : null;
                return name == null || name.trim().isEmpty() ? null : name;
            }
        }
    }

    /** true when this specialization serves the manufacturer and the manufacturer has warehouses */
    public boolean hasStockStatus(UserContext context, String manufacturerID) throws SQLException {
        return hasStockStatus(context.getAnyConnection(), manufacturerID);
    }

    private boolean hasStockStatus(Connection c, String manufacturerID) throws SQLException {
        if (!name.equals(specializationOf(c, manufacturerID))) {
            return false;
        }
        try (PreparedStatement ps = c.prepareStatement(
                "SELECT COUNT(*) FROM CHSC_MANUFACTURER_WAREHOUSE WHERE ManufacturerID = ?")) {
            ps.setString(1, manufacturerID);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1) > 0;
            }
        }
    }

    /**
     * Answers each request of a manufacturer with stock status here: the manufacturer's warehouses
     * stocking the part, with their counts (default warehouse first), in place of any earlier answer.
     * False when the service knows none of the parts asked about.
     */
    public boolean processRequest(MFGStockStatusContext sc) throws SQLException {
        Connection c = sc.getContext().getAnyConnection();
        boolean answered = false;
        for (MFGStockStatusContext_Request r : sc.getRequests()) {
            if (r.getManufacturerID() == null || !hasStockStatus(c, r.getManufacturerID())) {
                continue;
            }
            r.clearWarehouses();
            try (PreparedStatement ps = c.prepareStatement("SELECT w.WarehouseCode, s.CountAvailable"
                    + " FROM CHSC_MANUFACTURER_WAREHOUSE w JOIN CHSC_MANUFACTURER_STOCK s"
                    + " ON s.ManufacturerID = w.ManufacturerID AND s.WarehouseCode = w.WarehouseCode"
                    + " WHERE w.ManufacturerID = ? AND s.PartNumber = ?"
                    + " ORDER BY CASE WHEN w.DefaultWarehouse = 'Y' THEN 0 ELSE 1 END, w.WarehouseCode")) {
                ps.setString(1, r.getManufacturerID());
                ps.setString(2, r.getPartNumber());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        r.addWarehouseCount(rs.getString(1), false, rs.getInt(2));
                        answered = true;
                    }
                }
            }
        }
        return answered;
    }
}
