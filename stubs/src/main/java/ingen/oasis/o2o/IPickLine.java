/*
 * Working replacement for a line of the o2o pick document. Values whose type comes from the order
 * and pick lines are taken as Object and written as text.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IPickLine {

    void setMyLineUID(BigDecimal lineUID);

    void setFixtureType(Object fixtureType);

    void setMyManufacturerID(Object manufacturerID);

    void setQuantity(BigDecimal quantity);

    void setCatalogNumber(Object catalogNumber);

    void setDescription(Object description);

    void setNotes(Object notes);

    void setPartQuantity(Object partQuantity);

    void setNetPrice(Object netPrice);

    void setOverage(Object overage);

    void setCommissionRate(Object commissionRate);

    void setOverageSplit(Object overageSplit);

    void setSellPrice(Object sellPrice);
}
