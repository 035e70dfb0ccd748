// Working replacement for the host framework's stored attachment (a named file kept in the database).
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

public interface IAttachment {

    /** The attachment's bytes, read through the given context's connection. */
    byte[] getAttachment(UserContext context) throws Exception;
}
