/*
 * Working replacement for the data library's integer parser (istad.math.Intenger, spelled as the
 * project imports it): the int in a string, -1 when there is none.
 */
package istad.math;

import java.math.BigDecimal;

public class Intenger {

    /** the whole number in the string ("12", " 7 ", "3.0"); -1 when blank or not a number */
    public static int parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        try {
            return new BigDecimal(s.trim().replace(",", "")).intValue();
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
