/*
 * Prints the release number usage report through its report dialog for the action's component. The
 * wait cursor is held until the dialog's print call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.reports.standard.ReleaseNumberUsage_Dialog;

public class ReleaseNumberUsage extends FeatureWrapper {
  public ReleaseNumberUsage() {
    super("ingen.oasis.inventory.feature.ReleaseNumberUsage", "Release Number Usage", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    ReleaseNumberUsage_Dialog.print(action.getComponent());
    Frame.setDefaultCursor();
  }
}
