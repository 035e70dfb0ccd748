/*
 * Working replacement for the data library's question dialogs (istad.swing.Question): a modal question
 * over a component (JOptionPane). The int form takes its buttons as flags, 1 = OK, 2 = Yes, 4 = No,
 * 8 = Cancel (14 = Yes, No, Cancel), and answers the flag of the button pressed (0 when the dialog is
 * closed, or without a screen). The two-button form answers the label pressed ("" when closed).
 */
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Question {

    private static final int[] FLAGS = {1, 2, 4, 8};
    private static final String[] LABELS = {"OK", "Yes", "No", "Cancel"};

    public static int question(Component parent, String title, String message, int options) {
        List<String> labels = new ArrayList<>();
        List<Integer> flags = new ArrayList<>();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((options & FLAGS[i]) != 0) {
                labels.add(LABELS[i]);
                flags.add(FLAGS[i]);
            }
        }
        if (labels.isEmpty()) {
            labels.add("OK");
            flags.add(1);
        }
        int choice = ask(parent, title, message, labels.toArray(new String[0]));
        return choice < 0 ? 0 : flags.get(choice);
    }

    public static String question(Component parent, String title, String message, String button1, String button2) {
        int choice = ask(parent, title, message, new String[] {button1, button2});
        return choice == 0 ? button1 : choice == 1 ? button2 : "";
    }

    /** the index of the button pressed, -1 when none */
    private static int ask(Component parent, String title, String message, String[] buttons) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message + " (no screen: no answer)");
            return -1;
        }
        AtomicInteger answer = new AtomicInteger(-1);
        Runnable r = () -> answer.set(JOptionPane.showOptionDialog(parent, message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]));
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException ex) {
                istad.util.Debug.log(ex);
            }
        }
        return answer.get();
    }
}
