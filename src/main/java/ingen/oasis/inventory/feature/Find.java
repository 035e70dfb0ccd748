/*
 * Builds the search controls for an inventory listing's task bar and runs the chosen search in the
 * background. getComponent hands out links, a button, fields and a check box, each chosen by a
 * parameter name. Each carries a Listener bound to the listing and a search kind, and firing it
 * calls doSearch. doSearch starts a Find_Thread only when no earlier search thread is still alive.
 * The shared fields tfPO, tfNDays, cbMeOnly and lblStatus are created by init and read or updated
 * by Find_Thread while it runs, so init must have run before any search starts.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.LabeledFieldAndButton;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.inventory.PickFind;
import ingen.oasis.inventory.ReceiptFind;

import istad.chs.UserLogin;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_RECEIVED;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Find extends FeatureWrapper {
  /**
   * Thread of the latest search; doSearch starts a new search only when this is null or no longer
   * alive.
   */
  Thread th;
  /**
   * Kind of the last search started; it stays SRCH_NONE until then, which makes Refresh do
   * nothing.
   */
  int nSearch = Find_Thread.SRCH_NONE;
  /**
   * Listing the controls below were built for; init rebuilds them only when a different listing
   * arrives.
   */
  PanelListing listP = null;
  PanelListing plist = null;

  /**
   * Search controls shared with Find_Thread, which reads the PO text, the day count and the check
   * box and writes its progress to lblStatus.
   */
  LabeledField tfPO;
  Text lblStatus;
  CheckBox cbMeOnly;
  LabeledFieldAndButton tfNDays;

  public Find() {
    super("ingen.oasis.inventory.feature.Find", "Find", "1.0", "Find", "o5:binoculars");
  }

  /**
   * Blank or null parameters get the label Find; any other parameter string is shown as its own
   * label, e.g. Find Picks.
   */
  public String getText(String strParameters) {
    if (StringExtras.isBlankNULL(strParameters)) {
      return "Find";
    } else {
      return strParameters;
    }
  }

  public String getToolTip(String strParameters) {
    return super.getToolTip(strParameters);
  }

  /**
   * Only the Refresh parameter gets the refresh icon from Icon.getIcon; every other parameter
   * falls back to the inherited image.
   */
  public ImageIcon getImage(String strParameters) {
    if (StringExtras.isEqualNULL(strParameters, "Refresh")) {
      return Icon.getIcon(24, "o5:refresh");
    } else {
      return super.getImage(strParameters);
    }
  }

  /**
   * Does nothing when there is no panel listing. Refresh repeats the last search kind. Find Picks
   * and Find Receipts open their find dialogs and replace the listing's rows only when the dialog
   * returns a non-null array.
   */
  public void action(FeatureAction action) {
    IPanelListing list = action.getPanelListing();
    if (list != null) {
      if (action.isParameter("Refresh")) {
        if (nSearch != Find_Thread.SRCH_NONE) {
          doSearch(list, nSearch);
        }
      } else if (action.isParameter("Find Picks")) {
        CHSC_WHSE_PICK[] picks = PickFind.activate(action.getComponent());
        if (picks != null) {
          list.setData(picks, "Showing selection");
        }
      } else if (action.isParameter("Find Receipts")) {
        CHSC_WHSE_RECEIVED[] receiveds = ReceiptFind.activate(action.getComponent());
        if (receiveds != null) {
          list.setData(receiveds, "Showing selection");
        }
      }
    }
  }

  /**
   * Fixes a listing and a search kind at creation, so each control fires its own search. Its
   * nSearch shadows the outer field and is passed to doSearch, which then records it as the last
   * search.
   */
  public class Listener implements ActionListener {
  	PanelListing list;
  	int nSearch;
  	
    public Listener(PanelListing list,int nSearch) {
    	this.list = list;
    	this.nSearch = nSearch;
    }
    public void actionPerformed(ActionEvent ae) {
      doSearch(list,nSearch);
    }
  }

  /**
   * A request made while the previous search thread is alive is dropped, not queued. nSearch is
   * stored only for a search that actually starts, so Refresh repeats that one.
   */
  public void doSearch(IPanelListing list,int nSearch) {
    if (th == null || !th.isAlive()) {
      Find_Thread ft = new Find_Thread(this, list, nSearch);
      th = new Thread(ft);
      th.start();
      this.nSearch = nSearch;
    }
  }

  /**
   * Rebuilds the controls only when the listing differs from listP; later calls for the same
   * listing keep the existing fields and their typed values. The day count starts from the saved
   * preference, or 30 when none is stored, and Find_Thread writes it back after an N-days search.
   * Any exception, including one from the UserLogin.getContext call made before the controls are
   * built, is reported in a message.
   */
  void init(PanelListing list) {
    try {
      UserLogin.getContext(list, 131072, 2);

      if (list != listP) {
        listP = list;

        tfPO = new LabeledField();
        lblStatus = new Text();
        cbMeOnly = new CheckBox();

        cbMeOnly.setCaption("My Transactions Only");
        tfNDays = new LabeledFieldAndButton();
        tfNDays.setCaption("Days: ");
        tfNDays.setColumns(5);
        tfNDays.addActionListener(new Listener(list,Find_Thread.SRCH_NDAYS));
        tfNDays.setValue(Preferences.get("ingen.oasis.inventory.feature.Find.tfNDays", "30"));

        tfPO.setCaption("PO#");
        tfPO.addActionListener(new Listener(list,Find_Thread.SRCH_FIND));
      }
    } catch (Exception ex) {
      Message.msg(list, "Message Search Error", ex);
    }
  }
  
  /**
   * Creates a task-bar link with the given caption and indent that runs the given search kind on
   * the listing when clicked.
   */
  Link newLink(PanelListing list,String str,int nIndent, int nSearch) {
    Link link = new Link();
    link.setCaption(str,nIndent);
    link.addActionListener(new Listener(list,nSearch));
    return link;
  }

  /**
   * Maps a parameter name to its control. SearchStatus, PONumber, NDays and MeOnly return the
   * shared fields from init, while GO, the day links and the list links are built anew on each
   * call. Returns null when the panel has no listing, the parameter is null or the name is not one
   * of these.
   */
  public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
    Component cmp = null;
    PanelListing list = getPanelListing(cmpPanel);
    init(list);
    String strTitle = "";
    
    if (nIndent > 0) {
      strTitle = "  ";
    }

    if (list != null) {
      if (strParameter != null) {
        if (strParameter.equals("SearchStatus")) {
          // Clears any caption left from an earlier search before the label is placed.
          lblStatus.setCaption("");
          cmp = lblStatus;
        } else if (strParameter.equals("Find")) {
          cmp = super.getComponent(cmpPanel, strParameter, nIndent);
        } else if (strParameter.equals("Find Picks")) {
          // The inherited component for these names must be a Link, or the cast fails; its caption
          // is replaced by the parameter name itself.
          Link link = (Link)super.getComponent(cmpPanel, strParameter, nIndent);
          link.setCaption(strParameter);
          return link;
        } else if (strParameter.equals("Find Receipts")) {
          Link link = (Link)super.getComponent(cmpPanel, strParameter, nIndent);
          link.setCaption(strParameter);
          return link;
        } else if (strParameter.equals("PONumber")) {
          cmp = tfPO;
          tfPO.addActionListener(new Listener(list, Find_Thread.SRCH_FIND));
        } else if (strParameter.equals("GO")) {
          Button cmd = new Button();
          cmd.setCaption("go");
          cmd.addActionListener(new Listener(list, Find_Thread.SRCH_FIND));
          cmp = cmd;
        } else if (strParameter.equals("Today")) {
          // Today, 2 and 7 map to fixed day searches; NDays below hands back the field whose own
          // listener, added in init, runs the N-days search.
          cmp = newLink(list,"Today",nIndent,Find_Thread.SRCH_TODAY);
        } else if (strParameter.equals("2")) {
          cmp = newLink(list,"2 Days",nIndent,Find_Thread.SRCH_2DAYS);
        } else if (strParameter.equals("7")) {
        	cmp = newLink(list,"7 Days",nIndent,Find_Thread.SRCH_7DAYS);
        } else if (strParameter.equals("NDays")) {
          cmp = tfNDays;
        } else if (strParameter.equals("MeOnly")) {
          cmp = cbMeOnly;
        } else if (strParameter.equals("IncompletePicks")) {
          cmp = newLink(list,"Incomplete Picks",nIndent,Find_Thread.SRCH_INCOMPLETE_PICKS);
        } else if (strParameter.equals("Backorders")) {
          cmp = newLink(list,"Backorders",nIndent,Find_Thread.SRCH_BACKORDERS);
        } else if (strParameter.equals("ShowInv")) {
          cmp = newLink(list,"Show Inventory Stock",nIndent,Find_Thread.SRCH_SHOWINV);
        } else if (strParameter.equals("ShowAvailableInv")) {
        	cmp = newLink(list,"Show Available Stock",nIndent,Find_Thread.SRCH_SHOWAVAILABLEINV);
        } else if (strParameter.equals("Warehouses")) {
          cmp = newLink(list,"Warehouses",nIndent,Find_Thread.SRCH_WAREHOUSES);  
        } else if (strParameter.equals("Fulfillable Backorders")) {
        	cmp = newLink(list,"Fulfillable Backorders",nIndent,Find_Thread.SRCH_FULFILLABLE_BACKORDERS);
        }
      }
    }
    return cmp;
  }
}
