/*
 * Plain stand-in for the host's taskbar status text (ingen.oasis.core.taskbar.Text): a label that
 * shows a busy marker while active. Callable from any thread; the label changes on the event thread.
 */
package ingen.oasis.core.taskbar;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Text extends JLabel {

    private String caption = "";
    private boolean active;

    public void setCaption(String caption) {
        this.caption = caption == null ? "" : caption;
        update();
    }

    /** shows or hides the busy marker */
    public void setShowActive(boolean active) {
        this.active = active;
        update();
    }

    private void update() {
        String text = active ? "\u231B " + caption : caption;
        boolean busy = active;
        Runnable r = () -> {
            setText(text);
            setFont(getFont().deriveFont(busy ? Font.ITALIC : Font.PLAIN));
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
