/*
 * Plain stand-in for the host's AWI image provider (ingen.oasis.core.awi.PhotoImage_model): an
 * object's image is the subclass's base image, else its default image, at the size asked; image files
 * are PNGs in a folder under the temporary directory.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class PhotoImage_model {

    public abstract Icon getImage(Object object, int size) throws Exception;

    public abstract String getImageIdentifier(Object object, int size) throws Exception;

    public abstract File getImageFile(String identifier, boolean browser) throws Exception;

    /** the stored image of the object, or null */
    protected ImageIcon getBaseImage(UserContext context, int type, String dbid, int id, int size) throws Exception {
        return null;
    }

    /** the image of objects without one, or null */
    protected ImageIcon getDefaultImage(int type, int size) {
        return null;
    }

    /** the object's image (or the default one) scaled to size x size, null when there is neither */
    public ImageIcon getAsImage(UserContext context, int type, String dbid, int id, int size) throws Exception {
        ImageIcon icon = getBaseImage(context, type, dbid, id, size);
        if (icon == null) {
            icon = getDefaultImage(type, size);
        }
        if (icon == null || icon.getIconWidth() == size && icon.getIconHeight() == size) {
            return icon;
        }
        return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    /** the folder of the image files */
    public File getImageFolder() {
        File folder = new File(System.getProperty("java.io.tmpdir"), "oasis-images");
        folder.mkdirs();
        return folder;
    }

    /** the object's image as a PNG file in the image folder, null when there is no image */
    public File getAsFile(UserContext context, int type, String dbid, int id, int size) throws Exception {
        ImageIcon icon = getAsImage(context, type, dbid, id, size);
        if (icon == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        File file = new File(getImageFolder(), "Photo_" + type + "_" + dbid.replaceAll("[^A-Za-z0-9]", "_")
                + "_" + id + "_" + size + ".png");
        ImageIO.write(img, "png", file);
        return file;
    }
}
