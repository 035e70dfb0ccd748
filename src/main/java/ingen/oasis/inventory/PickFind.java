/*
 * Shows a modal dialog where the user searches for pick tickets, and hands the results back to the
 * caller. activate finds an owner window, builds the dialog, packs and centres it, then shows it.
 * Because the dialog is modal, setVisible returns only once the dialog is disposed, and activate
 * then reads picks. The Ok handler runs the search through the embedded PickFindPanel and stores
 * the array in picks before disposing. Cancel, or ESC through the same button, disposes the dialog
 * and leaves picks null.
 */
package ingen.oasis.inventory;

import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PickFind extends JDialog {
    /**
     * Result returned by activate; it stays null unless a search started from Ok finished without
     * throwing.
     */
    CHSC_WHSE_PICK[]    picks = null;
    BorderLayout        borderLayout1 = new BorderLayout();
    JPanel              jPanel1 = new JPanel();
    PickFindPanel       pnlFind = new PickFindPanel();
    JButton             cmdCancel = new JButton();
    JButton             cmdOk = new JButton();
    FlowLayout          flowLayout1 = new FlowLayout();

    public static CHSC_WHSE_PICK[] activate(Component cmp) {
        PickFind dlg = null;

        // An enclosing dialog is preferred over a frame as owner; if neither is found, no dialog
        // is built and activate returns null.
        if (GUI.locateJDialog(cmp) != null)
            dlg = new PickFind(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new PickFind(GUI.locateJFrame(cmp));

        if (dlg != null) {
            dlg.pack();
            GUI.centerWindowOnWindow(dlg, cmp);
            // Blocks until the dialog is disposed, because jbInit made it modal; only then is
            // picks read.
            dlg.setVisible(true);
            return dlg.picks;
        }
        else
            return null;
    }
    public PickFind(JDialog dlg) {
        super(dlg);
        // Any exception from jbInit is only printed, so activate still shows and returns a dialog
        // that may be incompletely set up.
        try {
            jbInit();
            // Enter fires Ok and ESC is routed to Cancel, so both keys end in the same handlers as
            // the buttons.
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public PickFind(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cmdCancel_actionPerformed(e);
                }
            });
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cmdOk_actionPerformed(e);
                }
            });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        // Modality is what lets activate read picks straight after setVisible.
        this.setModal(true);
        this.setTitle("Find pick tickets");
        this.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    this_windowOpened(e);
                }
            });
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(cmdOk, null);
        jPanel1.add(cmdCancel, null);
        this.getContentPane().add(pnlFind, BorderLayout.CENTER);
    }

    void this_windowOpened(WindowEvent e) {
        // The focus request is queued on the event thread so that it runs after the window-opened
        // event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    pnlFind.requestFocus();
                }
            });
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * picks is set and the dialog closed only when the search succeeds. On an error the dialog
     * stays open for another try.
     */
    void cmdOk_actionPerformed(ActionEvent e) {
        try {
            // The cast relies on PickFindPanel.doFind actually returning a CHSC_WHSE_PICK array,
            // although its declared type is DBObject[].
            this.picks = (CHSC_WHSE_PICK[])pnlFind.doFind(pnlFind.getContext());
            this.dispose();
        } catch (Exception ex) {
            Message.msg(this, "Error looking up pick tickets", ex);
        }
    }
}
