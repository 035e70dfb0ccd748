/*
 * Plain stand-in for the host's feature event (ingen.oasis.core.FeatureAction): the source component,
 * the list panel it acts on, the parameter and the selection at the time.
 */
package ingen.oasis.core;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Objects;

public class FeatureAction {

    private final Component component;
    private final IPanelListing listing;
    private final String parameter;

    public FeatureAction(ActionEvent event, Component component, IPanelListing listing, String parameter) {
        this.component = component;
        this.listing = listing;
        this.parameter = parameter;
    }

    public Component getComponent() {
        return component;
    }

    public IPanelListing getPanelListing() {
        return listing;
    }

    public boolean isParameter(String value) {
        return Objects.equals(parameter, value);
    }

    /** the list panel whose selection was current, or null */
    public PanelListing getWasSelected() {
        return listing instanceof PanelListing ? (PanelListing) listing : null;
    }
}
