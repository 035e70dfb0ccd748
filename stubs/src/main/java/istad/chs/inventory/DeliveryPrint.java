// Plain stand-in for the receipt (delivery) print of the host's inventory module: shows the receipt with its lines and the printer chosen.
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
        StringBuilder text = new StringBuilder("Printer: " + printer + "\nReceipt\n" + StandInWindow.describe(receipt));
        for (int i = 0; i < receipt.getRowCount(); i++) {
            if (!receipt.getLine(i).isBlank()) {
                text.append("Line\n").append(StandInWindow.describe(receipt.getLine(i)));
            }
        }
        StandInWindow.show(null, "Delivery Print", text.toString());
    }
}
