/*
 * Opens the inventory configuration screen for the action's component. The wait cursor shows
 * during the call, and the default cursor is restored after it.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.Configuration;

public class Configure extends FeatureWrapper {

  public Configure() {
    super("ingen.oasis.inventory.feature.Configure", "Configure", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    Configuration.activate(action.getComponent());
    Frame.setDefaultCursor();
  }
}
