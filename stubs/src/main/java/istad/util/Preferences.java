/*
 * Working replacement for the data library's per-user preference store (istad.util.Preferences): check
 * box states, window sizes and strings remembered by key between runs, kept in the user's Java
 * preferences (java.util.prefs, node "inventory").
 */
package istad.util;

import java.awt.Dimension;
import java.awt.Window;
import java.util.prefs.BackingStoreException;

import javax.swing.JToggleButton;

public class Preferences {

    /** the node holding the values; also used by istad.swing.TablePreferences */
    static java.util.prefs.Preferences node() {
        return java.util.prefs.Preferences.userRoot().node("inventory");
    }

    /** a key java.util.prefs accepts (at most 80 characters: the end of a longer key) */
    static String key(String key) {
        int max = java.util.prefs.Preferences.MAX_KEY_LENGTH;
        return key.length() <= max ? key : key.substring(key.length() - max);
    }

    /** the stored string, or the default when none is stored */
    public static String get(String key, String defaultValue) {
        return node().get(key(key), defaultValue);
    }

    /** stores a string; null removes the key */
    public static void set(String key, String value) {
        if (value == null) {
            node().remove(key(key));
        } else {
            node().put(key(key), value);
        }
        flush();
    }

    /** restores the box's state when one is stored */
    public static void get(String key, JToggleButton box) {
        String v = get(key, (String) null);
        if (v != null) {
            box.setSelected("Y".equals(v));
        }
    }

    public static void set(String key, JToggleButton box) {
        set(key, box.isSelected() ? "Y" : "N");
    }

    /** restores the window's size ("width x height") when one is stored */
    public static void get(String key, Window window) {
        String v = get(key, (String) null);
        if (v != null) {
            String[] wh = v.split("x");
            try {
                window.setSize(new Dimension(java.lang.Integer.parseInt(wh[0].trim()),
                        java.lang.Integer.parseInt(wh[1].trim())));
            } catch (RuntimeException ex) {
                Debug.log(ex);
            }
        }
    }

    public static void set(String key, Window window) {
        set(key, window.getWidth() + "x" + window.getHeight());
    }

    private static void flush() {
        try {
            node().flush();
        } catch (BackingStoreException ex) {
            Debug.log(ex);
        }
    }
}
