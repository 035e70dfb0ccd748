/*
 * Plain stand-in for the host's list screen (ingen.oasis.core.PanelListing): menus, a taskbar of
 * feature components and a table of what setData gives, laid out by a configuration file beside the
 * subclass. Column widths are kept per preference flavor (istad.util.Preferences). Format:
 *   <listing>
 *     <taskbar>
 *       <group caption="Search" access="reports|admin (optional)">
 *         <feature id="feature id" parameter="optional" indent="optional, 0"/>
 *       </group>
 *     </taskbar>
 *     <table open="CMDOpen"/>                    (command run on a double-click)
 *     <menu caption="File" access="optional">
 *       <item command="CMDOpen" caption="Open"/>  (a public no-arg method of the panel)
 *       <item feature="feature id" parameter="optional" caption="optional" access="optional"/>
 *       <separator/>
 *     </menu>
 *   </listing>
 * access="reports" shows the entry when hasReportsAccess(), access="admin" when hasAdminAccess().
 */
package ingen.oasis.core;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PanelListing extends Panel implements IPanelListing {

    private final String configResource;
    private final ListTable table = new ListTable();
    private final JLabel status = new JLabel(" ");
    private ROTableModel model;
    private String flavor = "";
    private String flavorDefaults;
    /** the flavor the shown model was laid out with */
    private String shownFlavor;

    public PanelListing(String configResource) {
        super();
        this.configResource = configResource;
        setLayout(new BorderLayout());
        URL url = getClass().getResource(configResource);
        if (url == null) {
            throw new IllegalStateException(configResource + " not found beside " + getClass().getName());
        }
        Element root;
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read " + url + ": " + ex, ex);
        }
        JMenuBar bar = new JMenuBar();
        JPanel taskbar = new JPanel();
        taskbar.setLayout(new BoxLayout(taskbar, BoxLayout.Y_AXIS));
        taskbar.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (Element e : children(root)) {
            if (!allowed(e)) {
                continue;
            }
            switch (e.getTagName()) {
                case "taskbar":
                    for (Element group : children(e)) {
                        if (allowed(group)) {
                            addGroup(taskbar, group);
                        }
                    }
                    break;
                case "menu":
                    bar.add(menu(e));
                    break;
                case "table":
                    addOpenCommand(e.getAttribute("open"));
                    break;
                default:
                    throw new IllegalStateException("Unknown element <" + e.getTagName() + "> in " + url);
            }
        }
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JPanel center = new JPanel(new BorderLayout());
        status.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        center.add(status, BorderLayout.NORTH);
        center.add(new JScrollPane(table), BorderLayout.CENTER);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(taskbar), BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private boolean allowed(Element e) {
        switch (e.getAttribute("access")) {
            case "":
                return true;
            case "reports":
                return hasReportsAccess();
            case "admin":
                return hasAdminAccess();
            default:
                throw new IllegalStateException("Unknown access \"" + e.getAttribute("access") + "\"");
        }
    }

    private static FeatureWrapper feature(String id) {
        FeatureWrapper f = FeatureRegistry.getInstance().getFeature(id);
        if (f == null) {
            throw new IllegalStateException("Feature " + id + " is not registered");
        }
        return f;
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private void addGroup(JPanel taskbar, Element group) {
        JLabel title = new JLabel(group.getAttribute("caption"));
        title.setFont(title.getFont().deriveFont(java.awt.Font.BOLD));
        title.setBorder(BorderFactory.createEmptyBorder(8, 0, 2, 0));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        taskbar.add(title);
        for (Element e : children(group)) {
            if (!allowed(e)) {
                continue;
            }
            String indent = e.getAttribute("indent");
            Component c = feature(e.getAttribute("id")).getComponent(this, attribute(e, "parameter"),
                    indent.isEmpty() ? 0 : Integer.parseInt(indent));
            if (c != null) {
                if (c instanceof JComponent) {
                    ((JComponent) c).setAlignmentX(Component.LEFT_ALIGNMENT);
                    ((JComponent) c).setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, c.getPreferredSize().height));
                }
                taskbar.add(c);
                taskbar.add(Box.createVerticalStrut(2));
            }
        }
    }

    private JMenu menu(Element menu) {
        JMenu m = new JMenu(menu.getAttribute("caption"));
        for (Element e : children(menu)) {
            if (!allowed(e)) {
                continue;
            }
            if (e.getTagName().equals("separator")) {
                m.addSeparator();
                continue;
            }
            String caption = attribute(e, "caption");
            String command = attribute(e, "command");
            JMenuItem item;
            if (command != null) {
                item = new JMenuItem(caption == null ? command : caption);
                item.addActionListener(evt -> runCommand(command));
            } else {
                FeatureWrapper f = feature(e.getAttribute("feature"));
                String parameter = attribute(e, "parameter");
                item = new JMenuItem(caption == null ? f.getText(parameter) : caption, f.getImage(parameter));
                item.setToolTipText(f.getToolTip(parameter));
                item.addActionListener(evt -> runFeature(f, parameter, evt));
            }
            m.add(item);
        }
        return m;
    }

    private void addOpenCommand(String command) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && table.rowAtPoint(e.getPoint()) >= 0) {
                    runCommand(command);
                }
            }
        });
    }

    private void runFeature(FeatureWrapper f, String parameter, ActionEvent evt) {
        try {
            f.getImplementation(parameter).action(new FeatureAction(evt, this, this, parameter));
        } catch (RuntimeException ex) {
            showError(f.getText(parameter), ex);
        }
    }

    private void runCommand(String command) {
        try {
            getClass().getMethod(command).invoke(this);
        } catch (InvocationTargetException ex) {
            showError(command, ex.getCause());
        } catch (ReflectiveOperationException | RuntimeException ex) {
            showError(command, ex);
        }
    }

    private void showError(String title, Throwable ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, String.valueOf(ex), title, JOptionPane.ERROR_MESSAGE);
    }

    /** true when the user may use the report entries; the base grants none */
    protected boolean hasReportsAccess() {
        return false;
    }

    /** true when the user may use the admin entries; the base grants none */
    protected boolean hasAdminAccess() {
        return false;
    }

    public UserContext getContext() {
        return UserLogin.getContext();
    }

    /** shows the rows, one "Row" column (subclasses choose their models) */
    public void setData(DBObject[] dbos, String statusText) {
        ROTableModel m = new ROTableModel(getContext(), dbos);
        m.addColumn(m.new DBOColumn("Row", null, "") {
            @Override
            public Object getValueAt(int row) {
                return m.getRowDBObject(row);
            }
        });
        setData(m, statusText);
    }

    /** shows the model and the status text; callable from any thread */
    public void setData(ROTableModel newModel, String statusText) {
        String layout = flavor;
        Runnable r = () -> {
            if (model != null) {
                saveColumns();
            }
            model = newModel;
            table.setModel(newModel);
            shownFlavor = layout;
            loadColumns();
            status.setText(statusText == null ? " " : statusText);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /** the column layout used for the next model; defaults ("caption=width" lines) apply when none is kept */
    public void setPreferencesFlavor(String flavor, String defaults) {
        this.flavor = flavor == null ? "" : flavor;
        this.flavorDefaults = defaults;
    }

    private String preferenceKey() {
        return "ingen.oasis.core.PanelListing." + configResource + "." + shownFlavor;
    }

    private void saveColumns() {
        StringBuilder sb = new StringBuilder();
        for (Enumeration<TableColumn> e = table.getColumnModel().getColumns(); e.hasMoreElements();) {
            TableColumn c = e.nextElement();
            sb.append(c.getHeaderValue()).append('=').append(c.getWidth()).append('\n');
        }
        Preferences.set(preferenceKey(), sb.toString());
    }

    private void loadColumns() {
        String saved = Preferences.get(preferenceKey(), flavorDefaults == null ? "" : flavorDefaults);
        // a caption may head several columns: the n-th saved one sizes the n-th column of that caption
        List<TableColumn> free = java.util.Collections.list(table.getColumnModel().getColumns());
        for (String line : saved.split("\n")) {
            int eq = line.lastIndexOf('=');
            for (int i = 0; eq > 0 && i < free.size(); i++) {
                if (line.substring(0, eq).equals(String.valueOf(free.get(i).getHeaderValue()))) {
                    free.remove(i).setPreferredWidth(Integer.parseInt(line.substring(eq + 1).trim()));
                    break;
                }
            }
        }
    }

    @Override
    public void removeNotify() {
        if (model != null) {
            saveColumns();
        }
        super.removeNotify();
    }

    /** the selected rows' objects, in row order */
    public DBObject[] getSelected() {
        if (model == null) {
            return new DBObject[0];
        }
        int[] rows = table.getSelectedRows();
        DBObject[] dbos = new DBObject[rows.length];
        for (int i = 0; i < rows.length; i++) {
            dbos[i] = model.getRowDBObject(table.convertRowIndexToModel(rows[i]));
        }
        return dbos;
    }

    /** the first selected row's object, or null */
    public DBObject getSelectedItem() {
        DBObject[] dbos = getSelected();
        return dbos.length == 0 ? null : dbos[0];
    }

    public ListTable getTable() {
        return table;
    }

    /** the list's table */
    public static class ListTable extends JTable {
        /** the model as shown, for printing */
        public TableModel getProjectionModel() {
            return getModel();
        }
    }
}
