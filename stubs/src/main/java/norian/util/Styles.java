/*
 * Working replacement for the utility library's display formats (norian.util.Styles): currency amounts
 * as US dollars and cents; null gives "".
 */
package norian.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Styles {

    private static final Styles INSTANCE = new Styles();

    private Styles() {
    }

    public static Styles getInstance() {
        return INSTANCE;
    }

    /** dollars and cents, e.g. -50 gives "-$50.00" */
    public String CFormat(BigDecimal bd) {
        return bd == null ? ""
                : new DecimalFormat("$#,##0.00;-$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(bd);
    }
}
