/*
 * Shows a modal dialog with two check boxes and returns, through getValue, which warehouse
 * inventory types the user wants created. The Create handler folds the two box states into one
 * WarehouseTypes constant in the public retVal and disposes the dialog, while Cancel stores NONE.
 * getValue blocks on setVisible until that dispose and then returns retVal.
 */
package ingen.oasis.inventory;

import istad.swing.GUI;

import javax.swing.JCheckBox;

/**
 * Modal dialog asking which inventory types of warehouse to create
 */
public class CreateWarehouses extends javax.swing.JDialog
    implements WarehouseTypes
{
    private JCheckBox chkConsigned;

    private JCheckBox chkResell;

    private javax.swing.JButton cmdCancel;

    private javax.swing.JButton cmdCreate;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel3;

    private javax.swing.JLabel lblQuestion;

    /**
     * Defaults to NONE; only the Create and Cancel handlers change it, and the title-bar close is
     * disabled so the window does not close from there.
     */
    public int retVal = NONE;

    /**
     * CreateWarehouses constructor.
     * @param parent the window to center the dialog on
     */
    public CreateWarehouses(java.awt.Window parent)
    {
        super(parent);
        initComponents();

        GUI.centerWindowOnWindow(this, parent);

        // The modal flag matters at the setVisible call in getValue, which does not return until a
        // handler disposes the dialog.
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
        cmdCreate = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        chkConsigned = new javax.swing.JCheckBox();
        chkResell = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Create Warehouse");
        setAlwaysOnTop(true);
        setResizable(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(350, 30));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 7,
                7));

        lblQuestion.setText("Create the following inventory types:");
        jPanel1.add(lblQuestion);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(350, 42));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 7,
                7));

        cmdCreate.setText("Create");
        cmdCreate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCreateActionPerformed(evt);
            }
        });

        jPanel2.add(cmdCreate);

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

        // The check-box panel fills the centre, between the question above and the buttons below.
        jPanel3.setPreferredSize(new java.awt.Dimension(350, 80));
        chkConsigned.setText("Consigned ");
        jPanel3.add(chkConsigned);

        chkResell.setText("Resell");
        jPanel3.add(chkResell);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * @param evt the cancel button event
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        retVal = NONE;
        dispose();
    }

    /**
     * Stores the selected warehouse types and closes the dialog
     * @param evt the create button event
     */
    private void cmdCreateActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Both boxes checked is tested first so it maps to CONSIGNED_RESELL instead of being
        // caught by a single-box branch; for example, Consigned alone gives CONSIGNED and Resell
        // alone gives RESELL.
        if (chkConsigned.isSelected() && chkResell.isSelected())
        {
            retVal = CONSIGNED_RESELL;
            dispose();
        }
        else if (chkConsigned.isSelected())
        {
            retVal = CONSIGNED;
            dispose();
        }
        else if (chkResell.isSelected())
        {
            retVal = RESELL;
            dispose();
        }
        else
        {
            // Pressing Create with neither box checked yields NONE, the same value as Cancel, so
            // the caller cannot tell the two apart.
            retVal = NONE;
            dispose();
        }
    }

    /**
     * Shows the dialog and returns the chosen warehouse types
     * @param parent the window to center the dialog on
     * @return 1 consigned, 2 resell, 3 both, -1 if none or cancelled
     */
    public static int getValue(java.awt.Window parent)
    {
        int nReturn = 0;
        CreateWarehouses cw = new CreateWarehouses(parent);
        if (cw != null)
        {
            // Blocks until the dialog is disposed, after which retVal holds the user's choice.
            cw.setVisible(true);
            nReturn = cw.retVal;
        }
        return nReturn;
    }
}
