/*
 * Plain stand-in for the host's application entry (ingen.oasis.core.IApplication): what the host's
 * launcher shows for a module and opens.
 */
package ingen.oasis.core;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public interface IApplication {
    String toString();

    /** unique name, not localized */
    String getName();

    String getDisplayName();

    boolean isBold();

    /** true when the user may open the application */
    boolean hasSecurity(UserContext context);

    ImageIcon getIcon(int size);

    /** the application's main panel, a new one per call */
    Panel getPanel();
}
