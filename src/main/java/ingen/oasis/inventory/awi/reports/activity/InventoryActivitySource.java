/*
 * Control data source for the inventory activity summary report. setURI takes the timeframe from
 * the URI element after 'Timeframe'. getInventoryModel builds a summary model for that timeframe
 * and refreshes it with the context from setContext. getValue answers only 'Message' and
 * 'SelectedTimeframe'; any other key returns null.
 */
package ingen.oasis.inventory.awi.reports.activity;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.inventory.awi.reports.activity.summary.InventoryModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import norian.util.Debug;

public class InventoryActivitySource implements IControlData, ActionListener
{
	UserContext context;
	//*****************************************************************************
	String strMessage;
	/**
	 * Default timeframe, which setURI replaces or adjusts.
	 */
	Timeframe timeframe = new Timeframe();

	//===============================================================================
	public void setContext(UserContext uc)
	{
		context = uc;
	}

	//*****************************************************************************
	public UserContext getContext()
	{
		return context;
	}

	//*****************************************************************************
	public void setURI(String uri) throws Exception
	{
		URIToObject uto = new URIToObject(uri);
		String strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
		if (strSelectedTimeframe != null)
		{
			timeframe = new Timeframe(strSelectedTimeframe);
		}
		else
		{
			// Without a Timeframe element, the existing object is changed in place to the previous
			// six months rather than replaced.
			timeframe.setPreviousNMonths(6);
		}
	}

	//*****************************************************************************
	public Timeframe getTimeframe()
	{
		return timeframe;
	}

	//*****************************************************************************
	public String getURI()
	{
		return null;
	}

	//===============================================================================
	public InventoryModel getInventoryModel() throws Exception
	{
		InventoryModel model = new InventoryModel();
		model.setTimeframe(timeframe);
		// Queries with the stored context, so setContext must come first, and each call runs a new
		// query.
		model.refresh(context);
		return model;
	}

	//===============================================================================
	@Override
	public Object getValue(String key, int index)
	{
		Object value = null;
		try
		{
			if (key != null)
			{
				switch (key)
				{
					case "Message":
					{
						value = strMessage;
						break;
					}
					case "SelectedTimeframe":
					{
						value = timeframe.getTimeframeString();
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Errors are logged, and the key then yields null.
			Debug.getInstance().log(ex);
		}
		return value;
	}

	//*****************************************************************************
	@Override
	public void setValue(String key, int index, Object value)
	{
		if (key != null)
		{
			switch (key)
			{
				case "Message":
				{
					break;
				}
			}
		}
	}

	//===============================================================================
	public void actionPerformed(ActionEvent ae)
	{
		if (ae != null)
		{
			try
			{
				switch (ae.getActionCommand())
				{
					case "":
					{
						break;
					}
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}
}
