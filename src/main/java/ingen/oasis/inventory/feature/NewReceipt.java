/*
 * Starts a new receipt in ReceiptEditor with the warehouse type ASK, the login's default user
 * context and the action's component. The wait cursor shows until that call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.inventory.ReceiptEditor;
import ingen.oasis.inventory.WarehouseTypes;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;

public class NewReceipt extends FeatureWrapper {
  public NewReceipt() {
    super("ingen.oasis.inventory.feature.NewReceipt", "New Receipt", "1.0",
        "Create a new receipt.", "o5:add");
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    UserContext context = UserLogin.getContext();
    ReceiptEditor.newReceipt(WarehouseTypes.ASK, context, action.getComponent());
    Frame.setDefaultCursor();
  }
}
