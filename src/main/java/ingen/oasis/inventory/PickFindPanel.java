/*
 * A search panel for pick tickets, set up from an XML configuration file and a
 * PickFindPanelComponents field set. doFind turns the panel's query into loaded CHSC_WHSE_PICK
 * objects and commits the context.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FindPanel;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.sql.DBObject;

import java.sql.SQLException;

public class PickFindPanel extends FindPanel {
    public PickFindPanel() {
        super("PickFindPanel_Configuration.xml", new PickFindPanelComponents());
    }

    public DBObject[] doFind(UserContext context) throws SQLException {
        String strQuery = getQuery(context);
        // If the query or load throws, the commit below is skipped and the SQLException reaches
        // the caller.
        CHSC_WHSE_PICK[] picks = (CHSC_WHSE_PICK[])(CHSC_WHSE_PICK.loadObjectsFromIDs(context, strQuery));
        context.commit();
        return picks;
    }

    public String getSelectList(UserContext context, String strAlias) {
        // For alias "pick" this yields " DISTINCT pick.DBID, pick.PickID ", so repeated ID pairs
        // collapse to one row.
        return " DISTINCT "+strAlias+".DBID, "+strAlias+".PickID ";
    }

    public String getQuery(UserContext context) throws SQLException {
        return getQuery(context, "CHSC_WHSE_PICK", "pick").getQuery();
    }
    public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery) throws SQLException {
        // Returns null whatever the arguments.
        return null;
    }
}
