/*
 * Plain stand-in for the host's SVG image set (ingen.oasis.images.oasis4): the art of a name is
 * oasis4/NAME.svg beside this class. The art here is a blank placeholder, so an icon drawn from it is
 * a blank (transparent) image of the size asked.
 */
package ingen.oasis.images;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class oasis4 {

    private static final oasis4 INSTANCE = new oasis4();

    public static oasis4 getInstance() {
        return INSTANCE;
    }

    /** the SVG text of the name, null when there is none */
    public InputStream getResourceAsStream(String name) {
        return oasis4.class.getResourceAsStream("oasis4/" + name + ".svg");
    }

    /** the name's icon at size x size pixels, null when there is no such art */
    public static ImageIcon getIcon(int size, String name) {
        if (oasis4.class.getResource("oasis4/" + name + ".svg") == null) {
            return null;
        }
        return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
    }
}
