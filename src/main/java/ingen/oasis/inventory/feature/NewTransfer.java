/*
 * Starts a new transfer in the transfer editor for the action's component. The wait cursor shows
 * until the editor call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.TransferEditor;

public class NewTransfer extends FeatureWrapper {

  public NewTransfer() {
    super("ingen.oasis.inventory.feature.NewTransfer", "New Transfer", "1.0", "Transfer items", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    TransferEditor.newTransfer(action.getComponent());
    Frame.setDefaultCursor();
  }
}
