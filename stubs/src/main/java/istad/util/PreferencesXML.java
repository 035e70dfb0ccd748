/*
 * Working replacement for the data library's XML settings document (istad.util.PreferencesXML): named
 * string values (a value may itself be the XML of another PreferencesXML) and toggle-button states
 * ("Y"/"N"), written as <preferences><entry key="...">value</entry>...</preferences>.
 */
package istad.util;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JToggleButton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class PreferencesXML {

    private final Map<String, String> values = new LinkedHashMap<>();

    public PreferencesXML() {
    }

    /** reads a document written by getXML; null or text that is not such a document gives an empty one */
    public PreferencesXML(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            NodeList entries = b.parse(new InputSource(new StringReader(xml))).getDocumentElement()
                    .getElementsByTagName("entry");
            for (int i = 0; i < entries.getLength(); i++) {
                Element e = (Element) entries.item(i);
                if (e.getParentNode() == e.getOwnerDocument().getDocumentElement()) {
                    values.put(e.getAttribute("key"), e.getTextContent());
                }
            }
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

    /** stores a value; null removes the key */
    public void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void set(String key, JToggleButton button) {
        set(key, button.isSelected() ? "Y" : "N");
    }

    /** the value, null when the key is not set */
    public String get(String key) {
        return values.get(key);
    }

    /** sets the button from the stored state; a missing key leaves it as it is */
    public void get(String key, JToggleButton button) {
        String v = values.get(key);
        if (v != null) {
            button.setSelected("Y".equals(v));
        }
    }

    public String getXML() {
        StringBuilder sb = new StringBuilder("<preferences>");
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append("<entry key=\"").append(escape(e.getKey())).append("\">").append(escape(e.getValue()))
                    .append("</entry>");
        }
        return sb.append("</preferences>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
