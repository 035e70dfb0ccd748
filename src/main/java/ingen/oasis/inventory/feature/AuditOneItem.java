/*
 * Opens the quick audit screen for the component the action came from. A wait cursor shows while
 * it opens, and the default cursor is restored afterwards.
 */
package ingen.oasis.inventory.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.Frame;
import istad.chs.inventory.QuickAudit;

public class AuditOneItem extends FeatureWrapper {

  public AuditOneItem() {
    super("ingen.oasis.inventory.feature.AuditOneItem", "Audit One Item", "1.0",
        "Audit a single item", null);
  }

  public void action(FeatureAction action) {
    Frame.setWaitCursor();
    QuickAudit.activate(action.getComponent());
    Frame.setDefaultCursor();
  }
}
