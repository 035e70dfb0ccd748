/*
 * Working replacement for the host's distributor (customer) row (istad.chs.supervisor.CHSC_DISTRIBUTORS).
 */
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject {

    private static final String[] COLUMNS = {"DistributorID", "DistributorName"};
    private static final String[] KEYS = {"DistributorID"};

    CHSC_DISTRIBUTORS() {
        super("CHSC_DISTRIBUTORS", COLUMNS, KEYS);
    }
}
