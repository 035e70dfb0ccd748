/*
 * Builds the resell activities report. For the first resell warehouse it gathers receipts and pick
 * lines that pass the manufacturer, warehouse and date filters, groups them by part number, and
 * emits one table per received part, grouped by manufacturer. getDocuments first stores the run's
 * options (date range, allowed manufacturers, warehouse, connection) in fields, and only then
 * calls getSortedReceipts and getSortedPicks, whose meetsRequirements filters read those fields.
 * Each table lists receipt rows priced at parts-list cost and pick rows with cost and PO sell
 * price, followed by profit or loss and net inventory change. A part that was picked but has no
 * qualifying receipt gets no table.
 */
package ingen.oasis.inventory.reports;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.inventory.WarehouseTypes;
import ingen.oasis.reports.IReport;
import ingen.oasis.reports.ReportDialog;
import ingen.oasis.reports.ReportParameterPanel;
import ingen.oasis.reports.sorter.Field;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_RECEIVEDLINE;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POLINE_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ResellActivitesReport extends FeatureWrapper implements IReport
{
	static final Styles styles = Styles.getInstance();

	/**
	 * Column count for each DynamicTable; the index constants below run from 0 to 24 and must stay
	 * below this value.
	 */
	static final int COLS = 25;

	/**
	 * Column positions used only by newTable to attach header names. Cells are later filled by
	 * header name, so a renamed header must also be renamed in every dt.set call.
	 */
	static final int DATE_RECIEVED = 0;
	static final int SCAC = 1;
	static final int TRACKING_NUMBER = 2;
	static final int RECIEPT_PART_NUMBER = 3;
	static final int COUNT = 4;
	static final int DATE_COMPLETE = 5;
	static final int PICK_NUMBER = 6;
	static final int RELATED_ORDER = 7;
	static final int PICK_PART_NUMBER = 8;
	static final int NEEDED = 9;
	static final int FULFILLED = 10;
	static final int MFG = 11;
	static final int RECIEPT_EXT_COST = 12;
	static final int RECIEPT_UNIT_COST = 13;
	static final int RECIEPT_EXT_COST_TOTAL = 14;
	static final int PICK_EXT_COST = 15;
	static final int PICK_UNIT_COST = 16;
	static final int PICK_EXT_SELL = 17;
	static final int PICK_UNIT_SELL = 18;
	static final int PICK_EXT_COST_TOTAL = 19;
	static final int PICK_EXT_SELL_TOTAL = 20;
	static final int TOTAL_PROFIT_LOSS = 21;
	static final int TOTAL_INV_CHANGE = 22;
	static final int PICK_HEADER = 23;
	static final int RECEIPT_HEADER = 24;

	/**
	 * Set by cancel() and reset at the start of each run. It is checked only in the two outer
	 * loops of getDocuments, so a cancel stops between manufacturers and still returns the
	 * document with the tables built so far.
	 */
	boolean bCancel = false;

	public void cancel(){ bCancel=true; }

	/** Creates a new instance of ResellActivitesReport */
	public ResellActivitesReport()
	{
		super
		(
			"ingen.oasis.inventory.reports.ResellActivitesReport",
			"Resell Activities Report",
			"V2.7.0-0001",
			"Report on Resell Activities",
			null
		);
	}

	/**
	 * Called when this feature is selected. This start the dialog so that the user
	 * can run this report.
	 *
	 * @param action
	 */
	public void action(FeatureAction action)
	{
		UserContext context = UserLogin.getContext();
		// The dialog opens only when the login context grants this access; otherwise the call does
		// nothing and shows no message.
		if(context.hasAccess(65536,1))
			try
			{
				ReportDialog.activate(action.getComponent(),UserLogin.getContext(action.getComponent(), 131072, 64), this, null);
			}
			catch(Exception e)
			{
				Message.msg( action.getComponent(), "Error starting report", e );
			}
	}

	/**
	 * Per-run state written by getDocuments and read by the filter and cost helpers, so it must be
	 * set before getSortedReceipts or getSortedPicks runs.
	 */
	private Date startDate = null;
	private Date endDate = null;
	private CHSC_WAREHOUSE warehouse = null;
	private Connection conn = null;
	private CHSC_MANUFACTURERS[] mfgOkList;
	private UserContext context;
	public Vector getDocuments(UserContext context, WaitForMeMonitor monitor, String strStoredTitle, String strXML, String strCustomDocument) throws Exception
	{
		bCancel = false;
		this.context = context;
		PreferencesXML xmlp = new PreferencesXML(strXML);
		// This single connection serves every receipt, pick, PO-line and parts-list lookup in the
		// run.
		conn = context.getAnyConnection();
		Document doc = ingen.oasis.documents.Document.getDocument( context, this, getFormName(), strCustomDocument );

		ResellActivitesReport_Panel pnlOptions = new ResellActivitesReport_Panel();
		// The options come from the saved XML under "pnlResell", not from a live dialog. An empty
		// manufacturer selection means every manufacturer passes isOnMfgList.
		pnlOptions.setXML(xmlp.get("pnlResell"));
		setMfgOkList(pnlOptions.msMfgs.getManufacturers());

		// Without a date range, startDate and endDate are cleared, and with both null
		// isBetweenDates lets everything through.
		setStartDate(null);
		setEndDate(null);
		if(pnlOptions.isDateTimeSet())
		{
			setStartDate(pnlOptions.dfFrom.getDateValue());
			setEndDate(pnlOptions.dfTo.getDateValue());
			// The range is printed on the document only when the panel has one set.
			doc.setData("StartDate",styles.DFormat(getStartDate()));
			doc.setData("EndDate",styles.DFormat(getEndDate()));
		}

		Vector vDts = new Vector();
		Vector vDoc = new Vector();
		doc.setMonitor(monitor);
		doc.setData("Title", strStoredTitle);
		ingen.oasis.documents.Document.setupDocument(doc, context);

		CHSC_WAREHOUSE[] warehouses = CHSC_WAREHOUSE.getWarehouses( conn, WarehouseTypes.RESELL );
		// With no resell warehouse, an empty vector is returned and no document is produced.
		if ( warehouses.length == 0)
			return vDoc;
		// Only the first warehouse of the resell type is reported, and the isInWarehouse checks
		// compare against it.
		setWarehouse(warehouses[0]);

		// All receipts and picks are loaded here; filtering by warehouse, manufacturer and date
		// happens while they are grouped by part number.
		Hashtable<String,ArrayList<CHSC_WHSE_RECEIVED>> htReceipts = getSortedReceipts(CHSC_WHSE_RECEIVED.getAllRows(context));
		Hashtable<String,ArrayList<CHSC_WHSE_PICKLINE>> htPicks = getSortedPicks(CHSC_WHSE_PICK.getAllRows(context));

		//find all mfgID in receipts
		Hashtable<String,ArrayList<String>> sortedByMfg = new Hashtable();

		for(String strPartNumber : htReceipts.keySet())
		{
			if(bCancel)break;
			// A part is filed under the manufacturer of the first receipt in its list. Because
			// getSortedReceipts sorts receipts by manufacturer ID, this is the lowest such ID
			// among the part's receipts. Part order within a manufacturer follows Hashtable
			// iteration and is not defined.
			String mfgID = htReceipts.get(strPartNumber).get(0).getManufacturerID();
			if(sortedByMfg.containsKey(mfgID))
			{
				sortedByMfg.get(mfgID).add(strPartNumber);
			}
			else
			{
				ArrayList<String> alPartNumbers = new ArrayList<String>();
				alPartNumbers.add(strPartNumber);
				sortedByMfg.put(mfgID, alPartNumbers);
			}
		}

		String[] sortedMfgIDs = istad.util.Hashtable.getAndSortKeys(sortedByMfg);
		// One table is produced per part, with manufacturers taken in the order getAndSortKeys
		// returns.
		for(String mfgID : sortedMfgIDs)
		{
			if(bCancel)break;
			ArrayList<String> alPartNumbers = sortedByMfg.get(mfgID);
			for(String strPartNumber : alPartNumbers)
			{
				ArrayList<CHSC_WHSE_RECEIVED> vRecs = htReceipts.get(strPartNumber);
				DynamicTable dt = newTable();
				dt.addRow();
				// The first row of each table carries only the receipt header flag.
				dt.set("ReceiptHeader","Y");
				BigDecimal bdTotalReceiptCost = BigDecimal.ZERO;
				int recCount = 0;

				for(CHSC_WHSE_RECEIVED rec : vRecs)
				{
					// A receipt can hold several parts, so its lines are read again and only those
					// whose part number matches, ignoring case, are counted.
					Vector vRecLines = CHSC_WHSE_RECEIVEDLINE.getDeliveryParts(conn, rec);
					for(Object o : vRecLines)
					{
						CHSC_WHSE_RECEIVEDLINE rLine = (CHSC_WHSE_RECEIVEDLINE) o;
						if(rLine.getPartNumber().equalsIgnoreCase(strPartNumber))
						{
							// Example: 3 accepted at a unit cost of 12.50 gives an extended cost
							// of 37.50, which is added to the part's receipt total.
							recCount += rLine.getAcceptedCount();
							BigDecimal bdPriceForPart = getUnitCost(conn, rec.getManufacturerID(),rLine.getPartNumber());
							BigDecimal bdExtPriceForPart = bdPriceForPart.multiply(new BigDecimal(rLine.getAcceptedCount()));
							bdTotalReceiptCost = bdTotalReceiptCost.add(bdExtPriceForPart);
							dt.addRow();
							dt.set("Mfg",rec.getManufacturerID());
							dt.set("DateRecieved",styles.DFormat(rec.getDateReceived()));
							dt.set("Scac",rec.getSCAC());
							dt.set("TrackingNumber",rec.getTrackingNumber());
							dt.set("RecieptPartNumber",rLine.getPartNumber());
							dt.set("Count",rLine.getAcceptedCount());
							dt.set("RecieptUnitCost",styles.CFormat(bdPriceForPart));
							dt.set("RecieptExtCost",styles.CFormat(bdExtPriceForPart));
						}
					}
				}
				// The total is written without adding a row of its own; if no line matched, it
				// follows the receipt header row.
				dt.set("RecieptExtCostTotal",styles.CFormat(bdTotalReceiptCost));
				BigDecimal bdTotalSell = BigDecimal.ZERO;
				BigDecimal bdTotalPickCost = BigDecimal.ZERO;
				int pickCount = 0;
				boolean hasPick = false;
				// Pick keys are the exact part number strings, so this lookup is case-sensitive,
				// unlike the receipt-line match above.
				if(htPicks.containsKey(strPartNumber))
				{
					hasPick = true;
					ArrayList<CHSC_WHSE_PICKLINE> vPickLines = htPicks.get(strPartNumber);
					dt.addRow();
					dt.set("PickHeader","Y");
					for(CHSC_WHSE_PICKLINE pLine : vPickLines)
					{
						pickCount += pLine.getFulfilledCount();
						// Pick cost comes from the same parts-list lookup as receipt cost, not
						// from the cost of the receipts themselves.
						BigDecimal bdPriceForPart = getUnitCost(conn, pLine.getManufacturerID(),pLine.getPartNumber());
						BigDecimal bdExtPriceForPart = bdPriceForPart.multiply(new BigDecimal(pLine.getFulfilledCount()));
						// The sell price is found on the PO of the pick's own order, via
						// getUnitSell.
						BigDecimal bdUnitSell = getUnitSell(conn,pLine.getPick().getPO(context),pLine.getPartNumber());
						// Example: 2 fulfilled at a unit sell of 20.00 and a unit cost of 12.50
						// gives an extended sell of 40.00 and an extended cost of 25.00.
						BigDecimal bdExtSell = bdUnitSell.multiply(new BigDecimal(pLine.getFulfilledCount()));
						bdTotalPickCost = bdTotalPickCost.add(bdExtPriceForPart);
						bdTotalSell = bdTotalSell.add(bdExtSell);
						dt.addRow();
						dt.set("Mfg",pLine.getManufacturerID());
						dt.set("DateComplete",styles.DFormat(pLine.getPick().getDateShipped()));
						dt.set("PickNumber",pLine.getPick().getPickID());
						dt.set("RelatedOrder",pLine.getPick().getRelatedOrder());
						dt.set("PickPartNumber",pLine.getPartNumber());
						dt.set("Needed",pLine.getNeededCount());
						dt.set("Fulfilled",pLine.getFulfilledCount());
						dt.set("PickUnitCost",styles.CFormat(bdPriceForPart));
						dt.set("PickExtCost",styles.CFormat(bdExtPriceForPart));
						dt.set("PickUnitSell",styles.CFormat(bdUnitSell));
						dt.set("PickExtSell",styles.CFormat(bdExtSell));
					}
				}
				// Pick totals are shown only when the part had pick lines.
				if(hasPick)
				{
					dt.set("PickExtCostTotal",styles.CFormat(bdTotalPickCost));
					dt.set("PickExtSellTotal",styles.CFormat(bdTotalSell));
				}

				// Profit or loss compares total sell with total receipt cost, not with pick cost.
				// Example: 40.00 sold against 37.50 received gives 2.50 Profit. With no picks,
				// sell is zero, so any receipt cost shows as a Loss. Zero is labelled Profit.
				BigDecimal bdProfitLoss = bdTotalSell.subtract(bdTotalReceiptCost);
				if(!isNegative(bdProfitLoss))
				{
					dt.set("TotalProfitLoss",styles.CFormat(bdProfitLoss)+" Profit");
				}
				else
				{
					dt.set("TotalProfitLoss",styles.CFormat(bdProfitLoss)+" Loss");
				}
				bdProfitLoss = null;
				dt.addRow();
				// Net change gets its own last row. Example: 3 received and 2 fulfilled gives 1.
				dt.set("TotalInvChange",recCount-pickCount);
				vDts.add(dt);
			}
		}

		pnlOptions.removeAll();
		pnlOptions=null;
		// All part tables go into one document under "TABLES", so the returned vector holds
		// exactly one document.
		doc.setData("TABLES", vDts );
		vDoc.add(doc);
		return vDoc;
	}
	
	/**
	 * Maps part number to the pick lines that pass the filters, keeping the order of the picks and
	 * then the lines within each pick. Each pick costs one query for its lines.
	 */
	private Hashtable<String,ArrayList<CHSC_WHSE_PICKLINE>> getSortedPicks(CHSC_WHSE_PICK[] allPicks)
		throws SQLException
	{
		Hashtable<String,ArrayList<CHSC_WHSE_PICKLINE>> htPicks = new Hashtable<String,ArrayList<CHSC_WHSE_PICKLINE>>();
		for(CHSC_WHSE_PICK pick : allPicks)
		{
			Vector vPickLines = CHSC_WHSE_PICKLINE.getPickLinesV(conn, pick);
			for(Object oPickLine : vPickLines)
			{
				CHSC_WHSE_PICKLINE pickLine = (CHSC_WHSE_PICKLINE) oPickLine;
				if(htPicks.containsKey(pickLine.getPartNumber())&& meetsRequirements(pickLine))
				{
					htPicks.get(pickLine.getPartNumber()).add(pickLine);
				}
				else if(meetsRequirements(pickLine))
				{
					ArrayList<CHSC_WHSE_PICKLINE> vPicks = new ArrayList<CHSC_WHSE_PICKLINE>();
					vPicks.add(pickLine);
					htPicks.put(pickLine.getPartNumber(), vPicks);
				}
			}
			vPickLines = null;
		}
		return htPicks;
	}
	
	/**
	 * Maps part number to the receipts that have at least one qualifying line for that part. Each
	 * receipt is listed once per part, even when it has several such lines.
	 */
	private Hashtable<String,ArrayList<CHSC_WHSE_RECEIVED>> getSortedReceipts(CHSC_WHSE_RECEIVED[] receipts)
	throws SQLException
	{
		Hashtable<String,ArrayList<CHSC_WHSE_RECEIVED>> htReceipts = new Hashtable<String,ArrayList<CHSC_WHSE_RECEIVED>>();
		// Sorts the caller's array in place by manufacturer ID. The object sort is stable, so
		// receipts with the same ID keep the order they were loaded in. This fixes the order of
		// each part's receipt list.
		Arrays.sort(receipts, new Comparator<CHSC_WHSE_RECEIVED>()
					{
						public int compare(CHSC_WHSE_RECEIVED o1, CHSC_WHSE_RECEIVED o2)
						{
							return o1.getManufacturerID().compareTo(o2.getManufacturerID());	
						}
					});
		for(CHSC_WHSE_RECEIVED oneRec : receipts)
		{
			 Vector vRecLines = CHSC_WHSE_RECEIVEDLINE.getDeliveryParts(conn, oneRec);
			 for(Object o : vRecLines)
			 {
				 CHSC_WHSE_RECEIVEDLINE recLine = (CHSC_WHSE_RECEIVEDLINE)o;
				 if(htReceipts.containsKey(recLine.getPartNumber())&& meetsRequirements(oneRec,recLine))
				 {
					 if(!htReceipts.get(recLine.getPartNumber()).contains(oneRec))
						 htReceipts.get(recLine.getPartNumber()).add(oneRec);
				 }
				 else if(meetsRequirements(oneRec,recLine))
				 {
					 ArrayList<CHSC_WHSE_RECEIVED> vRec = new ArrayList<CHSC_WHSE_RECEIVED>();
					 vRec.add(oneRec);
					 htReceipts.put(recLine.getPartNumber(), vRec);
				 }
			 }
			 vRecLines = null;
		}
		return htReceipts;
	}
	private boolean meetsRequirements(CHSC_WHSE_RECEIVED rec,CHSC_WHSE_RECEIVEDLINE line)
	{
		// Warehouse is checked on the line, while manufacturer and date received are checked on
		// the receipt header.
		if(line!=null && isInWarehouse(line) && isOnMfgList(rec) && isBetweenDates(getStartDate(),getEndDate(),rec.getDateReceived()))
		{
			return true;
		}
		return false;
	}
	private boolean meetsRequirements(CHSC_WHSE_PICKLINE pickLine)
	{
		// Picks are dated by the pick's ship date. A pick with no ship date fails once a date
		// range is set.
		if(isInWarehouse(pickLine) && isOnMfgList(pickLine) && isBetweenDates(getStartDate(),getEndDate(),pickLine.getPick().getDateShipped()))
		{
			return true;
		}
		else return false;
	}
	private boolean isInWarehouse(CHSC_WHSE_RECEIVEDLINE recLine)
	{
		// Receipt lines with no warehouse fail. The warehouse IDs are compared ignoring case.
		if(recLine.getWarehouse()!=null && getWarehouse()!=null&&recLine.getWarehouse().equalsIgnoreCase(getWarehouse().getWarehouseID()))
		{
			return true;
		}
		else return false;
	}
	private boolean isInWarehouse(CHSC_WHSE_PICKLINE pickLine)
	{
		// Unlike receipt lines, the warehouse ID is compared with StringExtras.isEqualNULL rather
		// than ignoring case.
		if(pickLine!=null && getWarehouse()!=null 
				&& (StringExtras.isEqualNULL(pickLine.getWarehouseID(),getWarehouse().getWarehouseID())))
		{
			return true;
		}
		else return false;
	}
	private CHSC_WAREHOUSE getWarehouse()
	{
		return warehouse;
	}

	private void setWarehouse(CHSC_WAREHOUSE warehouse)
	{
		this.warehouse = warehouse;
	}

	private Date getEndDate()
	{
		return endDate;
	}

	private void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	private CHSC_MANUFACTURERS[] getMfgOkList()
	{
		return mfgOkList;
	}

	private void setMfgOkList(CHSC_MANUFACTURERS[] mfgOkList)
	{
		this.mfgOkList = mfgOkList;
	}

	private Date getStartDate()
	{
		return startDate;
	}

	private void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}
	/**
	 * With no start or end date, every date passes. With both set, a null date fails. A date equal
	 * to start is included, and so is any time of the end day.
	 */
	private boolean isBetweenDates(Date start,Date end,Date dateToCheck)
	{
		if(start==null||end==null)return true;
		if(dateToCheck==null)return false;
		else if(start.before(dateToCheck)
				&&Date.from(end.toInstant().atZone(ZoneId.systemDefault()).plusDays(1).toInstant()).after(dateToCheck)
				||start.equals(dateToCheck))
		{
			return true;	
		}
		else
		{
			return false;	
		}
	}
	private boolean isOnMfgList(CHSC_WHSE_RECEIVED rec)
	{
		// An empty selection lets every manufacturer through. Matching ignores case and uses the
		// receipt header's manufacturer ID.
		if(mfgOkList.length==0) return true;
		for(CHSC_MANUFACTURERS mfg : mfgOkList )
		{
			if(rec.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID()))
			{
				return true;	
			}
		}
		return false;
	}
	private boolean isOnMfgList(CHSC_WHSE_PICKLINE pLine)
	{
		// Same rule as the receipt version, applied to the manufacturer ID on the pick line.
		if(getMfgOkList().length==0) return true;
		for(CHSC_MANUFACTURERS mfg : getMfgOkList() )
		{
			if(pLine.getManufacturerID().equalsIgnoreCase(mfg.getManufacturerID()))
			{
				return true;	
			}
		}
		return false;
	}
	/**
	 * The last matching PO line wins. The result is zero when no line matches; a failed lookup
	 * throws, so the report is not built on a zero sell price.
	 */
	private BigDecimal getUnitSell(Connection conn,CHSC_PO po, String partNumber) throws SQLException
	{
		BigDecimal partSell = BigDecimal.ZERO;
		try
		{
			// One PO-line query runs per call, which means once for every pick line in the report.
			ArrayList<CHSC_POLINE> alPoLines = CHSC_POLINE_Factory.getInstance().getPOLines(conn, po);
			for(CHSC_POLINE poLine : alPoLines)
			{
				if(poLine.getPartNumber().equalsIgnoreCase(partNumber))
					partSell = poLine.getSellPrice();
			}
		} catch (SQLException ex) { ex.printStackTrace(); throw ex; }
		
		return partSell;
	}
	/**
	 * The result is zero when there is no parts list or the part is missing; a failed lookup
	 * throws. A zero cost still yields a row.
	 */
	private BigDecimal getUnitCost(Connection conn, String mfgID, String partNumber) throws SQLException
	{
		BigDecimal partCost = new BigDecimal(0);
		try
		{
			// The parts list is chosen by the territory of the global login context, not the
			// context passed to getDocuments. The part's expense is used as its unit cost.
			CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfgID);
			CHSC_MANUFACTURER_PARTS_LIST defPartList = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context,mfg,UserLogin.getContext().getAssignedTerritoryID());
			if(defPartList!=null)
			{
				CHSC_MANUFACTURERPARTSLISTDATA partData = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(conn, defPartList, partNumber);
				if(partData!=null) partCost = partData.getExpense();
			}
		} catch (SQLException ex) { ex.printStackTrace(); throw ex; }
		return partCost;
	}
	
	private boolean isNegative(BigDecimal bdToCheck)
	{
		// Only values strictly below zero count as negative, so a zero result is labelled Profit.
		if(bdToCheck.compareTo(BigDecimal.ZERO)==1)
			return false;
		else if(bdToCheck.compareTo(BigDecimal.ZERO)==0) 
			return false;
		else return true;
	}
	public Field[] getFields(UserContext context) throws SQLException
	{
		// The vector is never filled, so this always returns an empty array and the report offers
		// no sort fields.
		Vector v = new Vector();
		Field[] fields = new Field[ v.size() ];
		for ( int nIndex = 0; nIndex < fields.length; nIndex++ )
		{
			fields[ nIndex ] = (Field) v.get(nIndex);
		}
		return fields;
	}

	public String getFormName()
	{
		// Template name that getDocuments passes to Document.getDocument.
		return "ResellActivites.xml";
	}

	public ReportParameterPanel getUI()
	{
		// The parameter panel shown to the user is ResellActivitesPanel, while getDocuments reads
		// the saved options through ResellActivitesReport_Panel.
		return new ResellActivitesPanel();
	}

	public String getWWWWizardDirectory()
	{
		return "";
	}

	private DynamicTable newTable()
	{
		// Header names set here are the keys that getDocuments uses in dt.set, so each one must
		// match exactly, misspellings included.
		DynamicTable dt = new DynamicTable(COLS);
		dt.setHeader(MFG,"Mfg");
		dt.setHeader(DATE_RECIEVED,"DateRecieved");
		dt.setHeader(SCAC,"Scac");
		dt.setHeader(TRACKING_NUMBER,"TrackingNumber");
		dt.setHeader(RECIEPT_PART_NUMBER,"RecieptPartNumber");
		dt.setHeader(COUNT,"Count");
		dt.setHeader(DATE_COMPLETE,"DateComplete");
		dt.setHeader(PICK_NUMBER,"PickNumber");
		dt.setHeader(RELATED_ORDER,"RelatedOrder");
		dt.setHeader(PICK_PART_NUMBER,"PickPartNumber");
		dt.setHeader(NEEDED,"Needed");
		dt.setHeader(FULFILLED,"Fulfilled");
		dt.setHeader(RECIEPT_EXT_COST,"RecieptExtCost");
		dt.setHeader(RECIEPT_UNIT_COST,"RecieptUnitCost");
		dt.setHeader(RECIEPT_EXT_COST_TOTAL,"RecieptExtCostTotal");
		dt.setHeader(PICK_EXT_COST,"PickExtCost");
		dt.setHeader(PICK_UNIT_COST,"PickUnitCost");
		dt.setHeader(PICK_EXT_SELL,"PickExtSell");
		dt.setHeader(PICK_UNIT_SELL,"PickUnitSell");
		dt.setHeader(PICK_EXT_COST_TOTAL,"PickExtCostTotal");
		dt.setHeader(PICK_EXT_SELL_TOTAL,"PickExtSellTotal");
		dt.setHeader(TOTAL_PROFIT_LOSS,"TotalProfitLoss");
		dt.setHeader(TOTAL_INV_CHANGE,"TotalInvChange");
		dt.setHeader(PICK_HEADER,"PickHeader");
		dt.setHeader(RECEIPT_HEADER,"ReceiptHeader");
		return dt;
	}
}
