/*
 * Opens the stock report through StockReoport for the action's component. The wait cursor shows
 * until that call returns, then the default cursor is restored.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.StockReoport;

public class StockReport extends FeatureWrapper {

  public StockReport() {
    super("ingen.oasis.inventory.feature.StockReport", "Stock Report", "1.0", "Check inventory stock", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    StockReoport.activate(action.getComponent());
    Frame.setDefaultCursor();
  }

}
