/*
 * Starts a new audit in the audit editor for the action's component. The wait cursor shows until
 * the editor call returns.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.AuditEditor;

public class NewAudit extends FeatureWrapper {

  public NewAudit() {
    super("ingen.oasis.inventory.feature.NewAudit", "New Audit", "1.0", "Create a new audit.", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    AuditEditor.newAudit(action.getComponent());
    Frame.setDefaultCursor();
  }
  
}
