/*
 * Modal Swing dialog that shows the BOM stock status table and prints it. activate builds it over
 * the dialog or frame that owns the given component, restores a saved size and shows it; setValues
 * starts a background StockStatusBOMTable_thread. addTable installs a StockStatusBOMTable model in
 * the panel. Print asks for a printer and starts a StockStatusBOMPrint_thread for it. The field th
 * holds whichever worker was last started, so display and print never overlap, and setStatus
 * drives the progress bar and the Print button meanwhile.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;

import istad.chs.UserContext;
import istad.chs.swing.PrinterSelector;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class StockStatusBOMPrint_dialog extends JDialog 
{
    UserContext context;
    /**
     * The current worker thread, checked with isAlive before another is started.
     */
    Thread th = null;
    MFGStockStatusContext sc;
    IntegratedTable integratedTable;
    /**
     * The model is kept so the merge checkbox can switch its view; it is null until addTable runs.
     */
    StockStatusBOMTable SSBOMTable;

    public static void activate(Component cmp, UserContext context, MFGStockStatusContext sc)
    {
        StockStatusBOMPrint_dialog dlg = null;
        // The owner is looked for as an enclosing JDialog first, then as a JFrame; if neither
        // exists, no dialog is shown and nothing is reported.
        if (GUI.locateJDialog(cmp) != null)
            dlg = new StockStatusBOMPrint_dialog(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new StockStatusBOMPrint_dialog(GUI.locateJFrame(cmp));
        if (dlg != null)
        {
            try
            {
                // setValues runs before the dialog is shown, so the table worker is already
                // started when the window appears.
                dlg.setValues(context, sc);
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                GUI.addESCListener(dlg, dlg.cmdClose);
                dlg.setSize(MainFontAdjust.getRatio(500), MainFontAdjust.getRatio(400));
                // A size saved under this key overrides the font-scaled 500 by 400 default set
                // above; WindowClosed stores the size under the same key.
                Preferences.get("StockStatusBOMPrint_dialog.size", dlg);
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until it closes.
                dlg.setVisible(true);
            }
            catch (Exception ex)
            {
                Message.msg(cmp, "Error showing stock status", ex);
            }
        }
    }

    void setValues(UserContext context, MFGStockStatusContext sc)
    {
        this.context = context;
        this.sc = sc;
        // The progress bar and merge checkbox stay hidden until a status is set or a table is
        // added.
        pb.setVisible(false);
        cbxCombineItems.setVisible(false);
        displayTable();
    }

    public UserContext getContext()
    {
        return context;
    }

    public void displayTable()
    {
        // A call while a worker is alive is ignored. Print stays disabled until setStatus(null,
        // ...) or setOKButton(true) enables it again.
        if (th == null || !th.isAlive())
        {
            cmdOk.setEnabled(false);
            th = new Thread(new StockStatusBOMTable_thread(this, sc), "Display Stock Status");
            th.start();
        }
    }

    public void print()
    {
        if (th == null || !th.isAlive())
        {
            // A null printer starts nothing and leaves the Print button as it was.
            String strPrinter = cmdPrinter.getPrinter(this);
            if (strPrinter != null)
            {
                cmdOk.setEnabled(false);
                th = new Thread(new StockStatusBOMPrint_thread(this, sc, strPrinter), "Display Stock Status");
                th.start();
            }
        }
    }

    public void addTable(StockStatusBOMTable table)
    {
        SSBOMTable = table;
        integratedTable = new IntegratedTable();
        integratedTable.setModel(table);
        integratedTable.rightSize();        
        pnlTable.add(integratedTable, BorderLayout.CENTER);
        cbxCombineItems.setVisible(true);
        cbxCombineItems.setSelected(true);
        // doClick toggles the box, so after setSelected(true) it ends up unselected and its
        // listener calls resetToBOM, which shows the full BOM first.
        cbxCombineItems.doClick();
    }

    public void resizeTable()
    {
        integratedTable.rightSize();
    }

    public String getNotes()
    {
        return taNotes.getText();
    }

    public void mergeItems()
    {
        // The model switches its row view and fires its listeners so the table redraws; revalidate
        // and repaint then refresh the panel, because the row count may change.
        SSBOMTable.setToMergedBOM();
        SSBOMTable.fireListeners();
        pnlTable.revalidate();
        pnlTable.repaint();
    }

    public void resetToBOM()
    {
        SSBOMTable.setToFullBOM();
        SSBOMTable.fireListeners();
        pnlTable.revalidate();
        pnlTable.repaint();
    }
    /**
     * Sets the status and a completion number.
     * @param message
     * @param nPercent 
     */
    public void setStatus(String message, int nPercent)
    {
        // A null message ends a run: the bar is hidden and Print is enabled again. Otherwise
        // nPercent is measured against a fixed maximum of 100, so 90 fills nine tenths of the bar,
        // and Print stays disabled.
        if (message == null)
        {
            pb.setVisible(false);
            cmdOk.setEnabled(true);
        }
        else
        {
            pb.setStringPainted(true);
            pb.setString(message);
            pb.setMaximum(100);
            pb.setValue(nPercent);
            pb.setVisible(true);
            cmdOk.setEnabled(false);
        }
    }

    public void setOKButton(boolean bValue)
    {
        cmdOk.setEnabled(bValue);
    }
    /** 
     * Creates new form StockStatusBOMPrint_dialog
     * @param parent
     */
    public StockStatusBOMPrint_dialog(JDialog parent) 
    {
        // Created non-modal here, but initComponents then sets it modal before it can be shown.
        super(parent, false);
        initComponents();
    }
    /** 
     * Creates new form StockStatusBOMPrint_dialog
     * @param parent
     */
    public StockStatusBOMPrint_dialog(JFrame parent) 
    {
        super(parent, false);
        initComponents();
    }

    private void initComponents() // GEN-BEGIN:initComponents
    {
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        cmdPrinter = new PrinterSelector();
        pnlTable = new JPanel();
        cbxCombineItems = new JCheckBox();
        pb = new JProgressBar();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        taNotes = new JTextArea();
        jPanel1 = new JPanel();
        cmdOk = new JButton();
        cmdClose = new JButton();

        // Disposing on close makes windowClosed fire, which saves the size.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Print BOM Stock Status");
        setModal(true);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                StockStatusBOMPrint_dialog.this.WindowClosed(evt);
            }
        });

        // Tabs sit on the right. Inventory holds the printer selector, table, merge box and
        // progress bar; Notes holds the text area read by getNotes.
        jTabbedPane1.setTabPlacement(JTabbedPane.RIGHT);
        jPanel5.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.LINE_AXIS));

        jPanel4.add(cmdPrinter);

        jPanel3.add(jPanel4);

        jPanel2.add(jPanel3, BorderLayout.NORTH);

        pnlTable.setLayout(new BorderLayout());

        // The listener picks the view from the box's state after the click: selected means merged,
        // unselected means full BOM.
        cbxCombineItems.setText("Merge Identical Part Numbers");
        cbxCombineItems.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                StockStatusBOMPrint_dialog.this.cbxCombineItemsActionPerformed(evt);
            }
        });

        pnlTable.add(cbxCombineItems, BorderLayout.SOUTH);

        jPanel2.add(pnlTable, BorderLayout.CENTER);

        jPanel2.add(pb, BorderLayout.SOUTH);

        jPanel5.add(jPanel2, BorderLayout.CENTER);

        jTabbedPane1.addTab("Inventory", jPanel5);

        jPanel6.setLayout(new BorderLayout());

        taNotes.setColumns(20);
        taNotes.setRows(5);
        jScrollPane1.setViewportView(taNotes);

        jPanel6.add(jScrollPane1, BorderLayout.CENTER);

        jTabbedPane1.addTab("Notes", jPanel6);

        getContentPane().add(jTabbedPane1, BorderLayout.NORTH);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Print");
        cmdOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                StockStatusBOMPrint_dialog.this.cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdClose.setText("Close");
        cmdClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                StockStatusBOMPrint_dialog.this.cmdCloseActionPerformed(evt);
            }
        });

        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }// GEN-END:initComponents

    private void cmdCloseActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCloseActionPerformed
    {//GEN-HEADEREND:event_cmdCloseActionPerformed
        // dispose also fires windowClosed, so closing with the button saves the size too.
        dispose();
    }//GEN-LAST:event_cmdCloseActionPerformed

    private void cmdOkActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
    {//GEN-HEADEREND:event_cmdOkActionPerformed
        print();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void WindowClosed(WindowEvent evt)//GEN-FIRST:event_WindowClosed
    {//GEN-HEADEREND:event_WindowClosed
        Preferences.set("StockStatusBOMPrint_dialog.size", this);
    }//GEN-LAST:event_WindowClosed

    private void cbxCombineItemsActionPerformed(ActionEvent evt)//GEN-FIRST:event_cbxCombineItemsActionPerformed
    {//GEN-HEADEREND:event_cbxCombineItemsActionPerformed
        if (cbxCombineItems.isSelected())
            mergeItems();
        else
            resetToBOM();
    }//GEN-LAST:event_cbxCombineItemsActionPerformed
    // GEN-BEGIN:variables
    private JButton cmdClose;
    private JButton cmdOk;
    private PrinterSelector cmdPrinter;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private JProgressBar pb;
    private JPanel pnlTable;
    private JCheckBox cbxCombineItems;
    private JTextArea taNotes;
    // GEN-END:variables
    
}
