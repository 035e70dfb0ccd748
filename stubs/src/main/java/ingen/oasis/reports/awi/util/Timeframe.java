/*
 * Working replacement for the host's report timeframe (ingen.oasis.reports.awi.util.Timeframe): a run of
 * whole calendar months, named by a string that the constructor reads back:
 *   "default"             the previous 6 months (the current month and the 5 before it)
 *   "previous-N-months"   the current month and the N-1 before it ("previous N months" is read too)
 *   "YYYY-MM"             that single month, e.g. "2026-04"
 * The start is the first day's midnight, the end the last second of the last month.
 */
package ingen.oasis.reports.awi.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Timeframe {

    private static final int DEFAULT_MONTHS = 6;
    private static final Pattern PREVIOUS = Pattern.compile("previous[- ](\\d+)[- ]months?", Pattern.CASE_INSENSITIVE);
    private static final Pattern MONTH = Pattern.compile("(\\d{4})-(\\d{1,2})");

    private String name;
    private YearMonth first;
    private YearMonth last;

    public Timeframe() {
        this("default");
    }

    public Timeframe(String timeframe) {
        String s = timeframe == null ? "" : timeframe.trim();
        Matcher previous = PREVIOUS.matcher(s);
        Matcher month = MONTH.matcher(s);
        if (s.isEmpty() || s.equalsIgnoreCase("default")) {
            setPreviousNMonths(DEFAULT_MONTHS);
            name = "default";
        } else if (previous.matches()) {
            setPreviousNMonths(Integer.parseInt(previous.group(1)));
        } else if (month.matches()) {
            first = YearMonth.of(Integer.parseInt(month.group(1)), Integer.parseInt(month.group(2)));
            last = first;
            name = first.toString();
        } else {
            throw new IllegalArgumentException("Unknown timeframe \"" + timeframe + "\"");
        }
    }

    /** the current month and the n-1 months before it */
    public void setPreviousNMonths(int n) {
        if (n < 1) {
            throw new IllegalArgumentException("A timeframe holds at least one month, not " + n);
        }
        last = YearMonth.now();
        first = last.minusMonths(n - 1);
        name = "previous-" + n + "-months";
    }

    /** the name the constructor reads back */
    public String getTimeframeString() {
        return name;
    }

    /** the months of the timeframe, oldest first, as "YYYY-MM" */
    public String[] getYYYY_MM_Array() {
        List<String> months = new ArrayList<>();
        for (YearMonth m = first; !m.isAfter(last); m = m.plusMonths(1)) {
            months.add(m.toString());
        }
        return months.toArray(new String[0]);
    }

    public Timestamp getStartDate() {
        return Timestamp.valueOf(first.atDay(1).atStartOfDay());
    }

    public Timestamp getEndDate() {
        return Timestamp.valueOf(LocalDateTime.of(last.atEndOfMonth(), LocalTime.of(23, 59, 59)));
    }
}
