/*
 * Plain stand-in for the host's AWI list page (ingen.oasis.core.awi.ListPanel): plain Swing controls
 * laid out by an XML file beside the subclass; a button sends its command to actionPerformed, a table
 * control shows the TableModel it is given. The page lives in a frame with a task bar. Format:
 *   <page title="Inventory">
 *     <taskbar> controls </taskbar>          (the frame's task bar)
 *     controls                                (the page, above its tables)
 *   </page>
 * controls:
 *   <text name="PONumber" caption="PO#" value="" columns="10" command="sent on Enter, optional"/>
 *   <check name="Me Only" caption="My Transactions Only"/>  (value "on" when ticked)
 *   <button command="Today" caption="optional, the command"/>
 *   <label name="Search:" caption=""/>
 *   <table name="table" caption="Transactions"/>           (tables show as tabs)
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ListPanel extends JPanel implements ActionListener {

    private final Map<String, JComponent> controls = new HashMap<>();
    private final JPanel taskbar = new JPanel();
    private final JTabbedPane tables = new JTabbedPane();
    private final String title;
    private final IControlRegistry registry = new Registry();
    private PageFrame frame;

    public ListPanel(String layoutResource) {
        super(new BorderLayout());
        URL url = getClass().getResource(layoutResource);
        if (url == null) {
            throw new IllegalStateException(layoutResource + " not found beside " + getClass().getName());
        }
        Element root;
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read " + url + ": " + ex, ex);
        }
        title = root.getAttribute("title");
        taskbar.setLayout(new BoxLayout(taskbar, BoxLayout.Y_AXIS));
        taskbar.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) nodes.item(i);
            if (e.getTagName().equals("taskbar")) {
                NodeList items = e.getElementsByTagName("*");
                for (int j = 0; j < items.getLength(); j++) {
                    JComponent c = control((Element) items.item(j));
                    c.setAlignmentX(Component.LEFT_ALIGNMENT);
                    c.setMaximumSize(new Dimension(Short.MAX_VALUE, c.getPreferredSize().height));
                    taskbar.add(c);
                }
            } else {
                JComponent c = control(e);
                if (!(c instanceof TableControl)) {
                    top.add(c);
                }
            }
        }
        add(top, BorderLayout.NORTH);
        add(tables, BorderLayout.CENTER);
    }

    private JComponent control(Element e) {
        String name = e.getAttribute("name");
        String caption = e.getAttribute("caption");
        String command = e.getAttribute("command");
        JComponent c;
        switch (e.getTagName()) {
            case "text": {
                JTextField field = new JTextField(e.getAttribute("value"),
                        e.hasAttribute("columns") ? Integer.parseInt(e.getAttribute("columns")) : 10);
                if (!command.isEmpty()) {
                    field.addActionListener(evt -> send(command));
                }
                controls.put(name, field);
                JPanel p = new JPanel(new BorderLayout(4, 0));
                p.add(new JLabel(caption), BorderLayout.WEST);
                p.add(field, BorderLayout.CENTER);
                return p;
            }
            case "check":
                c = new JCheckBox(caption);
                break;
            case "button": {
                JButton b = new JButton(caption.isEmpty() ? command : caption);
                b.addActionListener(evt -> send(command));
                return b;
            }
            case "label":
                c = new JLabel(caption);
                break;
            case "table": {
                TableControl t = new TableControl();
                tables.addTab(caption.isEmpty() ? name : caption, t);
                c = t;
                break;
            }
            default:
                throw new IllegalStateException("Unknown control <" + e.getTagName() + ">");
        }
        controls.put(name, c);
        return c;
    }

    /** sends the command to actionPerformed */
    private void send(String command) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            actionPerformed(new ActionEvent(command, this));
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, String.valueOf(ex), command, JOptionPane.ERROR_MESSAGE);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    public IControlRegistry getControlRegistry() {
        return registry;
    }

    /** a table control */
    private class TableControl extends JScrollPane implements ITable {
        private final JTable table = new JTable();

        TableControl() {
            setViewportView(table);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }

        @Override
        public void setModel(Object model) {
            table.setModel((TableModel) model);
            tables.setSelectedComponent(this);
        }
    }

    private class Registry implements IControlRegistry {
        @Override
        public UserContext getUserContext() {
            return UserLogin.getContext();
        }

        @Override
        public Object getControl(String name) {
            return controls.get(name);
        }

        @Override
        public String getControlValueString(String name) {
            JComponent c = controls.get(name);
            if (c instanceof JTextField) {
                return ((JTextField) c).getText();
            }
            if (c instanceof JCheckBox) {
                return ((JCheckBox) c).isSelected() ? "on" : "";
            }
            return c instanceof JLabel ? ((JLabel) c).getText() : null;
        }

        @Override
        public void setControlValue(String name, String value) {
            JComponent c = controls.get(name);
            if (c instanceof JTextField) {
                ((JTextField) c).setText(value);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected("on".equals(value));
            } else if (c instanceof JLabel) {
                ((JLabel) c).setText(value);
            }
        }

        @Override
        public String getControlValue(String name, String defaultValue) {
            String v = getControlValueString(name);
            return v == null || v.trim().isEmpty() ? defaultValue : v;
        }

        @Override
        public PageFrame getFrame() {
            if (frame == null) {
                frame = new PageFrame();
            }
            return frame;
        }
    }

    /** the window of the page: a task bar beside the page, shown or hidden with the Tasks button */
    public class PageFrame extends JFrame {
        private final JScrollPane bar = new JScrollPane(taskbar);
        private final JToggleButton tasks = new JToggleButton("Tasks", true);

        PageFrame() {
            super(title);
            tasks.addActionListener(e -> showTaskBar(tasks.isSelected()));
            JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
            north.add(tasks);
            add(north, BorderLayout.NORTH);
            add(bar, BorderLayout.WEST);
            add(ListPanel.this, BorderLayout.CENTER);
            setSize(1000, 650);
        }

        public void showTaskBar(boolean show) {
            tasks.setSelected(show);
            bar.setVisible(show);
            getContentPane().revalidate();
        }
    }
}
