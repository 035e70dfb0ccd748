/*
 * Plain stand-in for the host's image loader (istad.chs.Icon): images by file name from the images
 * folder beside this class (blank placeholders here).
 */
package istad.chs;

import java.net.URL;

import javax.swing.ImageIcon;

public class Icon {

    /** the image, or null when there is none of that name */
    public static ImageIcon get(String name) {
        URL url = Icon.class.getResource("images/" + name);
        return url == null ? null : new ImageIcon(url);
    }
}
