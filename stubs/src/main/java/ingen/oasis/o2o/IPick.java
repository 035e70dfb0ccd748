/*
 * Working replacement for the o2o pick (shipment) document. Values whose type comes from the order
 * and pick rows are taken as Object and written as text.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

public interface IPick extends IDocument {

    void setDocumentDate(Date date);

    void setFrom(IParty party);

    void setFromDBID(String dbid);

    void setTo(IParty party);

    void setMyPODBID(Object dbid);

    void setMyPOID(BigDecimal poid);

    void setPONumber(Object poNumber);

    void setPickNumber(Object pickNumber);

    void setSoldTo(IParty party);

    void setBillTo(IParty party);

    void setShipTo(IParty party);

    void setMarkings(Object markings);

    void setCallAhead(Object callAhead);

    void setFreightType(Object freightType);

    void setFreightAllowed(Object freightAllowed);

    void setFreightAccount(Object freightAccount);

    void setEntryDate(Object entryDate);

    void setLotPriceOrder(Object lotPriceOrder);

    void setRemarks(Object remarks);

    void setNotes(Object notes);

    IPickLine addLine();
}
