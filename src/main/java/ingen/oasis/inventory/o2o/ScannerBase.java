/*
 * Holds the shared state for turning a warehouse pick into an outbound document. The constructor
 * loads the pick's purchase order and resolves the customer from the recipient. Subclasses build
 * the IDocument, and getXML serializes it through the document factory.
 */
package ingen.oasis.inventory.o2o;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.sql.SQLException;

public abstract class ScannerBase
{
	UserContext context;
	CHSC_PO po;
	CHSC_WHSE_PICK pick;
	DBObject dboSendingTo;
	CHSC_DISTRIBUTORS distCustomer;
	CHSC_MANUFACTURERS distManufacturer;

	public ScannerBase(UserContext context, CHSC_WHSE_PICK pick, DBObject dboSendingTo)
	throws SQLException
	{
		this.context = context;
		this.pick = pick;
		this.po = pick.getPO(context);
		this.dboSendingTo = dboSendingTo;

		// A distributor recipient is itself the customer. A manufacturer recipient sets the
		// manufacturer and takes the customer from the PO's distributor. Any other recipient type
		// leaves both fields null.
		if (dboSendingTo instanceof CHSC_DISTRIBUTORS) {
			this.distCustomer = (CHSC_DISTRIBUTORS) dboSendingTo;
		}

		if (dboSendingTo instanceof CHSC_MANUFACTURERS) {
			this.distManufacturer = (CHSC_MANUFACTURERS) dboSendingTo;
			this.distCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, po.getDistributorID());
		}
	}

	public abstract IDocument getDocument()
	throws SQLException;

	public String getXML()
	throws SQLException
	{
		IDocument doc = getDocument();
		return Routines.getDocumentFactory().getXML(doc);
	}
}
