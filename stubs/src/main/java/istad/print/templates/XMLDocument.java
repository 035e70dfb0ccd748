/*
 * Working replacement for the print library's template reader (istad.print.templates.XMLDocument):
 * parses template XML into Documents, one per <document> element.
 *
 * Template format (plain XML, laid out top to bottom):
 *   <documents>
 *     <document name="SheetName" orientation="portrait|landscape">
 *       <text style="title|bold|normal">fixed text</text>
 *       <field name="DataName" label="Label" style="title|bold|normal"/>  a data string; left out when
 *                                                                          blank; one line per text line
 *       <table data="DataName">                  a DynamicTable, or a Vector of them printed in turn
 *         <column name="Header" label="Label" align="left|right"/>       columns by DynamicTable header
 *         <flag name="Header" bold="true" title="Heading" columns="Header,Header"/>
 *                       when the row's cell is set (not blank, not "N"): bold row; a title prints the
 *                       heading and the following rows print the listed columns (all when none)
 *         <total name="Header" label="Label"/>   printed under the table for each row that has it
 *       </table>
 *     </document>
 *   </documents>
 * Rows whose printed cells are all blank, and columns blank in every row, are left out.
 * A lone <document> root is read the same way.
 */
package istad.print.templates;

import java.io.StringReader;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLDocument {

    private XMLDocument() {
    }

    public static Document[] parseString(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setExpandEntityReferences(false);
        Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        if (root.getTagName().equals("document")) {
            return new Document[] { new Document(root) };
        }
        if (!root.getTagName().equals("documents")) {
            throw new IllegalArgumentException("A print template starts with <documents> or <document>, not <"
                    + root.getTagName() + ">");
        }
        List<Element> docs = Document.children(root, "document");
        Document[] result = new Document[docs.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Document(docs.get(i));
        }
        return result;
    }
}
