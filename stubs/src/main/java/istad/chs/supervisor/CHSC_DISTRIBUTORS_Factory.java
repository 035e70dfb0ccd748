/*
 * Working replacement for the host's distributor lookup (istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory).
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_DISTRIBUTORS_Factory {

    private static final CHSC_DISTRIBUTORS_Factory INSTANCE = new CHSC_DISTRIBUTORS_Factory();

    private CHSC_DISTRIBUTORS_Factory() {
    }

    public static CHSC_DISTRIBUTORS_Factory getInstance() {
        return INSTANCE;
    }

    /** the distributor, null when unknown */
    public CHSC_DISTRIBUTORS getDistributor(UserContext context, String distributorID) throws SQLException {
        if (distributorID == null) {
            return null;
        }
        return DBObject.loadObject(context.getAnyConnection(), CHSC_DISTRIBUTORS.class,
                "SELECT * FROM CHSC_DISTRIBUTORS WHERE DistributorID = ?", distributorID);
    }

    /** the distributor's name; the ID itself when the distributor is unknown or has no name */
    public String getDistributorName(UserContext context, String distributorID) throws SQLException {
        CHSC_DISTRIBUTORS d = getDistributor(context, distributorID);
        Object name = d == null ? null : d.getValue("DistributorName");
        return name == null ? distributorID : name.toString();
    }
}
