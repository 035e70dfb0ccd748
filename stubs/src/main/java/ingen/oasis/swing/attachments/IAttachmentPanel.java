// Working replacement for the host framework's attachments tab: lists the files attached to a row and stores added ones with it.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import javax.swing.JTabbedPane;

public interface IAttachmentPanel {

    /** binds the panel to a row and lists the row's stored attachments; readOnly hides adding */
    void setup(UserContext context, JTabbedPane tabs, DBObject owner, boolean readOnly) throws SQLException;

    /** stores the files added since the last save with the row, on the context's connection (not committed) */
    void save() throws SQLException;
}
