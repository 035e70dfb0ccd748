/*
 * Working replacement for the host's font scaling (ingen.oasis.core.MainFontAdjust): scales a pixel
 * size by the ratio of the look and feel's label font to the 12 point base.
 */
package ingen.oasis.core;

import java.awt.Font;

import javax.swing.UIManager;

public class MainFontAdjust {

    public static int getRatio(int pixels) {
        Font font = UIManager.getFont("Label.font");
        int size = font == null ? 12 : font.getSize();
        return Math.round(pixels * size / 12f);
    }
}
