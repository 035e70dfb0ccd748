/*
 * Plain stand-in for the host's application icons (ingen.oasis.images.Icon): "set:name" is the image
 * set/name.png beside this class (blank placeholders here), scaled to the size asked.
 */
package ingen.oasis.images;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class Icon {

    /** the icon at size x size pixels, or null when there is none of that name */
    public static ImageIcon getIcon(int size, String name) {
        URL url = Icon.class.getResource(name.replace(':', '/') + ".png");
        if (url == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        if (icon.getIconWidth() == size && icon.getIconHeight() == size) {
            return icon;
        }
        return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}
