/*
 * Working replacement for the host's manufacturer row (istad.chs.supervisor.CHSC_MANUFACTURERS):
 * IDs and display ID, parent company, stocking flags, the stock-status specialization name, and the
 * key of the manufacturer's orders parts list for the user's territory.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_MANUFACTURERS extends DBObject {

    private static final String[] COLUMNS = {"ManufacturerID", "DisplayID", "ManufacturerName", "ParentCompany",
        "StockedAtAgency", "StockedAtAgencyForResell", "RESALEONLY", "StockedLocally", "Specialization"};
    private static final String[] KEYS = {"ManufacturerID"};

    CHSC_MANUFACTURERS() {
        super("CHSC_MANUFACTURERS", COLUMNS, KEYS);
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getDisplayID() {
        return getString("DisplayID");
    }

    public String getManufacturerName() {
        return getString("ManufacturerName");
    }

    public String getParentCompany() {
        return getString("ParentCompany");
    }

    public String getStockedAtAgencyForResell() {
        String flag = getString("StockedAtAgencyForResell");
        return flag == null ? "N" : flag;
    }

    public boolean isStockedLocally() {
        return is("StockedLocally");
    }

    /** the DBID of the orders parts list in force for the user's territory, null when none */
    public String getOrdersPartsListDBID(UserContext context) throws SQLException {
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, this,
                context.getAssignedTerritoryID());
        return list == null ? null : list.getDBID();
    }

    /** the ID of the orders parts list in force for the user's territory, 0 when none */
    public int getOrdersPartsListIDN(UserContext context) throws SQLException {
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, this,
                context.getAssignedTerritoryID());
        return list == null ? 0 : list.getPartsListID();
    }

    /** shown in pick lists and combo boxes: "display ID - name" */
    @Override
    public String toString() {
        String display = getDisplayID() == null ? getManufacturerID() : getDisplayID();
        return getManufacturerName() == null ? display : display + " - " + getManufacturerName();
    }
}
