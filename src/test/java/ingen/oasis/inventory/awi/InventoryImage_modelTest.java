/*
 * Checks that InventoryImage_model serves a pick's Photo.png attachment scaled to the asked square
 * size, and the blank default image for anything else: a pick whose photo bytes do not decode, a
 * pick whose attachment has another name, or an object that is not a pick. It also checks the
 * identifiers built from a pick's DBID, PICKID and size, and that getImageFile turns such an
 * identifier back into a file: SVG text for the default when the flag is true, and an image
 * ImageIO can read for a photo.
 */
package ingen.oasis.inventory.awi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.inventory.TestData;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.sql.DBObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.Icon;
import org.junit.jupiter.api.Test;

/** Pick photos: a pick's photo attachment at the asked size, the default image otherwise. */
class InventoryImage_modelTest {

    @Test
    void picksGiveTheirPhotoOthersTheDefaultImageAndFilesFollowTheIdentifiers() throws Exception {
        UserContext uc = TestData.reset();
        BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Red is always 0xFF while green grows with x (at most 39*5=195) and blue with y
                // (at most 29*7=203), so no channel spills into the next and the red check at the
                // end holds at any scale.
                photo.setRGB(x, y, 0xFF0000 | x * 5 << 8 | y * 7);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        String pick = "INSERT INTO CHSC_WHSE_PICK (DBID, PICKID, STATUS) VALUES ('D1', ?, 0)";
        String att = "INSERT INTO CHSC_WHSE_PICK_ATTACHMENTS (DBID, PICKID, ATTACHMENTID, NAME, DATA)"
            + " VALUES ('D1', ?, 1, ?, ?)";
        TestData.exec(pick, 5);
        TestData.exec(att, 5, "Photo.png", png.toByteArray());
        TestData.exec(pick, 6);
        // Pick 6 has the right name but 100 zero bytes that cannot decode, so it must fall back to
        // the default.
        TestData.exec(att, 6, "Photo.png", new byte[100]);
        TestData.exec(pick, 7);
        // Pick 7 holds a valid PNG under another name, so the attachment name decides, not the
        // bytes.
        TestData.exec(att, 7, "Manual.pdf", png.toByteArray());

        InventoryImage_model model = new InventoryImage_model();
        model.setContext(uc);
        // The real PNG is longer than the 100-byte blob, so the two attachments also differ in
        // length.
        assertTrue(png.size() > 100);
        assertPhoto(true, model.getImage(pick(5), 64), 64);
        assertPhoto(false, model.getImage(pick(6), 32), 32);
        assertPhoto(false, model.getImage(pick(7), 32), 32);
        assertPhoto(false, model.getImage("not a pick", 16), 16);

        assertEquals("pick:D1:5:64", model.getImageIdentifier(pick(5), 64));
        assertEquals("part:9:16", model.getImageIdentifier("part:9", 16));
        // An object that is neither a pick nor a string gets the none identifier.
        assertEquals("pick:none:16", model.getImageIdentifier(42, 16));

        File svg = model.getImageFile("pick:none:16", true);
        assertTrue(Files.readString(svg.toPath()).contains("<svg"));
        // Size 48 was never asked through getImage, so the file is built from the identifier alone
        // and its width must follow the size in it.
        BufferedImage file = ImageIO.read(model.getImageFile("pick:D1:5:48", false));
        assertEquals(48, file.getWidth());
        // Alpha and red at the centre are both 0xFF because every source pixel is opaque with full
        // red.
        assertEquals(0xFF, file.getRGB(24, 15) >>> 24 & 0xFF);
        assertEquals(0xFF, file.getRGB(24, 15) >> 16 & 0xFF);
    }

    /**
     * Loads the pick row inserted above through the current login's connection.
     */
    private static CHSC_WHSE_PICK pick(int id) throws Exception {
        return DBObject.loadObject(UserLogin.getContext().getAnyConnection(), CHSC_WHSE_PICK.class,
            "SELECT * FROM CHSC_WHSE_PICK WHERE DBID = 'D1' AND PICKID = ?", id);
    }

    /** the icon is size x size and shows the photo (opaque) or the blank default image */
    private static void assertPhoto(boolean photo, Icon icon, int size) {
        assertEquals(size, icon.getIconWidth());
        assertEquals(size, icon.getIconHeight());
        // A transparent ARGB canvas: whatever the icon leaves unpainted keeps alpha 0, so the
        // centre's alpha tells a photo (0xFF) from the blank default (0).
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        assertEquals(photo ? 0xFF : 0, img.getRGB(size / 2, size / 2) >>> 24);
    }
}
