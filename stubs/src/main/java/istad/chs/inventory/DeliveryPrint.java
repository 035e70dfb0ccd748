// Plain stand-in for the receipt (delivery) print of the host's inventory module: shows the receipt and the printer chosen.
package istad.chs.inventory;

public class DeliveryPrint {

    private final CHSC_WHSE_RECEIVED receipt;
    private String printer;

    public DeliveryPrint(CHSC_WHSE_RECEIVED receipt) {
        this.receipt = receipt;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public void print() {
        StandInWindow.show(null, "Delivery Print",
                "Printer: " + printer + "\nReceipt\n" + StandInWindow.describe(receipt));
    }
}
