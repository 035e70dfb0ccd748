/*
 * Plain stand-in for the host's application icons (ingen.oasis.images.Icon): the same image sets as
 * the theme icons of norian.swing.images.Icon (blank placeholders here).
 */
package ingen.oasis.images;

import javax.swing.ImageIcon;

public class Icon {

    /** the icon at size x size pixels, or null when there is none of that name */
    public static ImageIcon getIcon(int size, String name) {
        return norian.swing.images.Icon.getIcon(size, name);
    }
}
