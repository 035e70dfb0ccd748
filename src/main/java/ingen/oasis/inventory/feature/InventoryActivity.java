/*
 * Opens the InventoryActivity page through the shared Launcher instance; unlike the dialog
 * features, it sets no wait cursor and ignores the action's component.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.Launcher;

public class InventoryActivity extends FeatureWrapper {
  public InventoryActivity() {
    super("ingen.oasis.inventory.feature.InventoryActivity", "InventoryActivity", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Launcher.getInstance().openPage("InventoryActivity");
  }
}
