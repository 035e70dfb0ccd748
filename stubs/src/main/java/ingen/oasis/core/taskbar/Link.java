/*
 * Plain stand-in for the host's taskbar link (ingen.oasis.core.taskbar.Link): a borderless button
 * drawn as a hyperlink, indented by level.
 */
package ingen.oasis.core.taskbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.JButton;

public class Link extends JButton {

    public Link() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setHorizontalAlignment(LEFT);
        setForeground(new Color(0, 70, 160));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setMargin(new Insets(1, 2, 1, 2));
    }

    /** the caption, indented by 16 pixels a level */
    public void setCaption(String text, int indent) {
        setText(text);
        setMargin(new Insets(1, 2 + 16 * Math.max(0, indent), 1, 2));
    }

    public void setCaption(String text) {
        setText(text);
    }
}
