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
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.util.PreferencesXML;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.SQLException;
import java.time.ZoneId;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Get all consignment activities for a specific manufacturer.
 */
public class ConsignmentActivitesReport extends FeatureWrapper implements IReport
{
	static final Styles styles = Styles.getInstance();
	static final int COLS = 14;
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
	static final int PICK_HEADER = 12;
	static final int RECEIPT_HEADER = 13;



	/* Required for the IReport Interface */
	boolean bCancel = false;

	/**
	 * Checked once per part number in getDocuments, so tables already built are still returned.
	 * getDocuments clears the flag when a run starts.
	 */
	public void cancel()
	{
		bCancel = true;
	}
	/** Constructor
	 */
	public ConsignmentActivitesReport()
	{
		super("ingen.oasis.inventory.reports.ConsignmentActivitesReport",
				"Consignment Activities Report",
				"V2.7.0-0001",
				"Report on Consignment Activites for a Single Manufacturer",
				null);
	}

	/** Run the Report
	 * @param action the feature action that started the report
	 */
	public void action(FeatureAction action)
	{
		UserContext context=UserLogin.getContext();

		// Without this access right the method returns without opening the dialog or showing a
		// message.
		if ( context.hasAccess(65536,1) )
		{
			try
			{
				ReportDialog.activate(action.getComponent(),
						UserLogin.getContext(action.getComponent(),
								131072,
								64),
								this,
								null);
			}
			catch (Exception ex)
			{
				Message.msg(action.getComponent(),"Error starting report",ex);
			}
		}
	}

        /**
         * These fields carry one run's filter into meetsRequirements, so they must be set before
         * getSortedReceipts and getSortedPicks run. Because they live on the instance, one report
         * object cannot serve two runs at once.
         */
        Date startDate = null;
        Date endDate = null;
        CHSC_WAREHOUSE warehouse = null;
        Connection conn;
        String mfgID;

	/** Get the documents for the report based on the report specific UI and report data
	 * @param context  the UserContext object
	 * @param strXML   The XML from the report parameter dialog
	 * @return a Vector of the Document object for this ConsignmentActivites
	 * @throws Exception If an error occurs
	 */
	public Vector getDocuments(UserContext context,WaitForMeMonitor monitor,String strStoredTitle,String strXML,String strCustomDocument) throws Exception
	{
		bCancel = false;
		conn = context.getAnyConnection();
                //Creating document and get panel XML
		Document doc = ingen.oasis.documents.Document.getDocument(context,this,getFormName(),strCustomDocument);
		PreferencesXML xmlp = new PreferencesXML(strXML);
                ConsignmentActivitesReport_Panel pnlOptions = new ConsignmentActivitesReport_Panel();
                // Reads the same "pnlConsignment" key the parameter panel writes.
                pnlOptions.setXML(xmlp.get("pnlConsignment"));
                setMfgID(pnlOptions.lbSingleMfg.getManufacturerID());
                // StartDate and EndDate reach the document only when the date filter was ticked;
                // without it, the dates of an earlier run are cleared.
                setStartDate(null);
                setEndDate(null);
                if (pnlOptions.isDateTimeSet())
                {
                  setStartDate(pnlOptions.dfFrom.getDateValue());
                  setEndDate(pnlOptions.dfTo.getDateValue());
                  doc.setData("StartDate", styles.DFormat(startDate));
                  doc.setData("EndDate", styles.DFormat(endDate));
                }
                
		Vector vDts = new Vector();
		Vector vDoc = new Vector();
		doc.setMonitor(monitor);



		doc.setData("Title", strStoredTitle + " - " +  pnlOptions.lbSingleMfg.getFullText());
                ingen.oasis.documents.Document.setupDocument(doc, context);
                // Only the first warehouse returned is used by the pick filter. With none, an
                // empty vector is returned and no document is produced. This must run before
                // getSortedPicks, which reads the warehouse.
                CHSC_WAREHOUSE[] warehouses = CHSC_WAREHOUSE.getWarehouses(conn,WarehouseTypes.CONSIGNED);
                if (warehouses.length == 0)
                {
                  return vDoc;
                }
                setWarehouse(warehouses[0]);
                Hashtable<String, Vector<CHSC_WHSE_RECEIVED>> htRecs = getSortedReceipts(CHSC_WHSE_RECEIVED.getAllRows(context));
                Hashtable<String, Vector<CHSC_WHSE_PICKLINE>> htPicks = getSortedPicks(CHSC_WHSE_PICK.getAllRows(context));

                // Each part number gets one table, in sorted key order. All receipt tables come
                // before all pick tables in TABLES.
                String[] sortedPartNumbers = istad.util.Hashtable.getAndSortKeys(htRecs);
                for (String strPartNumber : sortedPartNumbers)
                {
                    if (bCancel)
                      break;
                    Vector<CHSC_WHSE_RECEIVED> vRecs = htRecs.get(strPartNumber);
                    DynamicTable dt = newTable();
                    dt.addRow();
                    // The first row of each table carries only the section flag, so the form can
                    // tell receipt sections from pick sections.
                    dt.set("ReceiptHeader","Y");
                    // A receipt grouped under this part may also hold lines for other parts, so
                    // lines are filtered again here. This match ignores case, while the grouping
                    // keys do not.
                    for(CHSC_WHSE_RECEIVED rec: vRecs)
                    {
                      Vector vRecLines =  CHSC_WHSE_RECEIVEDLINE.getDeliveryParts(conn,rec);

                      for(Object o: vRecLines)
                      {
                        CHSC_WHSE_RECEIVEDLINE rLine = (CHSC_WHSE_RECEIVEDLINE) o;
                        if (rLine.getPartNumber().equalsIgnoreCase(strPartNumber))
                        {
                            dt.addRow();
                            // Keys passed to set() must match the header names given in newTable
                            // exactly, spelling included.
                            dt.set("DateRecieved", styles.DFormat(rec.getDateReceived()));
                            dt.set("Scac", rec.getSCAC());
                            dt.set("TrackingNumber", rec.getTrackingNumber());
                            dt.set("RecieptPartNumber", rLine.getPartNumber());
                            dt.set("Count", rLine.getAcceptedCount());
                        }
                      }

                    }
                  vDts.add(dt);
                }
                
                String[] sortedPickPartNumbers = istad.util.Hashtable.getAndSortKeys(htPicks);
                for (String strPartNumber : sortedPickPartNumbers)
                {
                  if (bCancel)
                    break;
                  DynamicTable dt = newTable();
                  dt.addRow();
                  dt.set("PickHeader", "Y");
                  Vector<CHSC_WHSE_PICKLINE> vPickLines = htPicks.get(strPartNumber);
                  for(CHSC_WHSE_PICKLINE pLine: vPickLines)
                  {

                    dt.addRow();
                    dt.set("DateComplete", styles.DFormat(pLine.getPick().getDateShipped()));
                    dt.set("PickNumber", pLine.getPick().getPickID());
                    dt.set("RelatedOrder", pLine.getPick().getRelatedOrder());
                    dt.set("PickPartNumber", pLine.getPartNumber());
                    dt.set("Needed", pLine.getNeededCount());
                    dt.set("Fulfilled", pLine.getFulfilledCount());
                  }
                  vDts.add(dt);
                }

		pnlOptions.removeAll();
		pnlOptions = null;

		// "TABLES" holds a Vector of DynamicTable, one per part, in the order built above.
		doc.setData("TABLES", vDts);
		vDoc.add(doc);

		return vDoc;
	}

