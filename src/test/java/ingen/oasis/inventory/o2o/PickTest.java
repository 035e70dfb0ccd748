/*
 * Builds a Pick over one warehouse pick of a purchase order and parses the XML it produces back
 * with the JDK DOM parser. The setup links pick 3 to PO 7 through PARENTDBID/PARENTID, which gives
 * the XML its PO number, markings, freight, notes and distributor. One test passes a manufacturer
 * and reads the document through Routines' document factory; the other passes none and calls
 * getXML directly. The helper text looks only at direct children of an element, so a deeper
 * element with the same name never matches.
 */
package ingen.oasis.inventory.o2o;

import static ingen.oasis.inventory.TestData.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.inventory.TestData;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Routines;
import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** The pick document (o2o) of a pick of a PO. */
class PickTest {

    private UserContext uc;
    private CHSC_WHSE_PICK pick;

    /** PO 7 of distributor D1 with two lines; pick 3 fulfils 4 of line 2 and has a blank line */
    @BeforeEach
    void rows() throws Exception {
        uc = TestData.reset();
        TestData.manufacturer("ACME", "AC");
        exec("INSERT INTO CHSC_DISTRIBUTORS VALUES ('D1', 'Dist One')");
        exec("INSERT INTO CHSC_PO (DBID, POID, PONUMBER, DISTRIBUTORID, CREATETERRITORYID, SHIPMARK, FREIGHTTYPE,"
            + " FREIGHTALLOWED, PONOTES) VALUES ('1', 7, 'PO-7', 'D1', ?, 'Mark A', 'PPD', 150, 'Dock 4')",
            uc.getAssignedTerritoryID());
        exec("INSERT INTO CHSC_POLINE (DBID, POID, LINEUID, MANUFACTURERID, PARTNUMBER, QUANTITY, DESCRIPTION,"
            + " NETPRICE, SELLPRICE, COMMISSION) VALUES ('1', 7, 1, 'ACME', 'P1', 1, 'Other', 1, 2, 0),"
            + " ('1', 7, 2, 'ACME', 'P2', 5, 'Lamp', 12.5, 20, 0.1)");
        // STATUS 0 and the parent columns pointing at DBID '1' and PO id 7 tie this pick to the PO
        // inserted above.
        exec("INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS, TRACKINGNUMBER, PARENTDBID, PARENTID)"
            + " VALUES ('1', 3, 0, 'TRK-3', '1', 7)");
        exec("INSERT INTO CHSC_WHSE_PICKLINE (DBID, PICKID, LINEUID, PARENTLINEUID, MANUFACTURERID, PARTNUMBER,"
            + " NEEDEDCOUNT, FULFILLEDCOUNT) VALUES ('1', 3, 1, 2, 'ACME', 'P2', 5, 4), ('1', 3, 2, NULL, NULL, '', 0, 0)");
        // The query has no WHERE clause, so it relies on this being the only pick row.
        pick = DBObject.loadObject(uc.getAnyConnection(), CHSC_WHSE_PICK.class, "SELECT * FROM CHSC_WHSE_PICK");
    }

    @Test
    void documentToAManufacturerGoesToThePOsDistributorWithALinePerPickedPart() throws Exception {
        CHSC_MANUFACTURERS acme = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(uc, "ACME");
        IDocument doc = new Pick(uc, pick, acme).getDocument();
        Element root = parse(Routines.getDocumentFactory().getXML(doc));
        // The document's type attribute is expected as "10" when it goes to a manufacturer.
        assertEquals("10", root.getAttribute("type"));
        assertTrue(text(root, "To").contains("Dist One"));
        // Only one Line element although the pick has two lines: the blank pick line yields none.
        assertEquals(1, root.getElementsByTagName("Line").getLength());
        Element line = (Element) root.getElementsByTagName("Line").item(0);
        // Line prices come out with four decimals, so 12.5 becomes 12.5000 and 0.1 becomes 0.1000.
        assertEquals("4|P2|Lamp|12.5000|20.0000|0.1000", text(line, "Quantity") + "|" + text(line, "CatalogNumber")
            + "|" + text(line, "Description") + "|" + text(line, "NetPrice") + "|" + text(line, "SellPrice")
            + "|" + text(line, "CommissionRate"));
    }

    @Test
    void xmlCarriesTheSenderThePOAndThePick() throws Exception {
        // With a null manufacturer the XML has no To element, but still a From with the user's
        // name and the PO's distributor as SoldTo.
        Element root = parse(new Pick(uc, pick, null).getXML());
        assertEquals(0, root.getElementsByTagName("To").getLength());
        assertTrue(text(root, "From").contains(uc.getFullName()));
        // FreightAllowed 150 comes out with two decimals as 150.00. PickNumber is the tracking
        // number TRK-3, and MyPOID is the numeric POID 7 rather than the PO number.
        assertEquals("PO-7|TRK-3|7|Mark A|PPD|150.00|Dock 4", text(root, "PONumber") + "|" + text(root, "PickNumber")
            + "|" + text(root, "MyPOID") + "|" + text(root, "Markings") + "|" + text(root, "FreightType")
            + "|" + text(root, "FreightAllowed") + "|" + text(root, "Notes"));
        assertTrue(text(root, "SoldTo").contains("Dist One"));
    }

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    /** the text of the first child element of the name */
    private static String text(Element e, String name) {
        // Returns null when no child matches, so a missing element fails a contains check with a
        // NullPointerException rather than an assertion message.
        for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
