/*
 * Working replacement for the utility library's HashMap helper (norian.util.HashMap): the keys of a
 * map, sorted.
 */
package norian.util;

import java.util.Arrays;

public class HashMap {

    public static String[] getAndSortKeys(java.util.HashMap<String, ?> map) {
        String[] keys = map.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        return keys;
    }
}
