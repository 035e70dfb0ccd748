/*
 * Working replacement for the data library's message dialogs (istad.swing.Message): a modal message or
 * error dialog over a component (JOptionPane). Callable from any thread; without a screen (headless)
 * the message goes to standard error.
 */
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Message {

    /** an error: the exception's message (its stack trace goes to the log) */
    public static void msg(Component parent, String title, Exception ex) {
        istad.util.Debug.log(ex);
        String text = ex.getMessage() == null || ex.getMessage().isEmpty() ? ex.toString() : ex.getMessage();
        show(parent, title, text, JOptionPane.ERROR_MESSAGE);
    }

    public static void msg(Component parent, String title, String message) {
        show(parent, title, message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void msg(Component parent, String message) {
        show(parent, "Message", message, JOptionPane.INFORMATION_MESSAGE);
    }

    private static void show(Component parent, String title, String text, int type) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + text);
            return;
        }
        Runnable r = () -> JOptionPane.showMessageDialog(parent, text, title, type);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                istad.util.Debug.log(ex);
            }
        }
    }
}
