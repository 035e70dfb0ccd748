/*
 * Working replacement for the utility library's integer parser (norian.math.Integer): the int in a
 * string, -1 when there is none.
 */
package norian.math;

import java.math.BigDecimal;

public class Integer {

    /** the whole number in the string ("64", " 7 "); -1 when blank or not a number */
    public static int parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
