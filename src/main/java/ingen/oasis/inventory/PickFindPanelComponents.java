/*
 * Registers the pick search fields: three text fields, two date ranges and a manufacturer field,
 * each paired with a SQL condition template.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.FindPanelComponents;

public class PickFindPanelComponents extends FindPanelComponents {
    public PickFindPanelComponents() {
        // These conditions use LIKE, so matching follows SQL LIKE rules on the entered text.
        addTextField("PO#", "$T.RelatedOrder like $L");
        addTextField("Release Number", "$T.TrackingNumber like $L");
        addTextField("Carrier", "$T.SCAC like $L");
        addDateRange("Date Shipped", "$C", "$T.DateShipped");
        addDateRange("Create Date", "$C", "$T.CreateDate");
        addManufacturerField("Manufacturer", "$T.ManufacturerID IN $A");
    }
}
