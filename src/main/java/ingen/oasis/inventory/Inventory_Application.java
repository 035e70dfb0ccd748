/*
 * Registers the inventory module as an application: it gives a fixed internal name and display
 * label, an icon, an access check and the panel to open.
 */
package ingen.oasis.inventory;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public class Inventory_Application implements IApplication
{
	public String toString()
	{
		return getDisplayName();
	}

	public String getName()
	{
		// unique name - don't localize
		return "Inventory";
	}

	public String getDisplayName()
	{
		return "Inventory";
	}

	public boolean isBold()
	{
		return false;
	}

	public boolean hasSecurity(UserContext context)
	{
		// Access depends only on the context's hasAccess result for these fixed arguments.
		return context.hasAccess(131072, -1);
	}

	public ImageIcon getIcon(int nSize)
	{
		return Icon.getIcon(nSize, "o5a:InventoryApp");
	}

	public Panel getPanel()
	{
		// A new panel is built on each call, so no panel state is shared between openings.
		return new InventoryListPanel();
	}
}
