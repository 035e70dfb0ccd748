/*
 * Plain stand-in for the host's order picker (istad.chs.payments.MultipleInvoiceEntry_SelectObject): lists
 * the manufacturer's purchase orders from CHSC_PO and returns the pick.
 */
package istad.chs.payments;

import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO;
import istad.sql.DBObject;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class MultipleInvoiceEntry_SelectObject {

    private MultipleInvoiceEntry_SelectObject() {
    }

    /**
     * Lets the user pick one of the orders of the manufacturer (blank: any) and distributor (blank: any);
     * with poNumberPrefix only the orders whose number starts with poNumber. Null when cancelled, when
     * the orders cannot be read, or when no window can be shown.
     */
    public static CHSC_PO activatePO(Component parent, String title, String manufacturerID, String distributorID,
            String poNumber, boolean poNumberPrefix) {
        CHSC_PO[] orders;
        try {
            orders = findOrders(manufacturerID, distributorID, poNumberPrefix ? poNumber : null);
        } catch (SQLException ex) {
            istad.swing.Message.msg(parent, "Error reading orders", ex);
            return null;
        }
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        JList<CHSC_PO> list = new JList<>(orders);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
                    boolean focus) {
                CHSC_PO po = (CHSC_PO) value;
                String text = "PO# " + po.getPONumber() + "   " + po.getManufacturerID()
                        + (po.getEntryDate() == null ? "" : "   " + String.format("%tF", po.getEntryDate()))
                        + (po.isTransmitted() ? "" : "   (not transmitted)");
                return super.getListCellRendererComponent(l, text, index, selected, focus);
            }
        });
        return istad.chs.inventory.StandInWindow.pick(parent, title, list, 450);
    }

    private static CHSC_PO[] findOrders(String manufacturerID, String distributorID, String poNumberPrefix)
            throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT * FROM CHSC_PO WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        if (manufacturerID != null && !manufacturerID.trim().isEmpty()) {
            sql.append(" AND ManufacturerID = ?");
            params.add(manufacturerID);
        }
        if (distributorID != null && !distributorID.trim().isEmpty()) {
            sql.append(" AND DistributorID = ?");
            params.add(distributorID);
        }
        if (poNumberPrefix != null && !poNumberPrefix.trim().isEmpty()) {
            sql.append(" AND PONumber LIKE ? ESCAPE '!'");
            params.add(poNumberPrefix.trim().replace("!", "!!").replace("%", "!%").replace("_", "!_") + "%");
        }
        sql.append(" ORDER BY EntryDate DESC, PONumber");
        return DBObject.loadObjects(UserLogin.getContext().getAnyConnection(), CHSC_PO.class, sql.toString(),
                params.toArray());
    }
}
