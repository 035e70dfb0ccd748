/*
 * Working replacement for the utility library's string helpers (norian.util.NString): null-tolerant
 * blank test, equality, trim, tokenizing and splitting.
 */
package norian.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

public class NString {

    /** true for null, "" and white space only */
    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** equal strings; two nulls are equal */
    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }

    /** the trimmed string; null stays null */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** the tokens between any of the delimiter characters, empty tokens dropped */
    public static String[] tokenize(String s, String delimiters) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, delimiters);
            while (st.hasMoreTokens()) {
                out.add(st.nextToken());
            }
        }
        return out.toArray(new String[0]);
    }

    /** the pieces between separators, empty pieces kept ("a::b" gives a, "", b) */
    public static String[] splitBy(String s, char separator) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            int start = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == separator) {
                    out.add(s.substring(start, i));
                    start = i + 1;
                }
            }
            out.add(s.substring(start));
        }
        return out.toArray(new String[0]);
    }
}
