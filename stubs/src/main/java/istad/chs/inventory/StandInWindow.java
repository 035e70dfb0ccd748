/*
 * Plain stand-in helper for the screens of other modules (the editors, dialogs and report prints the
 * inventory module opens): one small non-modal window titled after the screen, listing what the
 * screen was handed, and the selection dialog of the pickers. Nothing is shown when the JVM runs headless.
 */
package istad.chs.inventory;

import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class StandInWindow {

    private StandInWindow() {
    }

    /** opens the window on the event thread; returns at once, whatever thread calls */
    public static void show(Component parent, String title, String text) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Runnable open = () -> {
            // owned by the caller's window (or the active one), so a modal caller does not block it
            Window owner = parent == null ? KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow()
                    : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
            JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.MODELESS);
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            JTextArea area = new JTextArea(text, 16, 50);
            area.setEditable(false);
            area.setCaretPosition(0);
            dialog.getContentPane().add(new JScrollPane(area));
            dialog.pack();
            dialog.setLocationRelativeTo(owner);
            dialog.setVisible(true);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            open.run();
        } else {
            SwingUtilities.invokeLater(open);
        }
    }

    /** a record as text: the row's table and key, then every field with a value */
    public static String describe(Object record) {
        if (record == null) {
            return "(none)\n";
        }
        if (!(record instanceof DBObject)) {
            return record + "\n";
        }
        DBObject row = (DBObject) record;
        StringBuilder text = new StringBuilder(row.toString()).append('\n');
        for (int i = 0; i < row.getFieldCount(); i++) {
            if (row.getField(i) != null) {
                text.append("    ").append(row.getFieldName(i)).append(": ").append(row.getField(i)).append('\n');
            }
        }
        return text.toString();
    }

    /** a modal selection dialog over the list: the row chosen with OK (or a double-click), null on Cancel */
    public static <T> T pick(Component parent, String title, JList<T> list, int width) {
        JDialog dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title,
                Dialog.ModalityType.APPLICATION_MODAL);
        boolean[] ok = {false};
        JButton cmdOK = new JButton("OK");
        cmdOK.addActionListener(e -> {
            ok[0] = list.getSelectedValue() != null;
            dialog.dispose();
        });
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> dialog.dispose());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    cmdOK.doClick();
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cmdOK);
        buttons.add(cmdCancel);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(cmdOK);
        dialog.setSize(width, 350);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return ok[0] ? list.getSelectedValue() : null;
    }
}
