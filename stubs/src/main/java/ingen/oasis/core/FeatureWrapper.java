/*
 * Plain stand-in for the host's feature base (ingen.oasis.core.FeatureWrapper): a menu or taskbar
 * entry of a module with its identity and icon. Each feature is one implementation that serves all
 * of its parameters; its default taskbar component is a link that runs it.
 */
package ingen.oasis.core;

import ingen.oasis.core.taskbar.Link;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class FeatureWrapper {

    final String id;
    private final String name;
    private final String description;
    private final String iconName;

    protected FeatureWrapper(String id, String name, String version, String description, String iconName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconName = iconName;
    }

    /** runs the feature */
    public abstract void action(FeatureAction action);

    /** what runs action for a parameter */
    public FeatureWrapper getImplementation(String parameter) {
        return this;
    }

    /** caption of a menu item or link */
    public String getText(String parameter) {
        return name;
    }

    public String getToolTip(String parameter) {
        return description == null || description.isEmpty() ? name : description;
    }

    /** the feature's icon at 24 pixels, null without one */
    public ImageIcon getImage(String parameter) {
        return iconName == null ? null : norian.swing.images.Icon.getIcon(24, iconName);
    }

    /** a link that runs the feature for the parameter on the panel's listing */
    public Component getComponent(Component panel, String parameter, int indent) {
        Link link = new Link();
        link.setCaption(getText(parameter), indent);
        link.setIcon(getImage(parameter));
        link.setToolTipText(getToolTip(parameter));
        link.addActionListener(e -> {
            try {
                getImplementation(parameter).action(
                        new FeatureAction(e, panel, getPanelListing(panel), parameter));
            } catch (RuntimeException ex) {
                JOptionPane.showMessageDialog(panel, String.valueOf(ex), getText(parameter),
                        JOptionPane.ERROR_MESSAGE);
            }
        });
        return link;
    }

    /** the list panel that holds the component, or null */
    protected PanelListing getPanelListing(Component panel) {
        if (panel instanceof PanelListing) {
            return (PanelListing) panel;
        }
        return panel == null ? null
                : (PanelListing) SwingUtilities.getAncestorOfClass(PanelListing.class, panel);
    }
}
