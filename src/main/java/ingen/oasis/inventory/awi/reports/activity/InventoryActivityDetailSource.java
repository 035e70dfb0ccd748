/*
 * Control data source for the inventory activity detail report of a single part. setURI reads the
 * warehouse, manufacturer, part and timeframe from the URI's elements. getValue serves the
 * timeframe string and, under 'TransactionsModel', a detail model built from those fields and
 * refreshed with the context from setContext. Exceptions inside getValue are logged and yield
 * null.
 */
package ingen.oasis.inventory.awi.reports.activity;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.inventory.awi.reports.activity.detial.InventoryModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import norian.util.Debug;

public class InventoryActivityDetailSource implements IControlData, ActionListener
{
	UserContext context;
	//*****************************************************************************
	String strMessage;
	/**
	 * Starts as a default Timeframe, so 'SelectedTimeframe' has a value before setURI runs.
	 */
	Timeframe timeframe = new Timeframe();
	String strWarehouseID ;
	String strManufacturerID ;
	String strPart ;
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
		String[] astr = uto.getElements();
		// Element 0 is not read; with fewer than five elements the earlier values stay, such as
		// null IDs and the default timeframe.
		if(astr.length >= 5)
		{
			strWarehouseID = astr[1];
			strManufacturerID = astr[2];
			strPart = astr[3];
			timeframe = new Timeframe(astr[4]);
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
		model.setManufacturerID(strManufacturerID);
		model.setWarehouseID(strWarehouseID);
		model.setPart(strPart);
		// Runs the query with the stored context, so setContext must be called first.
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
			// A null or unknown key returns null.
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
					case "TransactionsModel":
					{
						// Builds and refreshes a new model on every request; nothing is cached.
						value = getInventoryModel();
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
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
