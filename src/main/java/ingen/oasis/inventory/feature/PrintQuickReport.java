/*
 * Quick-prints the table of an inventory list panel using the table's projection model. Actions
 * from any other kind of component do nothing, and no wait cursor is shown.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.inventory.InventoryListPanel;

import istad.chs.swing.QuickPrint;

public class PrintQuickReport extends FeatureWrapper {
  public PrintQuickReport() {
    super("ingen.oasis.inventory.feature.PrintQuickReport", "Print Quick Report", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    if (action.getComponent() instanceof InventoryListPanel) {
      InventoryListPanel plp = (InventoryListPanel) action.getComponent();
      QuickPrint.activate(action.getComponent(), "Inventory Quick Print", plp.getTable().getProjectionModel());
    }
  }
}
