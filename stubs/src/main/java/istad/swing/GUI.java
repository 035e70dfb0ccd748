/*
 * Working replacement for the data library's Swing window helpers (istad.swing.GUI): owning dialog and
 * frame of a component, centring, ESC as a button, wait and default cursors, scroll-pane set-up.
 */
package istad.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GUI {

    /** the component itself when it is a JDialog, else the JDialog holding it; null when none */
    public static JDialog locateJDialog(Component c) {
        if (c instanceof JDialog) {
            return (JDialog) c;
        }
        return c == null ? null : (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, c);
    }

    /** the component itself when it is a JFrame, else the JFrame holding it (through owning dialogs);
     *  null when none */
    public static JFrame locateJFrame(Component c) {
        if (c instanceof JFrame) {
            return (JFrame) c;
        }
        return c == null ? null : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, c);
    }

    /** centres the window over the window of the component, or on the screen when there is none */
    public static void centerWindowOnWindow(Window w, Component over) {
        Component target = over;
        if (over != null && !(over instanceof Window)) {
            target = SwingUtilities.getWindowAncestor(over);
        }
        w.setLocationRelativeTo(target != null && target.isShowing() ? target : null);
    }

    /** the ESC key in the dialog clicks the button */
    public static void addESCListener(JDialog d, JButton b) {
        String name = "istad.swing.GUI.escape";
        d.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), name);
        d.getRootPane().getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                b.doClick();
            }
        });
    }

    public static void setWaitCursors(Component c) {
        setCursor(c, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursors(Component c) {
        setCursor(c, Cursor.getDefaultCursor());
    }

    /** the cursor of the component's window (or the component when it has none) */
    private static void setCursor(Component c, Cursor cursor) {
        if (c == null) {
            return;
        }
        Component target = c instanceof Window ? c : SwingUtilities.getWindowAncestor(c);
        (target != null ? target : c).setCursor(cursor);
    }

    /** scrolling by a readable step and no border of its own */
    public static void setStandardScroll(JScrollPane sp) {
        sp.getVerticalScrollBar().setUnitIncrement(16);
        sp.getHorizontalScrollBar().setUnitIncrement(16);
        sp.setBorder(null);
    }
}
