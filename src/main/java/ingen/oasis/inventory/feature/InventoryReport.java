/*
 * Asks for a printer and prints the inventory report there. The wait cursor shows from the first
 * dialog until the print call ends.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.UserLogin;
import istad.chs.swing.QuickPrint;
import istad.swing.Message;

public class InventoryReport extends FeatureWrapper {

  public InventoryReport() {
    super("ingen.oasis.inventory.feature.InventoryReport", "Inventory Report", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    String strPrinter = QuickPrint.activate(action.getComponent(), "Print Inventory Report");
    // A null printer means nothing is printed. A failure while building or printing the report is
    // shown as a message, and the cursor is still reset.
    if (strPrinter != null) {
      try {
        istad.chs.inventory.InventoryReport ir =
        new istad.chs.inventory.InventoryReport(UserLogin.getContext(action.getComponent(),
                131072, 64), action.getComponent(), strPrinter);
        ir.print();
      }
      catch (Exception ex) {
        Message.msg(action.getComponent(), "Error printing report", ex);
      }
    }
    Frame.setDefaultCursor();
  }
}
