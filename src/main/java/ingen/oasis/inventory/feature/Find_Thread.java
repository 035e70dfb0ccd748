/*
 * Runs one inventory search off the event thread and puts the rows into a panel listing.
 * Find.doSearch builds it with the Find that owns the search controls, the listing and a search
 * kind, then runs it on a new thread. run reads the PO field, day field and check box from that
 * Find and fetches the rows for the kind. It then commits the context and writes the rows and a
 * status text to the listing and to Find's status label.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.IPanelListing;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WAREHOUSE;
import istad.chs.inventory.CHSC_WHSE_AUDIT;
import istad.chs.inventory.CHSC_WHSE_INVENTORY;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.chs.inventory.CHSC_WHSE_TRANSFER;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.math.Intenger;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

public class Find_Thread implements Runnable {
  /**
   * Search kinds passed in from Find's links, fields and button; SRCH_NONE marks that no search
   * has run yet.
   */
  public static final int SRCH_NONE = -1;
  public static final int SRCH_FIND = 0;
  public static final int SRCH_FIND_PO = 1;
  public static final int SRCH_TODAY = 2;
  public static final int SRCH_2DAYS = 3;
  public static final int SRCH_7DAYS = 4;
  public static final int SRCH_NDAYS = 5;
  public static final int SRCH_INCOMPLETE_PICKS = 6;
  public static final int SRCH_BACKORDERS = 7;
  public static final int SRCH_WAREHOUSES = 8;
  public static final int SRCH_SHOWINV = 9;
  public static final int SRCH_SHOWAVAILABLEINV = 10;
  public static final int SRCH_FULFILLABLE_BACKORDERS = 11;
  /**
   * Set only by start, which isRunning checks; Find.doSearch runs this object in its own thread
   * instead, so th stays null on that path.
   */
  Thread th;
  IPanelListing pnl;
  Find find;
  int nSearch = SRCH_NONE;
  String strSearchQuery = null;

  public void stop() {
  }

  public Find_Thread(Find find, IPanelListing pnl, int nSearch) {
    this.find = find;
    this.pnl = pnl;
    this.nSearch = nSearch;
  }

  public void start() {
    if (!isRunning()) {
      th = new Thread(this);
      th.start();
    }
  }

  public boolean isRunning() {
    if (th != null) {
      return th.isAlive();
    } else {
      return false;
    }
  }

  /**
   * Joins receipts, audits, transfers and picks from the last n days, in that order. Each is
   * filtered to the user's own transactions when the check box is ticked, and the check box is
   * read at query time, not when the search was requested.
   */
  DBObject[] getForDays(UserContext context, int n) throws SQLException {
    DBObject[] aInventory = DBObject.concat(CHSC_WHSE_RECEIVED.getForDays(
        context, n, find.cbMeOnly.isSelected(), -1), CHSC_WHSE_AUDIT.getForDays(
        context, n, find.cbMeOnly.isSelected(), -1));
    aInventory = DBObject.concat(aInventory, CHSC_WHSE_TRANSFER.getForDays(
        context, n, find.cbMeOnly.isSelected(), -1));
    return DBObject.concat(aInventory, CHSC_WHSE_PICK.getForDays(context, n,
        find.cbMeOnly.isSelected(), -1));
  }

  public void run() {
    try {
      UserContext context = UserLogin.getContext((Component) pnl, 128, 2);

      // Shows the searching state on Find's label until a result, an empty result or an error
      // replaces it.
      find.lblStatus.setCaption("*** Searching ***");
      find.lblStatus.setShowActive(true);

      DBObject[] aObjects = null;
      String strStatus = null;

      switch (nSearch) {
        case SRCH_FIND: {
          if (!StringExtras.isBlankNULL(find.tfPO.getValue())) {

          }
          // Turns the typed PO into a pattern: each * becomes %, and a % is appended to any
          // nonblank text, so 12*4 becomes 12%4%. Blank input stays an empty string.
          String strPO = StringExtras.blankNULL(find.tfPO.getValue());
          strPO = strPO.replace('*', '%');
          if (strPO.length() > 0) {
            strPO += "%";
          }
          aObjects = CHSC_WHSE_PICK.getRelatedPO(context, strPO);
          strStatus = "Showing search results";
          break;
        }

        case SRCH_TODAY:
          aObjects = getForDays(context, 0);
          strStatus = "Showing today's transactions";
          break;

        // Today passes 0, so the two day search passes 1 and the seven day search 6.
        case SRCH_2DAYS:
          aObjects = getForDays(context, 1);
          strStatus = "2 day's transactions";
          break;

        case SRCH_7DAYS:
          aObjects = getForDays(context, 6);
          strStatus = "7 day's transactions";
          break;

        case SRCH_NDAYS: {
          // A negative day count leaves aObjects null, so the listing shows Error below; the typed
          // value is saved as the preference whatever it parses to.
          int n = Intenger.parse(find.tfNDays.getValue());
          if (n >= 0) {
            aObjects = getForDays(context, Intenger.parse(find.tfNDays
                .getValue()));
            strStatus = n + " day's transactions";
          }
          Preferences.set("ingen.oasis.inventory.feature.Find.tfNDays", find.tfNDays
              .getValue());
          break;
        }

        case SRCH_INCOMPLETE_PICKS:
          aObjects = CHSC_WHSE_PICK.getIncompletePicks(context, find.cbMeOnly
              .isSelected());
          strStatus = "Showing incomplete picks";
          break;

        case SRCH_BACKORDERS:
          aObjects = CHSC_WHSE_PICK.getBackorders(context, find.cbMeOnly
              .isSelected());
          strStatus = "Showing backorders";
          break;
          
        case SRCH_WAREHOUSES: {
          aObjects = CHSC_WAREHOUSE.getWarehouses(context.getAnyConnection(),0);
          strStatus = "Showing warhouses";
          break;
        }
              
        case SRCH_SHOWINV: {
          aObjects = CHSC_WHSE_INVENTORY.getAllRows(context.getAnyConnection());
          strStatus = "Inventory";
          break;
        }
        
        case SRCH_SHOWAVAILABLEINV: {
          aObjects = CHSC_WHSE_INVENTORY.getAvailableParts(context.getAnyConnection(),null);
          strStatus = "Inventory";
          break;
        }
        
        case SRCH_FULFILLABLE_BACKORDERS: {
          aObjects = CHSC_WHSE_PICK.getFulfillableBackorders(context, find.cbMeOnly.isSelected());
          strStatus = "Showing backorders";
          break;
        }

        default:
          // Kinds without a case here, including SRCH_FIND_PO, show an empty result.
          aObjects = new CHSC_DISTRIBUTORS[0];
          strStatus = "Showing search results";
          break;
      }

      // The context is committed before the listing is filled; a failing commit goes to the catch
      // block and leaves the listing as it was.
      context.commit();

      // A null result from any query is shown as an empty array with the status Error.
      if (aObjects == null) {
        aObjects = new CHSC_WAREHOUSE[0];
        pnl.setData(aObjects, "Error");
        find.lblStatus.setCaption("Error");
      } else {
        pnl.setData(aObjects, strStatus);
        find.lblStatus.setCaption(strStatus);
      }
      find.lblStatus.setShowActive(false);
    } catch (Exception ex) {
      // A failure in getting the context, in a query or in the commit reports a message and sets
      // the label to Search Error.
      Message.msg((Component) pnl, "Customer Search Error", ex);
      find.lblStatus.setCaption("Search Error");
      find.lblStatus.setShowActive(false);
    }
  }
}
