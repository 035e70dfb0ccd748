/*
 * Answers Swing option panes from a background polling thread, so a test can call code that blocks
 * on a modal dialog and still have it dismissed. A test calls answer before the code under test
 * runs, which starts the poller and returns a future. text then waits on that future for the
 * pane's title and message. The recursive finders walk container trees for the pane and its
 * button.
 */
package ingen.oasis.inventory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the next option pane (message or question) that the code under test shows, as a
 * user would, by pressing the button with the given text.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /** presses the button once a pane shows; the future gives the pane's title and message */
    public static CompletableFuture<String> answer(String button) {
        // The future doubles as the loop's stop flag: once it is completed, polling ends.
        CompletableFuture<String> shown = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            // After 20 seconds the poller gives up and fails the future, so text's 25-second wait
            // reports the missing dialog rather than timing out itself.
            long end = System.currentTimeMillis() + 20000;
            while (!shown.isDone() && System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // Only showing JDialogs that hold a JOptionPane are candidates; a pane without
                    // a button of that text is skipped and tried again on the next round.
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class) : null;
                    AbstractButton b = pane == null ? null : button(pane, button);
                    if (b != null) {
                        // The title and message are read before the click is queued, because
                        // clicking closes the dialog.
                        String text = ((JDialog) w).getTitle() + ": " + pane.getMessage();
                        // The click runs on the event thread, as Swing components require; the
                        // future completes straight after queuing it, so the test may go on before
                        // the click has run.
                        SwingUtilities.invokeLater(b::doClick);
                        shown.complete(text);
                        return;
                    }
                }
                sleep();
            }
            shown.completeExceptionally(new AssertionError("no dialog with a " + button + " button"));
        });
        // A daemon thread, so a poller still waiting never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
        return shown;
    }

    /** the pane's title and message, waiting at most 20 seconds */
    public static String text(CompletableFuture<String> shown) throws Exception {
        // The 25-second wait is longer than the poller's 20, so a missing dialog surfaces as the
        // poller's AssertionError wrapped in an ExecutionException instead of a TimeoutException.
        return shown.get(25, TimeUnit.SECONDS);
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the loop keeps polling until the deadline passes or the
            // future completes.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Depth-first search for the first button whose text equals the given text exactly; returns
     * null when there is none.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** the first component of the type in the container's tree */
    public static <T> T find(Container c, Class<T> type) {
        // Depth-first, testing a child before descending into it, so an outer match wins over one
        // nested inside it; returns null when there is none.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
