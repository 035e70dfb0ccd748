/*
 * Working replacement for a bill-of-materials line of a stock-status query
 * (ingen.oasis.interapp.inventory.MFGStockStatusContext_BOMLine).
 */
package ingen.oasis.interapp.inventory;

import java.math.BigDecimal;

public class MFGStockStatusContext_BOMLine {

    private final String manufacturerID;
    private final String partNumber;
    private final BigDecimal quantity;
    private final String fixtureType;

    MFGStockStatusContext_BOMLine(String manufacturerID, String partNumber, BigDecimal quantity, String fixtureType) {
        this.manufacturerID = manufacturerID;
        this.partNumber = partNumber;
        this.quantity = quantity;
        this.fixtureType = fixtureType;
    }

    public String getManufacturerID() {
        return manufacturerID;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public String getFixtureType() {
        return fixtureType;
    }
}
