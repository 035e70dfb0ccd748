/*
 * Working replacement for the host's pick attachment row (istad.chs.inventory.CHSC_WHSE_PICK_ATTACHMENTS):
 * a named file (e.g. a photo "Photo.jpg") stored with a pick; its bytes are read when asked for.
 */
package istad.chs.inventory;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_WHSE_PICK_ATTACHMENTS extends DBObject implements IAttachment {

    /** the bytes (column Data) are not among the fields: getAttachment reads them */
    private static final String[] COLUMNS = {"DBID", "PickID", "AttachmentID", "Name"};
    private static final String[] KEYS = {"DBID", "PickID", "AttachmentID"};

    private CHSC_WHSE_PICK_ATTACHMENTS() {
        super("CHSC_WHSE_PICK_ATTACHMENTS", COLUMNS, KEYS);
    }

    /** the latest attachment of a pick whose name is LIKE the pattern (e.g. "Photo.%"), null when none */
    public static IAttachment getSpecializationAttachment(UserContext uc, String dbid, int id, String namePattern)
            throws SQLException {
        return loadObject(uc.getAnyConnection(), CHSC_WHSE_PICK_ATTACHMENTS.class,
                "SELECT DBID, PickID, AttachmentID, Name FROM CHSC_WHSE_PICK_ATTACHMENTS"
                + " WHERE DBID = ? AND PickID = ? AND Name LIKE ? ORDER BY AttachmentID DESC", dbid, id, namePattern);
    }

    @Override
    public byte[] getAttachment(UserContext uc) throws SQLException {
        try (PreparedStatement ps = uc.getAnyConnection().prepareStatement(
                "SELECT Data FROM CHSC_WHSE_PICK_ATTACHMENTS WHERE DBID = ? AND PickID = ? AND AttachmentID = ?")) {
            ps.setObject(1, getValue("DBID"));
            ps.setObject(2, getValue("PickID"));
            ps.setObject(3, getValue("AttachmentID"));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getBytes(1) : null;
            }
        }
    }
}
