/*
 * Working replacement for the host's search-field declarations (ingen.oasis.core.FindPanelComponents):
 * each field has a caption, an SQL template and the editor FindPanel shows for it. In a template $T is
 * the table alias, $L the field's value as a quoted LIKE pattern ('*' is a wildcard; without one the
 * value matches as a prefix), $C the date column's from/to range, $A the quoted list of the chosen
 * manufacturer IDs. A field adds its condition only when it is filled in.
 */
package ingen.oasis.core;

import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FindPanelComponents {

    final List<Field> fields = new ArrayList<>();

    public void addTextField(String label, String sqlTemplate) {
        fields.add(new Field(label, sqlTemplate, null, 'L'));
    }

    /** template uses $C for the range on column */
    public void addDateRange(String label, String sqlTemplate, String column) {
        fields.add(new Field(label, sqlTemplate, column, 'C'));
    }

    public void addManufacturerField(String label, String sqlTemplate) {
        fields.add(new Field(label, sqlTemplate, null, 'A'));
    }

    /** the template applies when the box is ticked */
    public void addYNField(String label, String sqlTemplate) {
        fields.add(new Field(label, sqlTemplate, null, 'Y'));
    }

    /** one search field and its editor */
    static class Field {
        final String label;
        final String template;
        final String column;
        final char kind;
        final JTextField text = new JTextField(20);
        final JTextField to = new JTextField(10);
        final JCheckBox box = new JCheckBox();
        final DefaultListModel<String> names = new DefaultListModel<>();
        final JList<String> list = new JList<>(names);
        final List<String> ids = new ArrayList<>();

        Field(String label, String template, String column, char kind) {
            this.label = label;
            this.template = template;
            this.column = column;
            this.kind = kind;
        }

        /** the editor, text fields sized to columns when above 0 */
        JComponent editor(int columns) {
            if (columns > 0) {
                text.setColumns(columns);
                to.setColumns(columns);
            }
            switch (kind) {
                case 'C': {
                    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    p.add(text);
                    p.add(new JLabel("  to  "));
                    p.add(to);
                    p.setToolTipText("Dates as yyyy-mm-dd or mm/dd/yyyy");
                    return p;
                }
                case 'Y':
                    return box;
                case 'A':
                    loadManufacturers();
                    list.setVisibleRowCount(4);
                    return new JScrollPane(list);
                default:
                    return text;
            }
        }

        private void loadManufacturers() {
            Connection c = UserLogin.getContext().getAnyConnection();
            try (PreparedStatement ps = c.prepareStatement(
                    "SELECT ManufacturerID, ManufacturerName FROM CHSC_MANUFACTURERS ORDER BY ManufacturerID");
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ids.add(rs.getString(1));
                    names.addElement(rs.getString(1) + (rs.getString(2) == null ? "" : " - " + rs.getString(2)));
                }
            } catch (SQLException ex) {
                list.setToolTipText("Manufacturers could not be read: " + ex.getMessage());
            }
        }

        /** the field's condition with the alias, or null when it is not filled in */
        String condition(String alias) throws SQLException {
            String sql = template.replace("$T", alias);
            switch (kind) {
                case 'L': {
                    String v = text.getText().trim();
                    if (v.isEmpty()) {
                        return null;
                    }
                    // a backslash is LIKE's escape: doubled it matches itself
                    v = v.replace("\\", "\\\\").replace('*', '%');
                    return sql.replace("$L", DBObject.quote(v.contains("%") ? v : v + "%"));
                }
                case 'C': {
                    String col = column.replace("$T", alias);
                    Date from = date(text.getText());
                    Date until = date(to.getText());
                    if (from == null && until == null) {
                        return null;
                    }
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    String range = from == null ? "" : col + " >= " + DBObject.quote(f.format(from));
                    if (until != null) {
                        // up to the end of the day: before the next day
                        Calendar next = Calendar.getInstance();
                        next.setTime(until);
                        next.add(Calendar.DAY_OF_MONTH, 1);
                        range += (range.isEmpty() ? "" : " AND ") + col + " < " + DBObject.quote(f.format(next.getTime()));
                    }
                    return sql.replace("$C", "(" + range + ")");
                }
                case 'Y':
                    return box.isSelected() ? sql : null;
                default: {
                    int[] chosen = list.getSelectedIndices();
                    if (chosen.length == 0) {
                        return null;
                    }
                    StringBuilder in = new StringBuilder("(");
                    for (int i : chosen) {
                        in.append(in.length() > 1 ? ", " : "").append(DBObject.quote(ids.get(i)));
                    }
                    return sql.replace("$A", in.append(')').toString());
                }
            }
        }

        private Date date(String s) throws SQLException {
            s = s.trim();
            if (s.isEmpty()) {
                return null;
            }
            for (String pattern : new String[] {"yyyy-MM-dd", "MM/dd/yyyy"}) {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                try {
                    return f.parse(s);
                } catch (ParseException ex) {
                    // try the next form
                }
            }
            throw new SQLException(label + ": \"" + s + "\" is not a date (yyyy-mm-dd or mm/dd/yyyy)");
        }
    }
}
