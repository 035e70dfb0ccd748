/*
 * Menu feature that opens the restock dialog, seeded with the order behind the user's selection
 * when there is one.
 */
package ingen.oasis.inventory.feature.restock;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.sql.DBObject;

public class CreateRestockOrders extends FeatureWrapper{
    public CreateRestockOrders() {
        super("ingen.oasis.inventory.feature.restock.CreateRestockOrders","Create Restock Orders","1.0","",null);
    }

    public void action(FeatureAction action) {
    	CHSC_PO po=null;
    	// Only the first selected object counts: an order is used as is, and an order line gives
    	// its parent order. Anything else leaves po null, so the dialog asks for a manufacturer
    	// instead.
    	if (action.getWasSelected()!=null){
    		DBObject[] dbos=action.getWasSelected().getSelected();
    		
    		if (dbos!=null&&dbos.length>0){
    			if (dbos[0] instanceof CHSC_PO){
    				po=(CHSC_PO)dbos[0];
    			}
    			else if (dbos[0] instanceof CHSC_POLINE){
    				CHSC_POLINE line=(CHSC_POLINE)dbos[0];
    				po=line.getPO();
    			}
    		}
    	}
    	
    	CreateRestockDialog.activate(action.getComponent(),po);
    }
}
