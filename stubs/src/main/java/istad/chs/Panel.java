/*
 * Plain stand-in for the host's main-panel base (istad.chs.Panel): what an application's getPanel()
 * returns for the host to put in its frame.
 */
package istad.chs;

import javax.swing.JPanel;

public class Panel extends JPanel {
}
