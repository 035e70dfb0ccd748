/*
 * Working replacement for the entry points of the host's order-to-order (o2o) document exchange:
 * the party factory and the document factory. Documents hold the values set on them and are
 * written as XML with the JDK's DOM and Transformer.
 */
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Element;

public class Routines {

    /** document type of a pick */
    static final int PICK = 10;

    private static final PartyFactory PARTY_FACTORY = new PartyFactory();
    private static final DocumentFactory DOCUMENT_FACTORY = new DocumentFactory();

    private Routines() {
    }

    public static IPartyFactory getPartyFactory() {
        return PARTY_FACTORY;
    }

    public static DocumentFactory getDocumentFactory() {
        return DOCUMENT_FACTORY;
    }

    /** makes documents by type and writes them as XML */
    public static class DocumentFactory {

        private DocumentFactory() {
        }

        public IDocument newDocument(int type) {
            if (type == PICK) {
                return new Pick();
            }
            throw new IllegalArgumentException("Unknown o2o document type " + type);
        }

        public String getXML(IDocument document) {
            if (!(document instanceof Pick)) {
                throw new IllegalArgumentException("Not a document of this factory: " + document);
            }
            try {
                org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                xml.appendChild(((Pick) document).toXML(xml));
                Transformer out = TransformerFactory.newInstance().newTransformer();
                out.setOutputProperty(OutputKeys.INDENT, "yes");
                out.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                StringWriter text = new StringWriter();
                out.transform(new DOMSource(xml), new StreamResult(text));
                return text.toString();
            } catch (Exception e) {
                throw new IllegalStateException("Could not write the o2o document", e);
            }
        }
    }

    /** named values in the order they were set; a null value is left out */
    private static class Values {
        final Map<String, Object> values = new LinkedHashMap<>();

        void set(String name, Object value) {
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
        }

