/*
 * Working replacement for the data library's Hashtable helper (istad.util.Hashtable): the keys of a
 * table, sorted.
 */
package istad.util;

import java.util.Arrays;

public class Hashtable {

    public static String[] getAndSortKeys(java.util.Hashtable<String, ?> table) {
        String[] keys = table.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        return keys;
    }
}
