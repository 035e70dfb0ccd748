/*
 * Plain stand-in for the host's object URIs (ingen.oasis.interapp.objects.URICreator): the URI of a
 * transaction object is its kind and keys (see URIToObject); another object gets its class name only.
 */
package ingen.oasis.interapp.objects;

import istad.sql.DBObject;

public class URICreator {

    private final DBObject dbo;

    public URICreator(DBObject dbo) {
        this.dbo = dbo;
    }

    public String getURI() {
        for (Object[] kind : URIToObject.KINDS) {
            if (((Class<?>) kind[1]).isInstance(dbo)) {
                return kind[0] + ":" + dbo.getValue("DBID") + ":" + dbo.getValue((String) kind[3]);
            }
        }
        return dbo.getClass().getSimpleName();
    }
}