        void appendTo(Element parent) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() instanceof Party) {
                    parent.appendChild(((Party) e.getValue()).toXML(parent.getOwnerDocument(), e.getKey()));
                } else {
                    Element child = parent.getOwnerDocument().createElement(e.getKey());
                    child.setTextContent(text(e.getValue()));
                    parent.appendChild(child);
                }
            }
        }
    }

    /** a value as document text: dates in ISO form, numbers without exponent */
    static String text(Object value) {
        if (value instanceof java.sql.Timestamp) {
            return ((java.sql.Timestamp) value).toLocalDateTime().toString();
        }
        if (value instanceof java.sql.Date) {
            return ((java.sql.Date) value).toLocalDate().toString();
        }
        if (value instanceof Date) {
            return ((Date) value).toInstant().toString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    private static class Pick implements IPick {
        private final Values values = new Values();
        private final List<PickLine> lines = new ArrayList<>();

        Element toXML(org.w3c.dom.Document xml) {
            Element root = xml.createElement("Pick");
            root.setAttribute("type", String.valueOf(PICK));
            values.appendTo(root);
            Element all = xml.createElement("Lines");
            for (PickLine line : lines) {
                Element el = xml.createElement("Line");
                line.values.appendTo(el);
                all.appendChild(el);
            }
            root.appendChild(all);
            return root;
        }

        public void setDocumentDate(Date date) { values.set("DocumentDate", date); }
        public void setFrom(IParty party) { values.set("From", party); }
        public void setFromDBID(String dbid) { values.set("FromDBID", dbid); }
        public void setTo(IParty party) { values.set("To", party); }
        public void setMyPODBID(Object dbid) { values.set("MyPODBID", dbid); }
        public void setMyPOID(BigDecimal poid) { values.set("MyPOID", poid); }
        public void setPONumber(Object poNumber) { values.set("PONumber", poNumber); }
        public void setPickNumber(Object pickNumber) { values.set("PickNumber", pickNumber); }
        public void setSoldTo(IParty party) { values.set("SoldTo", party); }
        public void setBillTo(IParty party) { values.set("BillTo", party); }
        public void setShipTo(IParty party) { values.set("ShipTo", party); }
        public void setMarkings(Object markings) { values.set("Markings", markings); }
        public void setCallAhead(Object callAhead) { values.set("CallAhead", callAhead); }
        public void setFreightType(Object freightType) { values.set("FreightType", freightType); }
        public void setFreightAllowed(Object freightAllowed) { values.set("FreightAllowed", freightAllowed); }
        public void setFreightAccount(Object freightAccount) { values.set("FreightAccount", freightAccount); }
        public void setEntryDate(Object entryDate) { values.set("EntryDate", entryDate); }
        public void setLotPriceOrder(Object lotPriceOrder) { values.set("LotPriceOrder", lotPriceOrder); }
        public void setRemarks(Object remarks) { values.set("Remarks", remarks); }
        public void setNotes(Object notes) { values.set("Notes", notes); }

        public IPickLine addLine() {
            PickLine line = new PickLine();
            lines.add(line);
            return line;
        }
    }

    private static class PickLine implements IPickLine {
        private final Values values = new Values();

        public void setMyLineUID(BigDecimal lineUID) { values.set("MyLineUID", lineUID); }
        public void setFixtureType(Object fixtureType) { values.set("FixtureType", fixtureType); }
        public void setMyManufacturerID(Object manufacturerID) { values.set("MyManufacturerID", manufacturerID); }
        public void setQuantity(BigDecimal quantity) { values.set("Quantity", quantity); }
        public void setCatalogNumber(Object catalogNumber) { values.set("CatalogNumber", catalogNumber); }
        public void setDescription(Object description) { values.set("Description", description); }
        public void setNotes(Object notes) { values.set("Notes", notes); }
        public void setPartQuantity(Object partQuantity) { values.set("PartQuantity", partQuantity); }
        public void setNetPrice(Object netPrice) { values.set("NetPrice", netPrice); }
        public void setOverage(Object overage) { values.set("Overage", overage); }
        public void setCommissionRate(Object commissionRate) { values.set("CommissionRate", commissionRate); }
        public void setOverageSplit(Object overageSplit) { values.set("OverageSplit", overageSplit); }
        public void setSellPrice(Object sellPrice) { values.set("SellPrice", sellPrice); }
    }

    /** a party: the fields of the row it was made from, and its contacts */
    private static class Party implements IParty {
        private final String source;
        private final Map<String, Object> fields = new LinkedHashMap<>();
        private final List<String[]> contacts = new ArrayList<>();

        /** the party of a row: every field of the row that has a value */
        Party(Object record) {
            source = record == null ? null : record.toString();
            if (record instanceof DBObject) {
                DBObject row = (DBObject) record;
                for (int i = 0; i < row.getFieldCount(); i++) {
                    if (row.getField(i) != null) {
                        fields.put(row.getFieldName(i), row.getField(i));
                    }
                }
            }
        }

        public void addContact(String name, String phone, String email) {
            contacts.add(new String[] {name, phone, email});
        }

        Element toXML(org.w3c.dom.Document xml, String role) {
            Element party = xml.createElement(role);
            if (source != null) {
                party.setAttribute("source", source);
            }
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Element field = xml.createElement("Field");
                field.setAttribute("name", e.getKey());
                field.setTextContent(text(e.getValue()));
                party.appendChild(field);
            }
            for (String[] c : contacts) {
                Element contact = xml.createElement("Contact");
                String[] names = {"Name", "Phone", "EMail"};
                for (int i = 0; i < names.length; i++) {
                    if (c[i] != null) {
                        Element el = xml.createElement(names[i]);
                        el.setTextContent(c[i]);
                        contact.appendChild(el);
                    }
                }
                party.appendChild(contact);
            }
            return party;
        }
    }

    private static class PartyFactory implements IPartyFactory {

        public IParty getParty(CHSC_TERRITORY territory) {
            return new Party(territory);
        }

        public IParty getPartySoldTo(CHSC_DISTRIBUTORS distributor) {
            return new Party(distributor);
        }

        public IParty getPartySoldTo(UserContext context, CHSC_PO po) throws SQLException {
            return ofOrder(context, po, "SoldTo");
        }

        public IParty getPartyBillTo(UserContext context, CHSC_PO po) throws SQLException {
            return ofOrder(context, po, "BillTo");
        }

        public IParty getPartyShipTo(UserContext context, CHSC_PO po) throws SQLException {
            return ofOrder(context, po, "ShipTo");
        }

        /**
         * A party of an order: the order's own fields named after the role (e.g. ShipToCity), when it
         * has any; otherwise the order's distributor.
         */
        private IParty ofOrder(UserContext context, CHSC_PO po, String role) throws SQLException {
            Party party = new Party(null);
            for (int i = 0; i < po.getFieldCount(); i++) {
                String name = po.getFieldName(i);
                if (name.regionMatches(true, 0, role, 0, role.length()) && po.getField(i) != null) {
                    party.fields.put(name.substring(role.length()), po.getField(i));
                }
            }
            if (!party.fields.isEmpty()) {
                return party;
            }
            CHSC_DISTRIBUTORS distributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, po.getDistributorID());
            if (distributor != null) {
                return new Party(distributor);
            }
            if (po.getDistributorID() != null) {
                party.fields.put("DistributorID", po.getDistributorID());
            }
            return party;
        }
    }
}
