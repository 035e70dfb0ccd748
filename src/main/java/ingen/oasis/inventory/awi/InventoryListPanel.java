/*
 * List panel built from InventoryListPanel_AWI.xml; each action runs a fresh search and puts the
 * results into the panel's table.
 */
package ingen.oasis.inventory.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;

// @formatter:off
//****************************************************************************************************
public class InventoryListPanel extends ListPanel
{
	//===============================================================================
	public InventoryListPanel()
	{
		super("InventoryListPanel_AWI.xml");
	}

	//*****************************************************************************
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e != null)
			{
				// A new finder for each action, so the table kind and results never carry over
				// from an earlier command; it reads its filters from the control registry.
				InventoryListPanelFind plpf = new InventoryListPanelFind();
				plpf.refresh(getControlRegistry().getUserContext(), getControlRegistry(), e.getActionCommand());
				ITable tbl = (ITable) getControlRegistry().getControl(plpf.getTable());
				// When the command matched no search, the table keeps its previous model; an empty
				// result still replaces the model, but only a non-empty one hides the frame's task
				// bar.
				if (plpf.didFind())
				{
					tbl.setModel(plpf.getTableModel());
					if (plpf.hasData())
					{
						e.getEnvironment().getControlRegistry().getFrame().showTaskBar(false);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Failures, including database errors, are logged and not rethrown.
			Debug.getInstance().log(ex);
		}
	}
}
