/*
 * Plain stand-in for the host's taskbar check box (ingen.oasis.core.taskbar.CheckBox).
 */
package ingen.oasis.core.taskbar;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox {

    public CheckBox() {
        setOpaque(false);
    }

    public void setCaption(String caption) {
        setText(caption);
    }
}
