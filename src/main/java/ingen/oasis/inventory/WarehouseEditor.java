/*
 * A window for editing the consignment and resell warehouse rows, each of which may be present or
 * absent. The constructor gets a user context, then getWarehouses loads at most one row of each
 * type or offers to create them. Only if that succeeds does it build the window, add one tab per
 * row, fill the General fields and show the frame; the components must exist before the tab and
 * fill steps touch them. The General tab's fields are shared: setValues reads from the consigned
 * row if present, otherwise from the resell row, and getValues writes the same values into every
 * loaded row. Saving and closing both run getValues first, then the tab saves, the row saves and a
 * single commit.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.inventory.reports.InventoryStatusReport;

import istad.chs.Icon;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.swing.GUI;
import istad.swing.LabeledComboBox;
import istad.swing.LabeledDateField;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The editor for consignment warehouse. This editor currently supports only one consignment warehouse.
 * It creates a database entry if none exist and allows the user to work with a warehouse.
 * This class needs to be made smarter if more than one warehouse/consigner needs to be worked
 * with. For now, only one warehouse is worked with.
 * 
 */
public class WarehouseEditor extends JFrame
		implements WarehouseTypes
{
	/** Consignment warehouse object. May be null */
	public CHSC_WAREHOUSE consigned;
	/** Resell warehouse object. May be null */
	public CHSC_WAREHOUSE resell;
	/**
	 * Obtained in the constructor before anything else; every database call here uses its
	 * connection and its commit.
	 */
	UserContext context;
	/**
	 * Null until a consigned tab is built, either at startup or from the Tools menu; close, save
	 * and audit test it before use.
	 */
	ConsignedTab pnlConsigned;
	ResellTab pnlResell;

	/**
	 * Instantiates this class and calls {@link #initComponents() } and
	 * {@link #addWarehouseTabs()}.
	 */
	WarehouseEditor(Component parent)
	{
		try
		{
		 	context = UserLogin.getContext(this, 131072, 4);

			if (getWarehouses())
			{
			 	initComponents();

				addWarehouseTabs();

				setValues();

				GUI.centerWindowOnWindow(this, parent);
				setVisible(true);
			}
			else
			{
				dispose();
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Failed to start warehouse edior",
					ex);
		}

	}

	/**
	 * Creates and shows the warehouse window.
	 * @param parent The parent if any, may be null.
	 */
	public static void edit(Component parent)
	{
		new WarehouseEditor(parent);
	}

	/**
	 * Opens the editor and switches to a specific part number on a specific warehouse.
	 * Enter a null value to only switch into a particular warehouse.
	 * @param strWhseID The warehouse to be switched to.
	 * @param strPartNumber The part number to switch to. May be null. 
	 */
	public static void editAtPart(Component parent, String strWhseID,
			String strPartNumber)
	{
		WarehouseEditor ed = new WarehouseEditor(parent);
		//Switch to the tab.
		ed.goToTab(strWhseID, strPartNumber);
	}

	/**
	 * Builds every component and menu with both create items disabled; addWarehouseTabs enables
	 * them later, which is why it must run after this method.
	 */
	private void initComponents()
	{
		tabPane = new JTabbedPane();
		pnlGeneral = new JPanel();
		jPanel3 = new JPanel();
		jPanel2 = new JPanel();
		tfName = new LabeledField();
		cmbLocation = new LabeledComboBox();
		dfLastInv = new LabeledDateField();
		dfNextInv = new LabeledDateField();
		jPanel4 = new JPanel();
		jPanel5 = new JPanel();
		tfShipLine1 = new LabeledField();
		tfShipLine2 = new LabeledField();
		jPanel6 = new JPanel();
		tfShipCity = new LabeledField();
		tfShipState = new JTextField();
		tfShipZip = new JTextField();
		tfShipCountry = new LabeledField();
		jPanel1 = new JPanel();
		cmdOK = new JButton();
		cmdCancel = new JButton();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		miSave = new JMenuItem();
		miPrint = new JMenuItem();
		jSeparator1 = new JSeparator();
		miClose = new JMenuItem();
		jMenu2 = new JMenu();
		miAuditItems = new JMenuItem();
		jMenu3 = new JMenu();
		miAddConsignmentWhse = new JMenuItem();
		miAddResellWhse = new JMenuItem();

		// Closing through the title bar does nothing by itself; the listener below sends it to
		// close(), which may keep the window open if the user declines or a save fails.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle("Warehouse Editor");
		setIconImage(Icon.get("InventoryIcon.gif").getImage());
		setMinimumSize(new Dimension(800, 250));
		setPreferredSize(new Dimension(850, 500));
		setSize(new Dimension(850, 500));
		addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowClosing(WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});

		tabPane.setPreferredSize(new Dimension(800, 500));

		pnlGeneral.setPreferredSize(new Dimension(750, 130));
		pnlGeneral.setLayout(new BoxLayout(pnlGeneral, BoxLayout.LINE_AXIS));

		jPanel3.setMinimumSize(new Dimension(375, 134));
		jPanel3.setPreferredSize(new Dimension(375, 130));

		jPanel2.setLayout(new GridBagLayout());

		tfName.setCaption("Name: ");
		tfName.setColumns(18);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel2.add(tfName, gridBagConstraints);

		cmbLocation.setCaption("Location ID: ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel2.add(cmbLocation, gridBagConstraints);

		dfLastInv.setCaption("Last Inventory:");
		// Shown read-only, yet getValues still copies its date back into each row on every save.
		dfLastInv.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel2.add(dfLastInv, gridBagConstraints);

		dfNextInv.setCaption("Next Inventory: ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel2.add(dfNextInv, gridBagConstraints);

		jPanel3.add(jPanel2);

		pnlGeneral.add(jPanel3);

		jPanel4.setPreferredSize(new Dimension(450, 180));

		jPanel5.setBorder(BorderFactory.createTitledBorder("Ship Address"));
		jPanel5.setMinimumSize(new Dimension(200, 127));
		jPanel5.setPreferredSize(new Dimension(425, 175));
		jPanel5.setVerifyInputWhenFocusTarget(false);
		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.PAGE_AXIS));

		tfShipLine1.setCaption("Line1: ");
		tfShipLine1.setColumns(18);
		jPanel5.add(tfShipLine1);

		tfShipLine2.setCaption("Line2: ");
		tfShipLine2.setColumns(18);
		jPanel5.add(tfShipLine2);

		tfShipCity.setCaption("City/State/Zip: ");
		tfShipCity.setColumns(8);
		jPanel6.add(tfShipCity);

		// State and zip are plain text fields without captions, placed beside the city field so
		// the one "City/State/Zip" caption labels all three.
		tfShipState.setColumns(4);
		jPanel6.add(tfShipState);

		tfShipZip.setColumns(5);
		jPanel6.add(tfShipZip);

		jPanel5.add(jPanel6);

		tfShipCountry.setCaption("Country: ");
		tfShipCountry.setColumns(10);
		jPanel5.add(tfShipCountry);

		jPanel4.add(jPanel5);

		pnlGeneral.add(jPanel4);

		tabPane.addTab("General", pnlGeneral);

		getContentPane().add(tabPane, BorderLayout.CENTER);

		jPanel1.setPreferredSize(new Dimension(600, 42));
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 7, 7));

		cmdOK.setText("OK");
		cmdOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdOKActionPerformed(evt);
			}
		});
		jPanel1.add(cmdOK);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}
		});
		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		jMenu1.setText("File");

		miSave.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		miSave.setIcon(norian.swing.images.Icon.getIcon(24, "o5:diskette"));
		miSave.setText("Save");
		miSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miSaveActionPerformed(evt);
			}
		});
		jMenu1.add(miSave);

		miPrint.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
		miPrint.setIcon(norian.swing.images.Icon.getIcon(24, "o5:printer"));
		miPrint.setText("Print");
		miPrint.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miPrintActionPerformed(evt);
			}
		});
		jMenu1.add(miPrint);
		jMenu1.add(jSeparator1);

		miClose.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK));
		miClose.setText("Close");
		miClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miCloseActionPerformed(evt);
			}
		});
		jMenu1.add(miClose);

		jMenuBar1.add(jMenu1);

		jMenu2.setText("Edit");

		miAuditItems.setIcon(norian.swing.images.Icon.getIcon(24, "o5:add"));
		miAuditItems.setText("Audit Items");
		miAuditItems.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miAuditItemsActionPerformed(evt);
			}
		});
		jMenu2.add(miAuditItems);

		jMenuBar1.add(jMenu2);

		jMenu3.setText("Tools");

		miAddConsignmentWhse.setText("Create Consignment Tab");
		miAddConsignmentWhse.setEnabled(false);
		miAddConsignmentWhse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miAddConsignmentWhseActionPerformed(evt);
			}
		});
		jMenu3.add(miAddConsignmentWhse);

		miAddResellWhse.setText("Create Resell Tab");
		miAddResellWhse.setEnabled(false);
		miAddResellWhse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				miAddResellWhseActionPerformed(evt);
			}
		});
		jMenu3.add(miAddResellWhse);

		jMenuBar1.add(jMenu3);

		setJMenuBar(jMenuBar1);

		pack();
	}

	private void cmdCancelActionPerformed(ActionEvent evt)
	{
		close();
	}

	/**
	 * The window stays open when save reports a failure, so the user can correct the input and try
	 * again.
	 */
	private void cmdOKActionPerformed(ActionEvent evt)
	{
		if (save())
			dispose();
	}

	private void miAddConsignmentWhseActionPerformed(ActionEvent evt)
	{
		int nReturn = Question.question(getParent(),
				"Create Consignment Warehouse?",
				"Add a consignment side to this warehouse?", 14);
		// The warehouse row is created before the tab, because the tab is built from consigned's
		// warehouse ID. A row that fails to save leaves consigned null and adds no tab.
		if (nReturn == 2)
		{
			createConsignedWarehouse();
			if (consigned == null)
				return;

			//Add a tab.
			pnlConsigned = new ConsignedTab(
					consigned.getWarehouseID(), context);
			tabPane.addTab("Consigned", pnlConsigned);

			// Disabling the item stops a second consigned row and tab from being created in the
			// same session.
			miAddConsignmentWhse.setEnabled(false);
		}
	}

	private void miAddResellWhseActionPerformed(ActionEvent evt)
	{
		int nReturn = Question.question(getParent(),
				"Create Resell Warehouse?",
				"Add a resell side to this warehouse?", 14);
		// A return of 2 creates the resell row; once the row exists the handler adds its tab and
		// disables this item, the same as the consigned handler.
		if (nReturn == 2)
		{
			createResellWarehouse();
			if (resell == null)
				return;

			//Add a tab.
			pnlResell = new ResellTab(
					resell.getWarehouseID(), context);
			tabPane.addTab("Resell", pnlResell);

			miAddResellWhse.setEnabled(false);
		}
	}

	private void miCloseActionPerformed(ActionEvent evt)
	{
		close();
	}

	private void miSaveActionPerformed(ActionEvent evt)
	{
		save();
	}

	private void miPrintActionPerformed(ActionEvent evt)
	{
		//Create and show the current inventory report.
		InventoryStatusReport report = new InventoryStatusReport();
		// The report receives this window and the menu event; nothing from the current tabs or
		// rows is passed to it.
		report.action(new FeatureAction(evt, this, null, null));
	}

	private void formWindowClosing(WindowEvent evt)
	{
		close();
	}

	private void miAuditItemsActionPerformed(ActionEvent evt)
	{
		//Find what tab we are on.
		Component cmp = tabPane.getSelectedComponent();

		if (cmp instanceof ConsignedTab)
			pnlConsigned.multiAudit();
		else if (cmp instanceof ResellTab)
			pnlResell.multiAudit();

	}

	private LabeledComboBox cmbLocation;
	private JButton cmdCancel;
	private JButton cmdOK;
	private LabeledDateField dfLastInv;
	private LabeledDateField dfNextInv;
	private JMenu jMenu1;
	private JMenu jMenu2;
	private JMenu jMenu3;
	private JMenuBar jMenuBar1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JSeparator jSeparator1;
	private JMenuItem miAddConsignmentWhse;
	private JMenuItem miAddResellWhse;
	private JMenuItem miAuditItems;
	private JMenuItem miClose;
	private JMenuItem miPrint;
	private JMenuItem miSave;
	private JPanel pnlGeneral;
	private JTabbedPane tabPane;
	private LabeledField tfName;
	private LabeledField tfShipCity;
	private LabeledField tfShipCountry;
	private LabeledField tfShipLine1;
	private LabeledField tfShipLine2;
	private JTextField tfShipState;
	private JTextField tfShipZip;

	/**
	 * Fills the shared General fields from the consigned row, or from the resell row when there is
	 * no consigned row; with neither row the fields stay empty and the location list is never
	 * loaded.
	 */
	void setValues()
	{
		try
		{
			CHSC_WAREHOUSE whse = null;
			if (consigned != null)
				whse = consigned;
			else if (resell != null)
				whse = resell;
	
			if (whse != null)
			{
	
				tfName.setValue(whse.getName());
	
				CHSC_LOCATION[] locs =
					CHSC_LOCATION.getAllRows(context.getAnyConnection());
				// The combo is filled in the same order as the locs array, so an array index is
				// also a combo index in the search below.
				for (CHSC_LOCATION l : locs)
					cmbLocation.addItem(l);
				// The first location is the default and stays selected when the row has no
				// location ID or when no location's ID matches it.
				cmbLocation.setSelectedIndex(0);
				if (whse.getLocationID() != null)
				{
					for (int nIndex = 0; nIndex < locs.length; nIndex++)
					{
						if (locs[nIndex].getLocationID().equals(
								whse.getLocationID()))
						{
							cmbLocation.setSelectedIndex(nIndex);
							break;
						}
					}
				}
	
				tfShipLine1.setValue(whse.getMailLine1());
				tfShipLine2.setValue(whse.getMailLine2());
				tfShipCity.setValue(whse.getMailCity());
				tfShipState.setText(whse.getMailState());
				tfShipZip.setText(whse.getMailZip());
				tfShipCountry.setValue(whse.getMailCountry());
	
				dfLastInv.setValue(whse.getLastInventory());
				dfNextInv.setValue(whse.getNextInventory());
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error opening warehouse",
					ex);
		}

	}

	/**
	 * Loads the rows for each type; it returns true when at least one row exists or the user chose
	 * to create some, and false otherwise, which makes the constructor dispose the window.
	 */
	boolean getWarehouses()
	{
		try
		{
			CHSC_WAREHOUSE[] conWhses =
					CHSC_WAREHOUSE.getWarehouses(
							context.getAnyConnection(),
							CONSIGNED);
			CHSC_WAREHOUSE[] resWhses =
					CHSC_WAREHOUSE.getWarehouses(
							context.getAnyConnection(),
							RESELL);
			// The editor handles at most one row per type: with two consignment rows, for example,
			// this shows a message and returns false even if there is exactly one resell row.
			if (conWhses.length > 1 || resWhses.length > 1)
			{
				//We currently don't support more than one consignee
				Message.msg(getParent(), "Cannot open warehouse",
						"More than one warehouse found. Contact Northwind "
						+ "Labs for more information on how to proceed.");
				return false;
			}

			if (conWhses.length == 1)
				consigned = conWhses[0];
			if (resWhses.length == 1)
				resell = resWhses[0];

			if ((consigned != null) || (resell != null))
			{
				//Either or both whses exist, so return true as success.
				return true;
			}

			//Reaching here means that neither warehouse exists.
			int nReturn = Question.question(getParent(),
					"Create Warehouse?",
					"No warehouse detected. Would you like to create one now?",
					14);

			// Any return other than 2 cancels, and the window is never built.
			if (nReturn != 2)
				return false;

			//Show the create menu.
			int nValue = CreateWarehouses.getValue(getOwner());

			// A choice of CONSIGNED_RESELL (3) matches both tests, so both rows are created;
			// CONSIGNED (1) or RESELL (2) creates just one.
			if (nValue == CONSIGNED || nValue == CONSIGNED_RESELL)
				createConsignedWarehouse();

			if (nValue == RESELL || nValue == CONSIGNED_RESELL)
				createResellWarehouse();

			// Any value other than NONE returns true, even if no row was created or a creation
			// failed; the editor then opens with only the General tab and the create items
			// enabled.
			if (nValue != NONE)
				return true;
			else
				return false;
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error finding warehouses",
					ex);
			return false;
		}
	}

	/**
	 * Each existing row gets its tab, and each missing row enables its Tools menu item instead, so
	 * a tab and its create item are never both available.
	 */
	void addWarehouseTabs()
	{
		if (consigned != null)
		{
			pnlConsigned = new ConsignedTab(
			consigned.getWarehouseID(), context);
			tabPane.addTab("Consigned", pnlConsigned);
		}
		else
		{
			miAddConsignmentWhse.setEnabled(true);
		}

		if (resell != null)
		{
			pnlResell = new ResellTab(
			resell.getWarehouseID(), context);
			tabPane.addTab("Resell", pnlResell);
		}
		else
		{
			miAddResellWhse.setEnabled(true);
		}
	}

	/**
	 * Builds and commits a row with the fixed consignment ID, the default location and a resell
	 * flag of "N". On any failure it shows the error and leaves consigned null, which callers
	 * check.
	 */
	void createConsignedWarehouse()
	{
		try
		{
			//Create the consignment database object.
			consigned = new CHSC_WAREHOUSE();
			consigned.setWarehouseID(CONSIGNED_WHSEID);
			consigned.setLocationID(LOCID);
			consigned.setResell("N");

			//Save the object.
			consigned.save(context.getAnyConnection());
			context.commit();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error creating consignment warehouse", ex);
			consigned = null;
		}
	}

	/**
	 * Mirrors the consigned case with the fixed resell ID and a resell flag of "Y", and leaves
	 * resell null on failure.
	 */
	void createResellWarehouse()
	{
		try
		{
			//Create the resell database object.
			resell = new CHSC_WAREHOUSE();
			resell.setWarehouseID(RESELL_WHSEID);
			resell.setLocationID(LOCID);
			resell.setResell("Y");

			//Save the object.
			resell.save(context.getAnyConnection());
			context.commit();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error creating resell warehouse", ex);
			resell = null;
		}
	}

	void goToTab(String strWhseID, String strPartNumber)
	{
		// The consigned row is checked first; when its ID matches, the method returns even if no
		// consigned tab exists, and the resell row is never tested.
		if ((consigned != null) && consigned.getWarehouseID().equals(strWhseID))
		{
			if (pnlConsigned != null)
			{
				tabPane.setSelectedComponent(pnlConsigned);

				if (!StringExtras.isBlankNULL(strPartNumber))
				{
				}
			}
			return;
		}

		//If we're here, this means that the consigned tab does not have the
		//warehouse.
		if ((resell != null) && resell.getWarehouseID().equals(strWhseID))
		{
			if (pnlResell != null)
			{
				tabPane.setSelectedComponent(pnlResell);

				if (!StringExtras.isBlankNULL(strPartNumber))
				{
				}
			}
			return;
		}
	}

	/**
	 * Closes the window, asking to save changes if changes are detected.
	 */
	boolean close()
	{
		//Get the values so we have an accurate "isDirty()" value.
		getValues();

		//Check each of our objects and verify that there are no changes pending.
		boolean bQuestion = false;

		// Only whether any change exists matters, so the chain stops at the first dirty item. The
		// row checks are only accurate because getValues has just copied the form into the rows.
		if ((consigned != null) && consigned.isDirty())
		{
			bQuestion = true;
		}
		else if ((resell != null) && resell.isDirty())
		{
			bQuestion = true;
		}
		else if ((pnlConsigned != null) &&
				(pnlConsigned.model.isDirty() ||
				pnlConsigned.trackingModel.isDirty()))
		{
			bQuestion = true;
		}
		else if ((pnlResell != null) &&
				pnlResell.model.isDirty())
		{
			bQuestion = true;
		}

		if (bQuestion)
		{
			int nRet = Question.question(this, "Closing warehouse",
					"Would you like to save changes?", 14);
			// Answer 2 disposes the window once the save succeeds, 4 disposes it at once. Any
			// other answer, or a failed save, keeps it open.
			if (nRet == 2)
			{
				//Save and then close.
				if (save())
					dispose();
			}
			else if (nRet == 4)
			{
				//Close without doing anything.
				dispose();
			}
		}
		else
		{
			dispose();
		}
		// Returns true in every case, including when the window stays open, so callers cannot
		// learn from this whether it closed.
		return true;
	}

	/** Update local values from the form. */
	void getValues()
	{
		try
		{
		 	// One location choice applies to both rows; a null value leaves each row's existing
		 	// location ID unchanged.
		 	CHSC_LOCATION loc = (CHSC_LOCATION)cmbLocation.getValue();
	
			if (consigned != null)
			{
				consigned.setName(tfName.getValue());
	
				if (loc != null)
					consigned.setLocationID(loc.getLocationID());
	
				consigned.setMailLine1(tfShipLine1.getValue());
				consigned.setMailLine2(tfShipLine2.getValue());
				consigned.setMailCity(tfShipCity.getValue());
				consigned.setMailState(tfShipState.getText());
				consigned.setMailZip(tfShipZip.getText());
				consigned.setMailCountry(tfShipCountry.getValue());
	
				consigned.setLastInventory(dfLastInv.getDateValue());
				consigned.setNextInventory(dfNextInv.getDateValue());
			}
			// Not an else: when both rows exist, both receive identical General values.
			if (resell != null)
			{
				resell.setName(tfName.getValue());
	
				if (loc != null)
					resell.setLocationID(loc.getLocationID());
	
				resell.setMailLine1(tfShipLine1.getValue());
				resell.setMailLine2(tfShipLine2.getValue());
				resell.setMailCity(tfShipCity.getValue());
				resell.setMailState(tfShipState.getText());
				resell.setMailZip(tfShipZip.getText());
				resell.setMailCountry(tfShipCountry.getValue());
	
				resell.setLastInventory(dfLastInv.getDateValue());
				resell.setNextInventory(dfNextInv.getDateValue());
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error getting values", ex);
		}

	}

	/** Saves all changes made in the manager. False when a save failed (its message is shown). */
	boolean save()
	{
		//Get the values.
		getValues();

		// Tab saves run outside the try below, so their exceptions are not reported by this
		// method's message. Each shows its own and returns false.
		boolean bSaved = true;
		// The consigned tab's result becomes the starting value of bSaved.
		if (pnlConsigned != null)
		bSaved = pnlConsigned.save();

		if (pnlResell != null)
		bSaved = pnlResell.save() && bSaved;

		try
		{
			// The rows are saved and committed even when a tab save has already failed; a failure
			// here sets the result to false whatever the tabs returned.
			if (consigned != null)
				//Save this object to the database.
				consigned.save(context.getAnyConnection());
			if (resell != null)
				//Save this object to the database.
				resell.save(context.getAnyConnection());

			//Commit the transaction.
			context.commit();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error saving warehouse", ex);
			bSaved = false;
		}
		return bSaved;
	}
}
