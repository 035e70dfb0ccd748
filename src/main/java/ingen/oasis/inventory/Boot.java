package ingen.oasis.inventory;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.core.awi.IBootSequence;
import ingen.oasis.interapp.inventory.Inventory;
import ingen.oasis.inventory.interapp.MFGStockStatus;

import java.net.URL;

/**
 * The inventory boot loader entry point
 */
public class Boot
    implements IBoot, ingen.oasis.core.awi.IBoot
{
    /**
     * Registers the features of the inventory module at a low level
     */
    public void registerFeatures(IBootSequence ibs)
    {
        // The inventory factory is installed only when none is registered yet, so an earlier one
        // is kept; the MFGStockStatus factory is replaced on every call.
        if (Inventory.getInstance() == null)
            Inventory.setFactory(new ingen.oasis.inventory.interapp.Inventory());
        ingen.oasis.interapp.inventory.MFGStockStatus.setFactory(new MFGStockStatus());
    }
    
    /**
     * Registers the features of the inventory module
     */
    public void registerFeatures(BootSequence bs)
    {
        if (Inventory.getInstance() == null)
            Inventory.setFactory(new ingen.oasis.inventory.interapp.Inventory());
        ingen.oasis.interapp.inventory.MFGStockStatus.setFactory(new MFGStockStatus());

        // Resolved relative to this class's package, so Boot.xml must sit beside Boot.class.
        URL url = getClass().getResource("Boot.xml");
        bs.readXML(url);
    }

}
