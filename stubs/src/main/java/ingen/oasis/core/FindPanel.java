/*
 * Working replacement for the host's search form (ingen.oasis.core.FindPanel): shows the fields of its
 * FindPanelComponents as a form and builds the ID query from the filled ones. The configuration file,
 * beside the subclass, lists the fields shown, in order, by caption:
 *   <findpanel>
 *     <field label="PO#" columns="20"/>   (columns: width of the text fields, optional)
 *   </findpanel>
 */
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FindPanel extends JPanel {

    private final List<FindPanelComponents.Field> shown = new ArrayList<>();

    public FindPanel(String configResource, FindPanelComponents components) {
        super(new GridBagLayout());
        URL url = getClass().getResource(configResource);
        if (url == null) {
            throw new IllegalStateException(configResource + " not found beside " + getClass().getName());
        }
        NodeList list;
        try (InputStream in = url.openStream()) {
            list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("field");
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read " + url + ": " + ex, ex);
        }
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(3, 6, 3, 6);
        gc.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            FindPanelComponents.Field field = find(components, e.getAttribute("label"));
            String columns = e.getAttribute("columns");
            gc.gridy = i;
            gc.gridx = 0;
            add(new JLabel(field.label), gc);
            gc.gridx = 1;
            add(field.editor(columns.isEmpty() ? 0 : Integer.parseInt(columns)), gc);
            shown.add(field);
        }
    }

    private static FindPanelComponents.Field find(FindPanelComponents components, String label) {
        for (FindPanelComponents.Field f : components.fields) {
            if (f.label.equals(label)) {
                return f;
            }
        }
        throw new IllegalStateException("No search field \"" + label + "\"");
    }

    /** focus goes to the first field */
    @Override
    public void requestFocus() {
        if (shown.isEmpty()) {
            super.requestFocus();
        } else {
            JTextField first = shown.get(0).text;
            first.requestFocusInWindow();
        }
    }

    public UserContext getContext() {
        return UserLogin.getContext();
    }

    /** what the query selects */
    public String getSelectList(UserContext context, String alias) {
        return alias + ".*";
    }

    /** text appended to the query (beginning with the conjunction it is handed), or null for none */
    public String getSecurityFilter(UserContext context, String correlation, String conjunction, String query)
            throws SQLException {
        return null;
    }

    /** the query over table (as alias) with the conditions of the filled fields, joined with AND */
    public Query getQuery(UserContext context, String table, String alias) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT " + getSelectList(context, alias) + " FROM " + table + " " + alias);
        String conjunction = " WHERE ";
        for (FindPanelComponents.Field f : shown) {
            String condition = f.condition(alias);
            if (condition != null) {
                sql.append(conjunction).append(condition);
                conjunction = " AND ";
            }
        }
        String filter = getSecurityFilter(context, alias, conjunction.trim(), sql.toString());
        if (filter != null && !filter.trim().isEmpty()) {
            sql.append(' ').append(filter);
        }
        return new Query(sql.toString());
    }

    /** a built query */
    public static class Query {
        private final String sql;

        Query(String sql) {
            this.sql = sql;
        }

        public String getQuery() {
            return sql;
        }
    }
}
