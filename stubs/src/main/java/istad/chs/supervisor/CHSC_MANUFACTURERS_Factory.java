/*
 * Working replacement for the host's manufacturer lookup (istad.chs.supervisor.CHSC_MANUFACTURERS_Factory):
 * manufacturers by ID, by display ID and by stock-status specialization, read from CHSC_MANUFACTURERS.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_MANUFACTURERS_Factory {

    private static final CHSC_MANUFACTURERS_Factory INSTANCE = new CHSC_MANUFACTURERS_Factory();

    private CHSC_MANUFACTURERS_Factory() {
    }

    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return INSTANCE;
    }

    /** the manufacturer, null when unknown */
    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String manufacturerID) throws SQLException {
        if (manufacturerID == null) {
            return null;
        }
        return DBObject.loadObject(context.getAnyConnection(), CHSC_MANUFACTURERS.class,
                "SELECT * FROM CHSC_MANUFACTURERS WHERE ManufacturerID = ?", manufacturerID);
    }

    /** the manufacturer's display ID, null when the manufacturer is unknown or has none */
    public String getManufacturerDisplayID(UserContext context, String manufacturerID) throws SQLException {
        CHSC_MANUFACTURERS mfg = getManufacturer(context, manufacturerID);
        return mfg == null ? null : mfg.getDisplayID();
    }

    /** the manufacturer with the display ID (or, failing that, with the text as its ID), null when none */
    public CHSC_MANUFACTURERS getManufacturerByDisplayID(UserContext context, String displayID) throws SQLException {
        if (displayID == null) {
            return null;
        }
        return DBObject.loadObject(context.getAnyConnection(), CHSC_MANUFACTURERS.class,
                "SELECT * FROM CHSC_MANUFACTURERS WHERE DisplayID = ? OR ManufacturerID = ?"
                        + " ORDER BY CASE WHEN DisplayID = ? THEN 0 ELSE 1 END, ManufacturerID",
                displayID, displayID, displayID);
    }

    /** the manufacturers served by the named stock-status specialization */
    public CHSC_MANUFACTURERS[] getManufacturersForSpecialization(UserContext context, String specialization)
            throws SQLException {
        return DBObject.loadObjects(context.getAnyConnection(), CHSC_MANUFACTURERS.class,
                "SELECT * FROM CHSC_MANUFACTURERS WHERE Specialization = ? ORDER BY ManufacturerID", specialization);
    }

    /** the manufacturer's name; its ID when it is unknown or has no name */
    public String getManufacturerName(UserContext context, String manufacturerID) throws SQLException {
        CHSC_MANUFACTURERS mfg = getManufacturer(context, manufacturerID);
        return mfg == null || mfg.getManufacturerName() == null ? manufacturerID : mfg.getManufacturerName();
    }
}
