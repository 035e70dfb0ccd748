/*
 * Opens the ingen.oasis.inventory WarehouseEditor to edit a warehouse for the action's component.
 * The wait cursor shows until the edit call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.inventory.WarehouseEditor;

import istad.chs.Frame;

public class OpenWarehouse extends FeatureWrapper {
  public OpenWarehouse() {
    super("ingen.oasis.inventory.feature.OpenWarehouse", "Edit Warehouse", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    WarehouseEditor.edit(action.getComponent());
    Frame.setDefaultCursor();
  }
}
