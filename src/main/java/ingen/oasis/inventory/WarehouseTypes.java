package ingen.oasis.inventory;

/**
 * The types of warehouses that can be created. These are used in the {@link CreateWarehouses} options page
 * to verify what whses were asked to be created.
 * 
 */
public interface WarehouseTypes
{
	/** The user decided not to create any warehouse. */
	int NONE = -1;
	/** The user should be asked to select a warehouse */
	int ASK = 0;
	/** The consigned warehouse */
	int CONSIGNED = 1;
	/** The resell warehouse */
	int RESELL = 2;
	/** To create both the resell and consigned warehouses simultaneously */
	int CONSIGNED_RESELL = 3;
	/** The internal consigned whseid */
	String CONSIGNED_WHSEID = "CONSIGNMENT_WHSE";
	/** The internal resell trade whseid */
	String RESELL_WHSEID = "RESELL_WHSE";
	/** The default location ID to be used */
	String LOCID = "LOC";
}
