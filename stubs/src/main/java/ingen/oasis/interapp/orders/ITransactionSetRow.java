/*
 * Working replacement for the host's order line interface (ingen.oasis.interapp.orders.ITransactionSetRow):
 * the manufacturer and part of a line of an order.
 */
package ingen.oasis.interapp.orders;

import java.sql.SQLException;

public interface ITransactionSetRow {

    String getManufacturerID() throws SQLException;

    String getPartNumber() throws SQLException;
}
