/*
 * Working replacement for the price-list library's part-number cell editor (istad.chs.plu.display.
 * ComboTextEditor): an editable combo cell (istad.swing.jtable.ComboTextEditor) whose list holds the part
 * numbers of the row's manufacturer (its orders parts list, CHSC_MANUFACTURER_PARTS_LIST) that match the
 * text typed; a part number is stored as text. Also paints such cells.
 */
package istad.chs.plu.display;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

public class ComboTextEditor extends istad.swing.jtable.ComboTextEditor {

    /** the most part numbers offered at once */
    static final int MAX_PARTS = 25;

    public ComboTextEditor(ComboEditorListener listener) {
        super(new Parts(listener));
    }

    /** the part numbers of the manufacturer's orders parts list matching the text; null when the
     *  manufacturer or its list is unknown */
    static ComboBoxModel<?> partsModel(UserContext context, CHSC_MANUFACTURERS mfg, String typed) throws Exception {
        if (context == null || mfg == null) {
            return null;
        }
        istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST list = (istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST)
                istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg,
                        context.getAssignedTerritoryID());
        return list == null ? null : list.getMatchingPartsCBM(context.getAnyConnection(), typed, MAX_PARTS);
    }

    /** the part-number list of a row, from the listener's manufacturer */
    private static class Parts implements istad.swing.jtable.ComboEditorListener {

        private final ComboEditorListener listener;

        Parts(ComboEditorListener listener) {
            this.listener = listener;
        }

        public String selected(int nCol, int nRow, Object o) {
            return o.toString();
        }

        public int getPopupDelay(int nCol) {
            return listener.getPopupDelay(nCol);
        }

        public ComboBoxModel getModel(int nCol, int nRow, String text) {
            try {
                return partsModel(listener.getContext(), listener.getManufacturer(nRow), text);
            } catch (Exception ex) {
                istad.util.Debug.log(ex);
                return null;
            }
        }

        public JMenuItem createMenuItem(int nCol, int nRow, Object o, String text) {
            return new JMenuItem(o.toString());
        }
    }
}
