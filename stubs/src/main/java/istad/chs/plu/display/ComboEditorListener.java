/*
 * Working replacement for the price-list library's part-combo callback (istad.chs.plu.display.
 * ComboEditorListener): tells a part-number ComboTextEditor the manufacturer of a row and the user
 * context.
 */
package istad.chs.plu.display;

import java.sql.SQLException;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

public interface ComboEditorListener {

    /** how long typing must pause before the parts list is refreshed, in tenths of a second */
    int getPopupDelay(int column);

    /** the manufacturer whose parts are offered in the row; null offers none */
    CHSC_MANUFACTURERS getManufacturer(int row) throws SQLException;

    UserContext getContext();

    /** the document the parts are entered on (null: none) */
    DBObject getDBOReference();

    /** true when parts are entered for a quote */
    boolean getForQuotes();
}
