/*
 * Opens the part finder for the action's component. The wait cursor shows until FindPart.find
 * returns, then the default cursor is restored.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.FindPart;

public class LocateParts extends FeatureWrapper {
  public LocateParts() {
    super("ingen.oasis.inventory.feature.LocateParts", "Locate Parts", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    FindPart.find(action.getComponent());
    Frame.setDefaultCursor();
  }
}
