/*
 * Builds the pick document sent to another party for a warehouse pick. Header fields come from the
 * pick's purchase order, the creating territory, the sending database and the resolved customer.
 * Lines come from each non-blank pick line joined to its parent PO line. ScannerBase.getXML
 * serializes the result.
 */
package ingen.oasis.inventory.o2o;

import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IPick;
import ingen.oasis.o2o.IPickLine;
import ingen.oasis.o2o.Routines;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_PICKLINE;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

public class Pick extends ScannerBase
{
	public Pick(UserContext context, CHSC_WHSE_PICK pick, DBObject dboSendingTo)
	throws SQLException
	{
		super(context, pick, dboSendingTo);
	}
	
	@Override
	public IDocument getDocument()
	throws SQLException
	{
		IPartyFactory ipf = Routines.getPartyFactory();
		
		// 10 is the pick document type
		IPick io = (IPick) Routines.getDocumentFactory().newDocument(10);
		io.setDocumentDate(context.getDBTime());

		// The from party is set only when the PO's creating territory is found, and it carries the
		// current user's name, phone and email as contact.
		CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(context, po.getCreateTerritoryID());
		if (trty != null) {
			IParty partyTerritory = ipf.getParty(trty);
			partyTerritory.addContact(context.getFullName(), context.getUser().getPhoneNumber(), context.getUser().getEMail());
			io.setFrom(partyTerritory);
		}
		
		io.setFromDBID(DBLogin.getDBID());

		// ScannerBase sets distCustomer when the recipient is a distributor, or is a manufacturer
		// whose PO has a distributor.
		if (distCustomer != null) {
			IParty party = ipf.getPartySoldTo(distCustomer);
			io.setTo(party);
		}

		io.setMyPODBID(po.getDBID());
		io.setMyPOID(new BigDecimal(po.getPOID()));

		io.setPONumber(po.getPONumber());
		// The pick number sent is the pick's tracking number.
		io.setPickNumber(pick.getTrackingNumber());

		io.setSoldTo(ipf.getPartySoldTo(context, po));
		io.setBillTo(ipf.getPartyBillTo(context, po));
		io.setShipTo(ipf.getPartyShipTo(context, po));
		io.setMarkings(po.getShipMark());
		io.setCallAhead(po.getShipCallAhead());
		io.setFreightType(po.getFreightType());

		io.setFreightAllowed(po.getFreightAllowed());
		io.setFreightAccount(po.getFreightAccount());

		io.setEntryDate(po.getEntryDate());
		io.setLotPriceOrder(po.getLotPriceOrder());
		
		io.setRemarks(po.getRemarks());
		io.setNotes(po.getPONotes());

		// Blank pick lines are skipped, so the line count can be smaller than getRowCount.
		for (int nIndex = 0; nIndex < pick.getRowCount(); nIndex++)
		{
			CHSC_WHSE_PICKLINE line = pick.getLine(nIndex);

			if (!line.isBlank())
			{
				// The line UID, manufacturer, part number and quantity come from the pick line,
				// with quantity being the fulfilled count. Description, notes, fixture type, part
				// quantity, prices and commission come from the parent PO line, found by UID.
				CHSC_POLINE linePO = po.getLineByUID(line.getParentLineUID());
				IPickLine iol = io.addLine();

				iol.setMyLineUID(new BigDecimal(line.getLineUID()));
				iol.setFixtureType(linePO.getFixtureType());
				iol.setMyManufacturerID(line.getManufacturerID());
				iol.setQuantity(new BigDecimal(line.getFulfilledCount()));
				iol.setCatalogNumber(line.getPartNumber());
				iol.setDescription(linePO.getDescription());
				iol.setNotes(linePO.getLineNote());
				iol.setPartQuantity(linePO.getPartQuantity());				
				iol.setNetPrice(linePO.getNetPrice());
				iol.setOverage(linePO.getOverage());
				iol.setCommissionRate(linePO.getCommission());
				iol.setOverageSplit(linePO.getOverageSplit());
				iol.setSellPrice(linePO.getSellPrice());
			}
		}

		return io;
	}
}