	/** Return a list of fields for label printer use
	 * @param context Handle to the user context for this report
	 * @return An array of report labels
	 * @throws SQLException SQL Database access error
	 */
	public Field[] getFields(UserContext context) throws SQLException
	{
		Vector v = new Vector();
		Field fields[] = new Field[v.size()];
		for(int nIndex=0;nIndex<fields.length;nIndex++)
			fields[nIndex] = (Field)v.get(nIndex);
		return fields;
	}

	/** Get the report name
	 * @return a string with the report name
	 */
	public String getFormName()
	{
		return "ConsignmentActivites.xml";
	}

	/** Get a UI object in order to run the report
	 * @return A ReportParameterPanel object to use to run the report
	 */
	public ReportParameterPanel getUI()
	{
		return new ConsignmentActivitesPanel();
	}
	/** Get the subdirectory for the HTML WWW Wizard forms
	 * @return An empty string, indicating that the default directory is fine
	 */
	public String getWWWWizardDirectory()
	{
		return "";
	}
    
    /**
     * Builds a table with COLS columns. Each index constant picks a column, and its header string
     * is the key rows are written under. Receipt and pick tables share the same column set.
     */
    DynamicTable newTable()
    {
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
      dt.setHeader(PICK_HEADER, "PickHeader");
      dt.setHeader(RECEIPT_HEADER, "ReceiptHeader");

      return dt;
    }

    /**
     * Maps each part number to the pick lines that pass meetsRequirements, in the order they were
     * read. Lines are fetched with one query per pick.
     */
    private Hashtable<String, Vector<CHSC_WHSE_PICKLINE>> getSortedPicks(CHSC_WHSE_PICK[] allPicks) throws SQLException
    {

        Hashtable<String, Vector<CHSC_WHSE_PICKLINE>> htPicks = new Hashtable<String, Vector<CHSC_WHSE_PICKLINE>>();
        for (CHSC_WHSE_PICK pick : allPicks)
        {

          Vector vPickLines = CHSC_WHSE_PICKLINE.getPickLinesV(conn, pick);
          for (Object oPickLine : vPickLines)
          {
            CHSC_WHSE_PICKLINE pickLine = (CHSC_WHSE_PICKLINE) oPickLine;
            if (
               (!StringExtras.isBlankNULL(pickLine.getPartNumber()) && htPicks.containsKey(pickLine.getPartNumber())) && meetsRequirements(pickLine)
                                                  )
            {
              htPicks.get(pickLine.getPartNumber()).add(pickLine);
              continue;
            }

            if (meetsRequirements(pickLine))
            {
                Vector<CHSC_WHSE_PICKLINE> vPicks = new Vector<CHSC_WHSE_PICKLINE>();
                vPicks.add(pickLine);
                htPicks.put(pickLine.getPartNumber(), vPicks);
            }

          }

        }
        return htPicks;
    }

