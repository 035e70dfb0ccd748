/*
 * Working replacement for the host's document loader (ingen.oasis.documents.Document): finds the print
 * template of an owner (the territory's stored copy, else the resource beside the owner's class; a custom
 * document name first when one is given) and fills the standard fields: the territory's OutputHeader and
 * OutputFooter and today's date ("today") from database time.
 */
package ingen.oasis.documents;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.print.Styles;
import istad.print.templates.XMLDocument;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Document {

    private Document() {
    }

    public static istad.print.templates.Document getDocument(UserContext context, Object owner, String templateName)
            throws Exception {
        return getDocument(context, owner, templateName, null);
    }

    public static istad.print.templates.Document getDocument(UserContext context, Object owner, String formName,
            String customDocument) throws Exception {
        String xml = null;
        if (customDocument != null && !customDocument.trim().isEmpty()) {
            xml = loadTemplate(context, owner, customDocument.trim());
        }
        if (xml == null) {
            xml = loadTemplate(context, owner, formName);
        }
        if (xml == null) {
            throw new FileNotFoundException("No print template " + DocumentFactory_Workgroup.resourcePath(owner, formName));
        }
        return XMLDocument.parseString(xml)[0];
    }

    public static void setupDocument(istad.print.templates.Document doc, UserContext context) throws Exception {
        CHSC_TERRITORY territory = context.getAssignedTerritory();
        if (territory != null) {
            doc.setData("OutputHeader", territory.getOutputHeader());
            doc.setData("OutputFooter", territory.getOutputFooter());
        }
        doc.setData("today", Styles.getInstance().DFormat(context.getDBTime()));
    }

    private static String loadTemplate(UserContext context, Object owner, String name) throws Exception {
        String xml = new DocumentFactory_Workgroup().getDocumentString(context, context.getAssignedTerritoryID(), owner, name);
        if (xml == null) {
            try (InputStream in = owner.getClass().getResourceAsStream(name)) {
                if (in != null) {
                    xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return xml;
    }
}
