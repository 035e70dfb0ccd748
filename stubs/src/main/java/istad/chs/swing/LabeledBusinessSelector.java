/*
 * Working replacement for the host's business picker field (istad.chs.swing.LabeledBusinessSelector), as
 * a manufacturer picker: a caption, a field showing the manufacturer's display ID (name as tool tip) and
 * a "..." button listing the manufacturers (CHSC_MANUFACTURERS; with setLocalWHSE(true) only those
 * stocked at the agency) to pick one. A display ID or manufacturer ID typed in the field is looked up;
 * text that names no manufacturer is kept as the value only with setAllowFullText(true). Contacts are
 * never offered.
 */
package istad.chs.swing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

public class LabeledBusinessSelector extends JPanel {

    /** a manufacturer as listed: its ID and the text shown */
    static class Entry {
        final String id;
        final String label;

        Entry(String id, String label) {
            this.id = id;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final JLabel caption = new JLabel();
    private final JTextField field = new JTextField(10);
    private final JButton pick = new JButton("...");
    private String manufacturerID;
    /** the text shown for the current value, to tell typing apart */
    private String shown = "";
    private String coerceRole = "Manufacturer";
    private boolean allowFullText;
    private boolean localWHSE;

    public LabeledBusinessSelector() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        caption.setLabelFor(field);
        pick.setMargin(new Insets(0, 4, 0, 4));
        pick.setToolTipText("Select " + coerceRole);
        add(caption);
        add(field);
        add(pick);
        pick.addActionListener(e -> choose());
        field.addActionListener(e -> resolveTyped());
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                resolveTyped();
            }
        });
    }

    /** the kind of business offered (only manufacturers are known here) */
    public void setCoerceRole(String role) {
        coerceRole = role;
        pick.setToolTipText("Select " + role);
    }

    /** contacts are never offered by this picker */
    public void setAllowContact(boolean allow) {
    }

    /** true: text naming no manufacturer is kept as the value */
    public void setAllowFullText(boolean allow) {
        allowFullText = allow;
    }

    /** true: only manufacturers stocked at the agency (StockedAtAgency 'Y') are listed */
    public void setLocalWHSE(boolean local) {
        localWHSE = local;
    }

    /** the caption */
    public void setRole(String role) {
        caption.setText(role);
    }

    public void setColumns(int columns) {
        field.setColumns(columns);
        revalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        pick.setEnabled(enabled);
    }

    /** shows the manufacturer (null or "": none) */
    public void setManufacturerID(String id) {
        manufacturerID = id == null || id.trim().isEmpty() ? null : id;
        String[] dn = manufacturerID == null ? null : displayAndName(manufacturerID);
        shown = manufacturerID == null ? "" : dn != null && dn[0] != null ? dn[0] : manufacturerID;
        field.setText(shown);
        field.setToolTipText(dn == null ? null : dn[1]);
        field.setForeground(UIManager.getColor("TextField.foreground"));
    }

    /** the ID of the manufacturer shown, null when none */
    public String getManufacturerID() {
        resolveTyped();
        return manufacturerID;
    }

    /** the manufacturer shown, null when none */
    public CHSC_MANUFACTURERS getManufacturer() throws SQLException {
        String id = getManufacturerID();
        return id == null ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(UserLogin.getContext(), id);
    }

    /** called after the user picked or typed another manufacturer */
    protected void manufacturerChanged() {
    }

    /** takes text typed in the field as the value */
    private void resolveTyped() {
        String text = field.getText().trim();
        if (text.equals(shown)) {
            return;
        }
        String id = text.isEmpty() ? null : findID(text);
        if (id != null || text.isEmpty()) {
            setManufacturerID(id);
        } else {
            manufacturerID = allowFullText ? text : null;
            shown = text;
            field.setToolTipText("No manufacturer " + text);
            field.setForeground(allowFullText ? UIManager.getColor("TextField.foreground") : Color.RED);
        }
        manufacturerChanged();
    }

    /** lists the manufacturers and takes the one picked */
    private void choose() {
        List<Entry> entries = listManufacturers(localWHSE);
        if (entries.isEmpty()) {
            Message.msg(this, "Select " + coerceRole, "No manufacturers found.");
            return;
        }
        JList<Entry> list = new JList<>(entries.toArray(new Entry[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(12);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id.equals(manufacturerID)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
            }
        }
        int answer = JOptionPane.showConfirmDialog(this, new JScrollPane(list), "Select " + coerceRole,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION && list.getSelectedValue() != null) {
            setManufacturerID(list.getSelectedValue().id);
            manufacturerChanged();
        }
    }

    /** the manufacturers as "display ID - name", ordered by display ID; localOnly: those stocked at
     *  the agency. Empty when they cannot be read (e.g. no database). */
    static List<Entry> listManufacturers(boolean localOnly) {
        List<Entry> out = new ArrayList<>();
        String sql = "SELECT ManufacturerID, DisplayID, ManufacturerName FROM CHSC_MANUFACTURERS"
                + (localOnly ? " WHERE StockedAtAgency = 'Y'" : "") + " ORDER BY DisplayID, ManufacturerID";
        try (PreparedStatement ps = connection().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String id = rs.getString(1);
                String display = rs.getString(2) == null ? id : rs.getString(2);
                out.add(new Entry(id, rs.getString(3) == null ? display : display + " - " + rs.getString(3)));
            }
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
        return out;
    }

    /** {DisplayID, ManufacturerName} of a manufacturer, null when unknown */
    private static String[] displayAndName(String id) {
        try (PreparedStatement ps = connection().prepareStatement(
                "SELECT DisplayID, ManufacturerName FROM CHSC_MANUFACTURERS WHERE ManufacturerID = ?")) {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new String[] {rs.getString(1), rs.getString(2)} : null;
            }
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
            return null;
        }
    }

    /** the ID of the manufacturer whose ID or display ID is the text (case ignored), null when none */
    private static String findID(String text) {
        try (PreparedStatement ps = connection().prepareStatement("SELECT ManufacturerID FROM CHSC_MANUFACTURERS"
                + " WHERE UPPER(ManufacturerID) = UPPER(?) OR UPPER(DisplayID) = UPPER(?)"
                + " ORDER BY CASE WHEN UPPER(ManufacturerID) = UPPER(?) THEN 0 ELSE 1 END, ManufacturerID")) {
            ps.setString(1, text);
            ps.setString(2, text);
            ps.setString(3, text);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
            return null;
        }
    }

    private static Connection connection() {
        return UserLogin.getContext().getAnyConnection();
    }
}
