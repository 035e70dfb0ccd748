/*
 * Prints the pick order listing through its report dialog for the action's component. The wait
 * cursor is held until the dialog's print call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.reports.standard.PickOrderListing_Dialog;

public class PickOrderListing extends FeatureWrapper {
  public PickOrderListing() {
    super("ingen.oasis.inventory.feature.PickOrderListing", "Pick Order Listing", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    PickOrderListing_Dialog.print(action.getComponent());
    Frame.setDefaultCursor();
  }
}
