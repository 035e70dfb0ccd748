/*
 * Prints the manufacturer activity report through MFGActivityReportPrint for the action's
 * component. The wait cursor is held until that call returns, then the default cursor is restored.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.MFGActivityReportPrint;

public class ManufacturerActivity extends FeatureWrapper {

  public ManufacturerActivity() {
    super("ingen.oasis.inventory.feature.ManufacturerActivity", "Manufacturer Activity", "1.0", "", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    MFGActivityReportPrint.print(action.getComponent());
    Frame.setDefaultCursor();
  }
}
