/*
 * Asks the user, through a modal dialog, whether a new receipt is consigned or resell. The static
 * getValue builds the dialog, shows it and reads the public retVal once the dialog closes. Each of
 * the three buttons stores its WarehouseTypes constant in retVal and disposes the window, and that
 * dispose is what ends the blocking show in getValue.
 */
package ingen.oasis.inventory;

import istad.swing.GUI;

/**
 * Modal dialog asking whether a new receipt is consigned or resell
 */
public class CreateReceipt extends javax.swing.JDialog
    implements WarehouseTypes
{
    private javax.swing.JButton cmdCancel;

    private javax.swing.JButton cmdConsignment;

    private javax.swing.JButton cmdResell;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JLabel lblQuestion;

    /**
     * Starts as NONE, so it stays NONE unless a button handler replaces it before the dialog
     * closes.
     */
    public int retVal = NONE;

    /**
     * CreateReceipt constructor.
     * @param parent the frame to center the dialog on
     */
    public CreateReceipt(java.awt.Frame parent)
    {
        super(parent);
        initComponents();

        GUI.centerWindowOnWindow(this, parent);

        // The modal flag takes effect at the setVisible call in getValue, which then blocks until
        // one of the button handlers disposes the dialog.
        setModal(true);
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        lblQuestion = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        cmdConsignment = new javax.swing.JButton();
        cmdResell = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // The title-bar close does nothing, so the user leaves the dialog through one of the three
        // buttons, each of which sets retVal before closing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("New Receipt");
        setAlwaysOnTop(true);
        setResizable(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(350, 30));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 7,
                7));

        lblQuestion.setText("Is this a consigned or resell reciept?");
        jPanel1.add(lblQuestion);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(350, 42));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 7,
                7));

        cmdConsignment.setText("Consignment");
        cmdConsignment.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdConsignmentActionPerformed(evt);
            }
        });

        jPanel2.add(cmdConsignment);

        cmdResell.setText("Resell");
        cmdResell.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdResellActionPerformed(evt);
            }
        });

        jPanel2.add(cmdResell);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel2.add(cmdCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Cancel stores NONE explicitly, giving the same result as if no choice had been made.
        retVal = NONE;
        dispose();
    }

    private void cmdConsignmentActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Each choice sets retVal before dispose, so the value is already in place when setVisible
        // returns in getValue.
        retVal = CONSIGNED;
        dispose();
    }

    private void cmdResellActionPerformed(java.awt.event.ActionEvent evt)
    {
        retVal = RESELL;
        dispose();
    }

    /**
     * Shows the dialog and returns the chosen receipt type
     * @param parent the frame to center the dialog on
     * @return 1 for consignment, 2 for resell, -1 if cancelled
     */
    public static int getValue(java.awt.Frame parent)
    {
        int nReturn = 0;
        CreateReceipt cw = new CreateReceipt(parent);
        if (cw != null)
        {
            // Blocks here because the dialog is modal; retVal is read only after a handler has set
            // it and called dispose.
            cw.setVisible(true);
            nReturn = cw.retVal;
        }
        return nReturn;
    }

}
