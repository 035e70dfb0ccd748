/*
 * Working replacement for the host framework's attachment panel factory. Attachments are stored in
 * CHSC_ATTACHMENTS, one row per file, keyed by the owning row (its table and key as DBObject.toString
 * gives them, e.g. "CHSC_WHSE_RECEIVED[DB1, 5]") and a running number.
 */
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class AttachmentPanelFactory {

    private static final AttachmentPanelFactory INSTANCE = new AttachmentPanelFactory();

    private AttachmentPanelFactory() {
    }

    public static AttachmentPanelFactory getInstance() {
        return INSTANCE;
    }

    public IAttachmentPanel newPanel() {
        return new AttachmentPanel();
    }

    /** a table of the row's attachments and an Add button; added files wait for save() */
    private static class AttachmentPanel extends JPanel implements IAttachmentPanel {
        private static final String TITLE = "Attachments";

        private UserContext context;
        private JTabbedPane tabs;
        private DBObject owner;
        private final List<String> pendingNames = new ArrayList<>();
        private final List<byte[]> pendingData = new ArrayList<>();
        private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Size", "Added"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        private final JButton cmdAdd = new JButton("Add...");

        AttachmentPanel() {
            super(new BorderLayout());
            add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(cmdAdd);
            add(buttons, BorderLayout.SOUTH);
            cmdAdd.addActionListener(e -> addFile());
        }

        @Override
        public void setup(UserContext context, JTabbedPane tabs, DBObject owner, boolean readOnly) throws SQLException {
            this.context = context;
            this.tabs = tabs;
            this.owner = owner;
            cmdAdd.setEnabled(!readOnly);
            refresh();
        }

        /** lists the stored attachments, then the ones not yet saved */
        private void refresh() throws SQLException {
            model.setRowCount(0);
            if (!owner.isNew()) {
                try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                        "SELECT NAME, LENGTH(DATA), CREATEDATE FROM CHSC_ATTACHMENTS WHERE OWNERKEY = ? ORDER BY ATTACHMENTID")) {
                    ps.setString(1, owner.toString());
                    try (ResultSet rs = ps.executeQuery()) {
                        while (rs.next()) {
                            model.addRow(new Object[] {rs.getString(1), rs.getLong(2), rs.getTimestamp(3)});
                        }
                    }
                }
            }
            for (int i = 0; i < pendingNames.size(); i++) {
                model.addRow(new Object[] {pendingNames.get(i), (long) pendingData.get(i).length, "(not saved)"});
            }
            int tab = tabs == null ? -1 : tabs.indexOfComponent(this);
            if (tab >= 0) {
                tabs.setTitleAt(tab, pendingNames.isEmpty() ? TITLE : TITLE + " *");
            }
        }

        private void addFile() {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            try {
                pendingData.add(Files.readAllBytes(file.toPath()));
                pendingNames.add(file.getName());
                // the row counts as changed, so its editor saves it, and the file with it
                owner.setDirty(true);
                refresh();
            } catch (IOException | SQLException ex) {
                JOptionPane.showMessageDialog(this, "Could not add " + file + ": " + ex.getMessage(),
                        "Attachments", JOptionPane.ERROR_MESSAGE);
            }
        }

        @Override
        public void save() throws SQLException {
            if (pendingNames.isEmpty()) {
                return;
            }
            Connection c = context.getAnyConnection();
            // the attachments need the row's key, which a new row gets when it is first stored
            if (owner.isNew()) {
                owner.save(c);
            }
            String ownerKey = owner.toString();
            int next;
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT COALESCE(MAX(ATTACHMENTID), 0) + 1 FROM CHSC_ATTACHMENTS WHERE OWNERKEY = ?")) {
                ps.setString(1, ownerKey);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    next = rs.getInt(1);
                }
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO CHSC_ATTACHMENTS (OWNERKEY, ATTACHMENTID, NAME, DATA, CREATEDATE) VALUES (?, ?, ?, ?, ?)")) {
                for (int i = 0; i < pendingNames.size(); i++) {
                    ps.setString(1, ownerKey);
                    ps.setInt(2, next++);
                    ps.setString(3, pendingNames.get(i));
                    ps.setBytes(4, pendingData.get(i));
                    ps.setTimestamp(5, DBObject.getDBTime(c));
                    ps.executeUpdate();
                }
            }
            pendingNames.clear();
            pendingData.clear();
            refresh();
        }
    }
}
