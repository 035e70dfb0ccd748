/*
 * Plain stand-in for the host's taskbar status text (ingen.oasis.core.taskbar.Text): a label, in
 * italics while active. Callable from any thread; the label changes on the event thread.
 */
package ingen.oasis.core.taskbar;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Text extends JLabel {

    private String caption = "";
    private boolean active;

    public Text() {
        super(" ");
    }

    public void setCaption(String caption) {
        this.caption = caption == null ? "" : caption;
        update();
    }

    /** italics while busy */
    public void setShowActive(boolean active) {
        this.active = active;
        update();
    }

    private void update() {
        // a blank caption keeps its line
        String text = caption.isEmpty() ? " " : caption;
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
