/*
 * Plain stand-in for the host's label-printer field descriptor (ingen.oasis.reports.sorter.Field); the
 * module's reports list none.
 */
package ingen.oasis.reports.sorter;

public class Field {
}
