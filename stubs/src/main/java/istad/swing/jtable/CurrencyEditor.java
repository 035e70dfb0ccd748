/*
 * Working replacement for the data library's currency cell editor (istad.swing.jtable.CurrencyEditor):
 * used as a column class, it marks a column of amounts; painted as US dollars and cents, edited like
 * NumberEditor (a typed "$" and "," are accepted).
 */
package istad.swing.jtable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyEditor extends NumberEditor {

    public CurrencyEditor() {
        super();
    }

    @Override
    String format(Object value) {
        if (value instanceof ColorableEditorWarning) {
            value = ((ColorableEditorWarning) value).value;
        }
        if (value instanceof Number) {
            return new DecimalFormat("$#,##0.00;-$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        }
        return value == null ? "" : value.toString();
    }
}
