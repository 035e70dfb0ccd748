/*
 * Working replacement for the print library's display formats (istad.print.Styles): counts, quantities,
 * dates and currency amounts turned into the strings the print templates show. US formats; null
 * values give "".
 */
package istad.print;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Styles {

    private static final Styles INSTANCE = new Styles();

    private Styles() {
    }

    public static Styles getInstance() {
        return INSTANCE;
    }

    /** a count, e.g. 1234 gives "1,234" */
    public String NFormat(int n) {
        return decimal("#,##0").format(n);
    }

    /** a quantity, e.g. 2.50 gives "2.5" and 1200 gives "1,200" */
    public String NFormat(BigDecimal n) {
        return n == null ? "" : decimal("#,##0.####").format(n);
    }

    /** a date as MM/dd/yyyy */
    public String DFormat(Date d) {
        return d == null ? "" : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(d);
    }

    /** dollars and cents, e.g. -50 gives "-$50.00" */
    public String CFormat(BigDecimal bd) {
        return bd == null ? "" : decimal("$#,##0.00;-$#,##0.00").format(bd);
    }

    // formats are made per call: DecimalFormat is not safe across the report worker threads
    private static DecimalFormat decimal(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
