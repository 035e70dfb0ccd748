/*
 * Working replacement for the utility library's SQL quoting (norian.sql.Quote): literals for SQL text
 * on a connection (MariaDB here); strings go through istad.sql.DBObject.quote.
 */
package norian.sql;

import istad.sql.DBObject;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Quote {

    public static Quote getInstance(Connection conn) {
        return new Quote();
    }

    public String quote(String s) {
        return DBObject.quote(s);
    }

    /** a date and time literal, NULL for null */
    public String quote(Date d) {
        return d == null ? "NULL" : DBObject.quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));
    }
}
