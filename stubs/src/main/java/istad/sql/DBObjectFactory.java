/*
 * Working replacement for the data library's row factory (istad.sql.DBObjectFactory): makes the new row
 * a DBTableModel adds (addRow(index), or a row added automatically after the last one is edited).
 */
package istad.sql;

public interface DBObjectFactory {

    /** a new row; user is the DBTableModel asking. null adds no row. */
    DBObject newDBObject(Object user);
}
