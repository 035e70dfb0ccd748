/*
 * Plain stand-in for the host's list panel type (ingen.oasis.core.IPanelListing): a list that can be
 * handed rows and a status caption.
 */
package ingen.oasis.core;

import istad.sql.DBObject;

public interface IPanelListing {
    void setData(DBObject[] dbos, String statusText);
}
