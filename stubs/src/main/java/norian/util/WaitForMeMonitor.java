/*
 * Working replacement for the utility library's progress monitor (norian.util.WaitForMeMonitor): a panel
 * with a progress bar and a status line that a background job updates through setStatus; whoever
 * starts the job shows the panel. Safe to call from any thread.
 */
package norian.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitForMeMonitor extends JPanel {

    private final JProgressBar bar = new JProgressBar(0, 100);
    private final JLabel status = new JLabel(" ");

    public WaitForMeMonitor() {
        super(new BorderLayout(5, 5));
        bar.setStringPainted(true);
        add(status, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
    }

    /** percent done (0 to 100) and what is being done */
    public void setStatus(int percent, String text) {
        SwingUtilities.invokeLater(() -> {
            bar.setValue(Math.max(0, Math.min(100, percent)));
            status.setText(text == null || text.isEmpty() ? " " : text);
        });
    }
}