    /**
     * Maps each part number to the receipts that have a line for it and pass meetsRequirements. A
     * receipt with lines for several parts is listed under each part, once however many lines it
     * has for that part. Keys are case-sensitive.
     */
    private Hashtable<String, Vector<CHSC_WHSE_RECEIVED>> getSortedReceipts(CHSC_WHSE_RECEIVED[] allRec)  throws SQLException
    {
        Hashtable<String, Vector<CHSC_WHSE_RECEIVED>> htRecs = new Hashtable<String, Vector<CHSC_WHSE_RECEIVED>>();
        for (CHSC_WHSE_RECEIVED oneRec : allRec)
        {
           
          Vector vRecLines = CHSC_WHSE_RECEIVEDLINE.getDeliveryParts(conn, oneRec);
          for (Object o : vRecLines)
          {
            CHSC_WHSE_RECEIVEDLINE recLine = (CHSC_WHSE_RECEIVEDLINE) o;
            
            if (
               (htRecs.containsKey(recLine.getPartNumber())) && meetsRequirements(oneRec)
               )
            {
              if (!htRecs.get(recLine.getPartNumber()).contains(oneRec))
                htRecs.get(recLine.getPartNumber()).add(oneRec);
              continue;
            }
            if (meetsRequirements(oneRec))
            {
                Vector<CHSC_WHSE_RECEIVED> vRec = new Vector<CHSC_WHSE_RECEIVED>();
                vRec.add(oneRec);
                htRecs.put(recLine.getPartNumber(), vRec);
            }
          }
        }
        return htRecs;
    }


    /**
     * If either bound is null, every date passes. Otherwise a date passes from start on, and up to
     * the end of the end day. Example: with start at midnight of day 1 and end at midnight of day
     * 31, midnight of day 1 and any time of day 31 pass, and midnight of day 32 fails.
     */
    boolean isBetweenDates(Date start, Date end, Date dateToCheck)
    {
      if(start == null || end == null)//There aren't any date requirements
        return true;
      
      else if(dateToCheck == null)
        return false;
      else if( (start.before(dateToCheck)
              && Date.from(end.toInstant().atZone(ZoneId.systemDefault()).plusDays(1).toInstant()).after(dateToCheck))
              || start.equals(dateToCheck))
        return true;
      
      else return false;
      
    }

    /**
     * A receipt must match the chosen manufacturer ignoring case, must not be resell, and must
     * fall in the date range by its received date.
     */
    private boolean meetsRequirements(CHSC_WHSE_RECEIVED rec)
    {
      if( (rec.getManufacturerID().equalsIgnoreCase(getMfgID())) &&
            (!rec.isResell()) && isBetweenDates(getStartDate(), getEndDate(), rec.getDateReceived()))
        return true;
      else return false;
    }

    /**
     * A pick line must match manufacturer and warehouse through isEqualNULL and fall in the date
     * range by its pick's shipped date. setWarehouse must have run first.
     */
    private boolean meetsRequirements(CHSC_WHSE_PICKLINE pickLine)
    {
      if(     (StringExtras.isEqualNULL(pickLine.getManufacturerID(), getMfgID())) &&
              (StringExtras.isEqualNULL(pickLine.getWarehouseID(), getWarehouse().getWarehouseID())) &&
              isBetweenDates(getStartDate(), getEndDate(), pickLine.getPick().getDateShipped())

              )
        return true;
      else return false;
    }



    boolean isOnMfgList(CHSC_WHSE_RECEIVED rec)
    {
      if(rec.getManufacturerID().equalsIgnoreCase(getMfgID()) )
        return true;
      else return false;
    }



    boolean isOnMfgList(CHSC_WHSE_PICKLINE pLine)
    {
      if(pLine.getManufacturerID().equalsIgnoreCase(getMfgID()) )
        return true;
      else return false;
    }




    private Date getEndDate() {
      return endDate;
    }

    private void setEndDate(Date endDate) {
      this.endDate = endDate;
    }

    private String getMfgID() {
      return mfgID;
    }

    private void setMfgID(String mfgID) {
      this.mfgID = mfgID;
    }

    private Date getStartDate() {
      return startDate;
    }

    private void setStartDate(Date startDate) {
      this.startDate = startDate;
    }

    private CHSC_WAREHOUSE getWarehouse() {
      return warehouse;
    }

    private void setWarehouse(CHSC_WAREHOUSE warehouse) {
      this.warehouse = warehouse;
    }
}
