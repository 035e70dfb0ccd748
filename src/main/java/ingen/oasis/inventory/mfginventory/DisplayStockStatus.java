/*
 * Non-modal dialog that looks up one part's stock status from a chosen manufacturer. activate
 * builds it over the owning dialog or frame, and setValues stores the user context and fills the
 * manufacturer list. The Update button starts a background worker that reads the selection, runs
 * the request and calls back into setStatus and showResults. The last successful result is kept
 * for printing, and the window size is restored from and saved to preferences under one key.
 */
package ingen.oasis.inventory.mfginventory;

import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.inventory.MFGStockStatusContext_Request;
import ingen.oasis.interapp.inventory.Specialization;

import istad.chs.UserContext;
import istad.chs.plu.display.LabeledPartDropDown;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.swing.QuickPrint;
import istad.swing.GUI;
import istad.swing.LabeledComboBox;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class DisplayStockStatus extends JDialog
{
	/**
	 * Set by setValues. The worker, the manufacturer lookup and printing all use it, so setValues
	 * must run before the dialog is used.
	 */
	UserContext context;
	/**
	 * The single worker thread; update checks it so that only one lookup runs at a time.
	 */
	Thread th = null;
	/**
	 * Result of the last lookup that returned data, or null; print reads it and showResults resets
	 * it.
	 */
	MFGStockStatusContext scLast;

	public static void activate(Component cmp, UserContext context, String strManufacturerID, String strPartNumber)
	{
		DisplayStockStatus dlg = null;
		
		// The nearest enclosing dialog is preferred over a frame as the owner. If the component
		// has neither, no dialog is created and the call does nothing.
		if(GUI.locateJDialog(cmp) != null)
		{
			dlg = new DisplayStockStatus(GUI.locateJDialog(cmp));
		}
		else if(GUI.locateJFrame(cmp) != null)
		{
			dlg = new DisplayStockStatus(GUI.locateJFrame(cmp));
		}
		
		if(dlg != null)
		{
			try
			{
				dlg.setValues(context, strManufacturerID, strPartNumber);
				dlg.getRootPane().setDefaultButton(dlg.cmdUpdate);
				GUI.addESCListener(dlg, dlg.cmdClose);
				// 640 by 480 is the fallback size; the saved preference, stored when the window
				// closes, replaces it when present.
				dlg.setSize(640, 480);
				Preferences.get("DisplayStockStatus.size", dlg);
				GUI.centerWindowOnWindow(dlg, cmp);
				dlg.setVisible(true);
			}
			catch(Exception ex)
			{
				// Any failure while filling or showing the dialog is reported against the caller's
				// component instead of being thrown.
				Message.msg(cmp, "Error showing stock status",ex);
			}
		}
	}
	
	public UserContext getContext()
	{
		return context;
	}
	
	public void clearResults()
	{
		// Removes only the result rows; scLast is left as it is.
		pnlContent.removeAll();
	}
	
	void setValues(UserContext context, String strManufacturerID, String strPartNumber) throws Exception
	{
		this.context = context;
		
		tfPart.setValues(context, null, false);
		tfPart.setValue(strPartNumber);
		// Links the part drop-down to the manufacturer combo box.
		tfPart.setField(cmbBrand.getCMB());
		
		GUI.setStandardScroll(sp);
		
		// The scroll pane header shows the item and warehouse header row above the result rows.
		sp.setColumnHeaderView(new DisplayStockStatus_ItemWarehouse());
		
		// Look at known manufacturers and see if we can add any of them to get stock status
		
		CHSC_MANUFACTURERS mfgSelected = null;
		
		// A manufacturer tied to a registered specialization is offered only if its specialization
		// exists and reports stock status. The one whose ID matches the requested ID is
		// preselected; otherwise the combo keeps its default selection.
		Enumeration<String> e = Specialization.getRegisteredManufacturerIDs();
		
		while(e.hasMoreElements())
		{
			String strSpecialization = e.nextElement();
			
			CHSC_MANUFACTURERS mfgs[] = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersForSpecialization(context, strSpecialization);
			
			for(int i = 0; i < mfgs.length; i++)
			{
				CHSC_MANUFACTURERS mfg = mfgs[i];
				
				Specialization spec = Specialization.getManufacturerSpecialization(context, mfg.getManufacturerID());
				
				if(spec != null)
				{
					if(spec.hasStockStatus(context, mfg.getManufacturerID()))
					{
						cmbBrand.addItem(mfg);
						
						if(strManufacturerID.equals(mfg.getManufacturerID()))
							mfgSelected = mfg;
					}
				}
			}
		}
		
		if(mfgSelected != null)
			cmbBrand.setValue(mfgSelected);
		
		// The progress bar stays hidden until a lookup starts.
		pb.setVisible(false);
	}
	
	public void update()
	{
		// A new worker starts only when none has run yet or the previous one has finished. Update
		// is disabled here and re-enabled by setStatus(null, ...) from the worker.
		if(th == null || !th.isAlive())
		{
			cmdUpdate.setEnabled(false);
			th = new Thread(new DisplayStockStatus_thread(this), "Display Stock Status");
			th.start();
		}
	}
	
	public Specialization getSelectedSpecialization()
	{
		Specialization spec = null;
		
		// Returns null when the selected item is not a manufacturer, for example when nothing is
		// selected.
		if(cmbBrand.getSelectedItem() instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)cmbBrand.getSelectedItem();
			
			spec = Specialization.getManufacturerSpecialization(context, mfg.getManufacturerID());
		}
		
		return spec;
	}
	
	public String getSelectedManufacturerID()
	{
		String strManufacturerID = null;
		
		if(cmbBrand.getSelectedItem() instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)cmbBrand.getSelectedItem();
			
			strManufacturerID = mfg.getManufacturerID();
		}
		
		return strManufacturerID;
	}
	
	public void showResults(MFGStockStatusContext sc) throws SQLException
	{
		// Cleared first so that a failed or empty lookup leaves nothing to print.
		scLast = null;
		
		pnlContent.removeAll();
		
		if(sc == null)
		{
			pnlContent.add(new JLabel("No information available."));
		}
		else
		{
			Iterator<MFGStockStatusContext_Request> i = sc.getRequests().iterator();
			
			while(i.hasNext())
			{
				MFGStockStatusContext_Request r = i.next();
				// One row component per request, stacked vertically in the content panel.
				pnlContent.add(new DisplayStockStatus_Item(sc.getContext(), r));
			}
			
			scLast = sc;
		}
	}
	
	public String getPartNumber()
	{
		return tfPart.getValue();
	}
	
	public void setStatus(String str, int nPercent)
	{
		// A null message ends a lookup: the bar is hidden and Update is re-enabled. Otherwise the
		// bar shows the message and nPercent on a 0 to 100 scale (20 fills a fifth), and Update
		// stays disabled.
		if(str == null)
		{
			pb.setVisible(false);
			cmdUpdate.setEnabled(true);
		}
		else
		{
			pb.setStringPainted(true);
			pb.setString(str);
			pb.setMaximum(100);
			pb.setValue(nPercent);
			pb.setVisible(true);
			
			cmdUpdate.setEnabled(false);
		}
	}
	
	public void print()
	{
		try
		{
			if(scLast == null)
			{
				Message.msg(this, "Nothing to print", "Enter a catalog number and press 'Update'");
			}
			else
			{
				// Printing goes ahead only when the quick-print prompt returns a printer name.
				String strPrinter = QuickPrint.activate(this, "Print Stock Status");
				
				if(strPrinter != null)
				{
					StockStatusItemPrint ssip = new StockStatusItemPrint(context, scLast);
					ssip.print(this, strPrinter);
				}
			}
		}
		catch(Exception ex)
		{
			Message.msg(this, "Error printing stock status", ex);
		}
	}

	public DisplayStockStatus(JDialog parent)
	{
		// false makes the dialog non-modal, so activate returns while the dialog stays open and
		// the worker can keep updating it.
		super(parent, false);
		initComponents();
	}
	
	public DisplayStockStatus(JFrame parent)
	{
		super(parent, false);
		initComponents();
	}
	
	private void initComponents()
	{
		jPanel1 = new JPanel();
		cmdClose = new JButton();
		cmdPrint = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		tfPart = new LabeledPartDropDown();
		cmdUpdate = new JButton();
		jPanel4 = new JPanel();
		cmbBrand = new LabeledComboBox();
		pb = new JProgressBar();
		sp = new JScrollPane();
		jPanel5 = new JPanel();
		pnlContent = new JPanel();

		// Disposing on close fires windowClosed, which saves the size.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Manufacturer Stock Status");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent evt)
			{
				DisplayStockStatus.this.windowClosed(evt);
			}
		});

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		cmdClose.setText("Close");
		cmdClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdCloseActionPerformed(evt);
			}
		});

		jPanel1.add(cmdClose);

		cmdPrint.setText("Print");
		cmdPrint.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdPrintActionPerformed(evt);
			}
		});

		jPanel1.add(cmdPrint);

		getContentPane().add(jPanel1, BorderLayout.PAGE_END);

		// One column holds the part row, the manufacturer row and the progress bar, stacked at the
		// top.
		jPanel2.setLayout(new GridLayout(0, 1));

		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		tfPart.setCaption(" Catalog Number:  ");
		jPanel3.add(tfPart);

		cmdUpdate.setText("update");
		cmdUpdate.setMargin(new Insets(0, 0, 0, 0));
		cmdUpdate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdUpdateActionPerformed(evt);
			}
		});

		jPanel3.add(cmdUpdate);

		jPanel2.add(jPanel3);

		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		cmbBrand.setCaption(" Manufacturer:  ");
		jPanel4.add(cmbBrand);

		jPanel2.add(jPanel4);
		jPanel2.add(pb);

		getContentPane().add(jPanel2, BorderLayout.PAGE_START);

		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Results stack vertically inside a left-aligned flow panel, which is what the scroll pane
		// shows.
		pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));
		jPanel5.add(pnlContent);

		sp.setViewportView(jPanel5);

		getContentPane().add(sp, BorderLayout.CENTER);

		pack();
	}
	
	private void cmdCloseActionPerformed(ActionEvent evt)
	{
		dispose();
	}

	private void windowClosed(WindowEvent evt)
	{
		Preferences.set("DisplayStockStatus.size", this);
	}

	private void cmdUpdateActionPerformed(ActionEvent evt)
	{
		update();
	}

	private void cmdPrintActionPerformed(ActionEvent evt)
	{
		print();
	}
	// Variables declaration - do not modify
	private LabeledComboBox cmbBrand;
	private JButton cmdClose;
	private JButton cmdPrint;
	private JButton cmdUpdate;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JProgressBar pb;
	private JPanel pnlContent;
	private JScrollPane sp;
	private LabeledPartDropDown tfPart;
	// End of variables declaration
}
