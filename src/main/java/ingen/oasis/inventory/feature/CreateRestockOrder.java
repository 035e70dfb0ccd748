/*
 * Starts the CanReorder screen for the action's component. The wait cursor is held until that call
 * returns, then the default cursor is restored.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.CanReorder;

public class CreateRestockOrder extends FeatureWrapper {

  public CreateRestockOrder() {
    super("ingen.oasis.inventory.feature.CreateRestockOrder", "Create Restock Order", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    CanReorder.activate(action.getComponent());
    Frame.setDefaultCursor();
  }

}
