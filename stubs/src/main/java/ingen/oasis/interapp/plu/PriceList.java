/*
 * Working replacement for the host's price-list service (ingen.oasis.interapp.plu.PriceList): finds a part
 * on its manufacturer's orders parts list for the territory of the lookup.
 */
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;

public class PriceList {

    private static final PriceList INSTANCE = new PriceList();

    private PriceList() {
    }

    public static PriceList getInstance() {
        return INSTANCE;
    }

    /** the part on the manufacturer's orders parts list, null when the manufacturer, list or part is missing */
    public Part getPart(PriceListContext plc, String normalizedPart) throws SQLException {
        UserContext context = plc.getContext();
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
                plc.getManufacturerID());
        CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg,
                plc.getTerritoryID());
        CHSC_MANUFACTURERPARTSLISTDATA data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(),
                list, normalizedPart);
        return data == null ? null : new Part(data);
    }
}
