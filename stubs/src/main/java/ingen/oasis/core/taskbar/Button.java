/*
 * Plain stand-in for the host's taskbar push button (ingen.oasis.core.taskbar.Button).
 */
package ingen.oasis.core.taskbar;

import javax.swing.JButton;

public class Button extends JButton {

    public void setCaption(String caption) {
        setText(caption);
    }
}
