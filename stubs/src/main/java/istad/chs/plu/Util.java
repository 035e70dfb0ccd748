/*
 * Working replacement for the host's parts helper (istad.chs.plu.Util): the normalized form of a part
 * number, the one parts lists and stock rows are matched on.
 */
package istad.chs.plu;

public class Util {

    private Util() {
    }

    /** the part number upper case with only its letters and digits ("ab-12 x" gives "AB12X"); null stays null */
    public static String normalizePart(String partNumber) {
        if (partNumber == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (char ch : partNumber.toCharArray()) {
            if (Character.isLetterOrDigit(ch)) {
                out.append(Character.toUpperCase(ch));
            }
        }
        return out.toString();
    }
}
