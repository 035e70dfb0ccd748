/*
 * Working replacement for the host's workgroup template store (ingen.oasis.documents.DocumentFactory_Workgroup):
 * a territory's own copy of a print template, read from CHSC_WORKGROUP_DOCUMENT. The template is named
 * by its resource path beside the owner's class, e.g. ingen/oasis/inventory/mfginventory/StockStatusBOMPrint.xml.
 */
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DocumentFactory_Workgroup {

    /** the territory's stored template XML, or null when it has none */
    public String getDocumentString(UserContext context, String territoryID, Object owner, String templateName)
            throws SQLException {
        String sql = "SELECT DOCUMENTXML FROM CHSC_WORKGROUP_DOCUMENT WHERE TERRITORYID = ? AND DOCUMENTNAME = ?";
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(sql)) {
            ps.setString(1, territoryID);
            ps.setString(2, resourcePath(owner, templateName));
            try (ResultSet rs = ps.executeQuery()) {
                String xml = rs.next() ? rs.getString(1) : null;
                return xml == null || xml.trim().isEmpty() ? null : xml;
            }
        }
    }

    /** the template's path as a resource beside the owner's class */
    static String resourcePath(Object owner, String templateName) {
        return owner.getClass().getPackageName().replace('.', '/') + "/" + templateName;
    }
}
