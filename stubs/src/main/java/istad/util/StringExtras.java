/*
 * Working replacement for the data library's string helpers (istad.util.StringExtras): null-tolerant
 * blank tests, equality and number parsing.
 */
package istad.util;

import java.math.BigDecimal;

public class StringExtras {

    /** the string, or "" for null */
    public static String blankNULL(String s) {
        return s == null ? "" : s;
    }

    /** true for null, "" and white space only */
    public static boolean isBlankNULL(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** equal strings, a null counting as "" */
    public static boolean isEqualNULL(String a, String b) {
        return blankNULL(a).equals(blankNULL(b));
    }

    /** the number in a string ("1,250.5", "$12"); 0 when blank or not a number */
    public static BigDecimal getNumber(String s) {
        if (isBlankNULL(s)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }
}
