/*
 * Working replacement for the print library's template document (istad.print.templates.Document):
 * named data (strings, a DynamicTable, a Vector of DynamicTables) plus the template read by XMLDocument.
 * print(printer) lays the template's text, fields and tables out and hands them to a PDF or XLSX
 * printer. The template format is described in XMLDocument.
 */
package istad.print.templates;

import istad.swing.WaitForMeMonitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Document {

    private final Element template;
    private final Map<String, Object> data = new HashMap<>();
    private WaitForMeMonitor monitor;

    Document(Element template) {
        this.template = template;
    }

    /** the template's document name, "Document" when it has none */
    public String getName() {
        String name = template.getAttribute("name");
        return name.isEmpty() ? "Document" : name;
    }

    /** a named value: a String (or any value printed as text), a DynamicTable or a Vector of them */
    public void setData(String name, Object value) {
        data.put(name, value);
    }

    /** the progress monitor of the run that fills this document */
    public void setMonitor(WaitForMeMonitor m) {
        monitor = m;
    }

    public void print(JPDFPrinter p) throws IOException {
        p.print(layout());
    }

    public void print(ExcelXLSXPrinter p) throws IOException {
        p.print(layout());
    }

    Layout layout() {
        Layout layout = new Layout(getName(),
                "landscape".equalsIgnoreCase(template.getAttribute("orientation")));
        for (Element el : children(template, null)) {
            switch (el.getTagName()) {
                case "text":
                    layout.blocks.add(new Layout.Text(el.getTextContent().trim(), style(el)));
                    break;
                case "field":
                    addField(layout, el);
                    break;
                case "table":
                    addTables(layout, el);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown template element <" + el.getTagName() + ">");
            }
        }
        return layout;
    }

    private void addField(Layout layout, Element el) {
        String value = Layout.text(data.get(el.getAttribute("name"))).trim();
        if (value.isEmpty()) {
            return;
        }
        String label = el.getAttribute("label");
        String[] lines = value.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = i == 0 && !label.isEmpty() ? label + ": " + lines[i] : lines[i];
            layout.blocks.add(new Layout.Text(line, style(el)));
        }
    }

    private void addTables(Layout layout, Element el) {
        Object value = data.get(el.getAttribute("data"));
        List<DynamicTable> tables = new ArrayList<>();
        if (value instanceof DynamicTable) {
            tables.add((DynamicTable) value);
        } else if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                tables.add((DynamicTable) o);
            }
        }
        for (DynamicTable dt : tables) {
            layout.blocks.add(new Layout.Gap());
            addTable(layout, el, dt);
        }
    }

    /*
     * Rows print the table's columns. A row with a set flag (any value but blank or "N") prints bold
     * when the flag says so; a flag with a title prints the title and switches the following rows to
     * the flag's columns. Rows whose printed cells are all blank are left out, and so are columns blank
     * in every row of their part of the table. Totals print under the table, one line per row that
     * carries the value.
     */
    private void addTable(Layout layout, Element el, DynamicTable dt) {
        List<Element> columns = children(el, "column");
        List<Element> current = columns;
        Layout.Grid grid = null;
        int firstBlock = layout.blocks.size();
        for (int r = 0; r < dt.getRowCount(); r++) {
            boolean bold = false;
            for (Element flag : children(el, "flag")) {
                if (!isSet(cell(dt, r, flag.getAttribute("name")))) {
                    continue;
                }
                bold |= Boolean.parseBoolean(flag.getAttribute("bold"));
                if (!flag.getAttribute("title").isEmpty()) {
                    layout.blocks.add(new Layout.Text(flag.getAttribute("title"), Layout.BOLD));
                    current = flagColumns(columns, flag.getAttribute("columns"));
                    grid = null;
                }
            }
            Object[] cells = new Object[current.size()];
            boolean blank = true;
            for (int c = 0; c < cells.length; c++) {
                cells[c] = cell(dt, r, current.get(c).getAttribute("name"));
                blank &= Layout.text(cells[c]).trim().isEmpty();
            }
            if (blank) {
                continue;
            }
            if (grid == null) {
                String[] labels = new String[current.size()];
                boolean[] right = new boolean[current.size()];
                for (int c = 0; c < labels.length; c++) {
                    labels[c] = label(current.get(c));
                    right[c] = "right".equalsIgnoreCase(current.get(c).getAttribute("align"));
                }
                grid = new Layout.Grid(labels, right);
                layout.blocks.add(grid);
            }
            grid.rows.add(cells);
            grid.bold.add(bold);
        }
        for (int b = firstBlock; b < layout.blocks.size(); b++) {
            if (layout.blocks.get(b) instanceof Layout.Grid) {
                layout.blocks.set(b, ((Layout.Grid) layout.blocks.get(b)).withoutBlankColumns());
            }
        }
        for (Element total : children(el, "total")) {
            for (int r = 0; r < dt.getRowCount(); r++) {
                String value = Layout.text(cell(dt, r, total.getAttribute("name"))).trim();
                if (!value.isEmpty()) {
                    layout.blocks.add(new Layout.Text(label(total) + ": " + value, Layout.BOLD));
                }
            }
        }
    }

    private static List<Element> flagColumns(List<Element> columns, String names) {
        if (names.isEmpty()) {
            return columns;
        }
        List<Element> picked = new ArrayList<>();
        for (String n : names.split(",")) {
            for (Element c : columns) {
                if (c.getAttribute("name").equals(n.trim())) {
                    picked.add(c);
                }
            }
        }
        return picked;
    }

    private static Object cell(DynamicTable dt, int row, String header) {
        int col = dt.getColumn(header);
        return col < 0 ? null : dt.get(row, col);
    }

    private static boolean isSet(Object flag) {
        String s = Layout.text(flag).trim();
        return !s.isEmpty() && !s.equalsIgnoreCase("N");
    }

    private static String label(Element el) {
        return el.hasAttribute("label") ? el.getAttribute("label") : el.getAttribute("name");
    }

    private static int style(Element el) {
        switch (el.getAttribute("style")) {
            case "title":
                return Layout.TITLE;
            case "bold":
                return Layout.BOLD;
            default:
                return Layout.NORMAL;
        }
    }

    /** child elements, all or those of one tag */
    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
