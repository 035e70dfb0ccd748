/*
 * Plain stand-in for the host's main-frame helper (istad.chs.Frame): the wait and the default cursor
 * on the host's frames (every visible frame of the application).
 */
package istad.chs;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

public class Frame {

    public static void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    private static void setCursor(Cursor cursor) {
        Runnable r = () -> {
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                if (f.isVisible()) {
                    f.setCursor(cursor);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
