/*
 * Working replacement for the data library's captioned date field (istad.swing.LabeledDateField): a
 * caption and a text field holding a date as MM/dd/yyyy (also read: MM/dd/yy and yyyy-MM-dd); empty or
 * unreadable text is no date. Optionally a date outside the current year is shown in red.
 */
package istad.swing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class LabeledDateField extends JPanel {

    private final JLabel caption = new JLabel();
    private final JTextField field = new JTextField(8);
    private boolean warnIfNotThisYear = true;

    public LabeledDateField() {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        caption.setLabelFor(field);
        add(caption);
        add(field);
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                Date d = getDateValue();
                if (d != null) {
                    setValue(d);
                }
                checkYear();
            }
        });
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    /** shows the date (null: empty) */
    public void setValue(Date d) {
        field.setText(d == null ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(d));
        checkYear();
    }

    /** the date typed (midnight), null when empty or not a date */
    public Date getDateValue() {
        String s = field.getText().trim();
        String pattern;
        if (s.matches("\\d{1,2}/\\d{1,2}/\\d{2}")) {
            pattern = "MM/dd/yy";
        } else if (s.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) {
            pattern = "MM/dd/yyyy";
        } else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            pattern = "yyyy-MM-dd";
        } else {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(s, pos);
        return pos.getIndex() == s.length() ? d : null;
    }

    /** true: a date outside the current year is shown in red with a tool tip */
    public void setWarnIfNotThisYear(boolean warn) {
        warnIfNotThisYear = warn;
        checkYear();
    }

    private void checkYear() {
        Date d = getDateValue();
        boolean warn = false;
        if (warnIfNotThisYear && d != null) {
            Calendar c = Calendar.getInstance();
            int thisYear = c.get(Calendar.YEAR);
            c.setTime(d);
            warn = c.get(Calendar.YEAR) != thisYear;
        }
        field.setForeground(warn ? Color.RED : UIManager.getColor("TextField.foreground"));
        field.setToolTipText(warn ? "This date is not in the current year" : null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
