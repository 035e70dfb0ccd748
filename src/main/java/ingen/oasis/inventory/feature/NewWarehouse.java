/*
 * Starts a new warehouse in the istad.chs.inventory WarehouseEditor for the action's component.
 * The wait cursor shows until that call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.WarehouseEditor;

public class NewWarehouse extends FeatureWrapper {

  public NewWarehouse() {
    super("ingen.oasis.inventory.feature.NewWarehouse", "New Warehouse", "1.0",
        "Create a new warehouse", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    WarehouseEditor.newWarehouse(action.getComponent());
    Frame.setDefaultCursor();
  }
}
