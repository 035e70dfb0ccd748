/*
 * Supplies icons, cache keys and image files for warehouse pick records, and falls back to the
 * shared inventory icon for anything else. getImageIdentifier builds a key from the object's URI
 * or string plus the requested size. getImageFile later parses that key back: a ':none:' key in
 * browser mode gives the stock SVG, and any other key is resolved to a pick whose size is read
 * from the last ':' token. getBaseImage reads a photo from the pick's attachments.
 */
package ingen.oasis.inventory.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.inventory.CHSC_WHSE_PICK_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class InventoryImage_model extends PhotoImage_model
{
	// @formatter:off
	//*****************************************************************************
	UserContext context;
	//*****************************************************************************
	// @formatter:on
	//===============================================================================
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	//*****************************************************************************
	@Override
	public Icon getImage(Object object, int nSize) throws Exception
	{
		Icon icon;
		if (object instanceof CHSC_WHSE_PICK)
		{
			CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK) object;
			// Only picks get a real image, identified by the pick's database ID together with its
			// pick ID.
			icon = getAsImage(context, 17, pick.getDBID(), pick.getPickID(), nSize);
		}
		else
		{
			// Any non-pick object, including null, falls back to the default inventory icon at the
			// requested size.
			icon = getDefaultImage(-1, nSize);
		}
		return icon;
	}

	//*****************************************************************************
	@Override
	public String getImageIdentifier(Object object, int nSize) throws Exception
	{
		String str;
		if (object instanceof DBObject)
		{
			DBObject dbo = (DBObject) object;
			URICreator uc = new URICreator(dbo);
			str = uc.getURI() + ":" + nSize;
		}
		else if (object instanceof String)
		{
			str = (String) object;
			str += ":" + nSize;
		}
		else
		{
			// Objects that are neither DBObject nor String, including null, get a 'none' key; size
			// 32 gives 'pick:none:32', which getImageFile recognizes by its ':none:' part.
			str = "pick:none:" + nSize;
		}
		return str;
	}

	//*****************************************************************************
	@Override
	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
	{
		File file = null;
		if (bBrowser && strIdentifier.contains(":none:"))
		{
			file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_INVENTORY.svg"));
			// The SVG is written to the image folder only once, and later calls reuse the existing
			// file.
			if (!file.exists())
			{
				RWFile.write(file, oasis4.getInstance().getResourceAsStream("INVENTORY"));
			}
		}
		else
		{
			// A key that does not resolve to a pick leaves file null.
			URIToObject uto = new URIToObject(strIdentifier);
			DBObject dbo = uto.getFirstTransactionDBO(context);
			if (dbo instanceof CHSC_WHSE_PICK)
			{
				CHSC_WHSE_PICK pick = (CHSC_WHSE_PICK) dbo;
				int nSize = -1;
				// GET THE SIZE
				String[] tokens = NString.tokenize(strIdentifier, ":");
				// The size is the last ':' token that getImageIdentifier appended, so a key ending
				// in ':64' requests size 64.
				nSize = norian.math.Integer.parse(tokens[tokens.length - 1]);
				file = getAsFile(context, 1, pick.getDBID(), pick.getPickID(), nSize);
			}
		}
		return file;
	}

	// @formatter:off
	//*****************************************************************************
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID,int nID, int nSize) throws Exception
	{
		ImageIcon icon = null;
		
		{
			// Takes the pick's attachment whose name matches the pattern 'Photo.%'.
			IAttachment att = CHSC_WHSE_PICK_ATTACHMENTS.getSpecializationAttachment(context, strDBID, nID, "Photo.%");
			if (icon == null && att != null)
			{
				byte[] byData = att.getAttachment(context);
				// Attachments of 100 bytes or fewer count as no photo and leave the result null;
				// for larger ones the data is fetched a second time to build the icon.
				if (byData != null && byData.length > 100)
				{
					icon = new ImageIcon(att.getAttachment(context));
				}
			}
		}
		//*************************************************************************
		return icon;
	}

	//*****************************************************************************
    /** Return the default inventory icon */
    protected ImageIcon getDefaultImage(int nType, int nSize)
    {
        return oasis4.getIcon(nSize, "INVENTORY");
    }
}
