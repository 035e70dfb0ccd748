// Working replacement for the o2o party factory: builds the parties of a document from territories, distributors and purchase orders.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

public interface IPartyFactory {

    IParty getParty(CHSC_TERRITORY territory);

    IParty getPartySoldTo(CHSC_DISTRIBUTORS distributor);

    IParty getPartySoldTo(UserContext context, CHSC_PO po) throws SQLException;

    IParty getPartyBillTo(UserContext context, CHSC_PO po) throws SQLException;

    IParty getPartyShipTo(UserContext context, CHSC_PO po) throws SQLException;
}
