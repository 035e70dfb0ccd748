// Plain stand-in for the host's order editor: shows the purchase order it was handed, with its lines.
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.inventory.StandInWindow;
import istad.chs.orders.CHSC_PO;

import java.awt.Container;

public class OrderEditor {

    private static final OrderEditor INSTANCE = new OrderEditor();

    private OrderEditor() {
    }

    public static OrderEditor getInstance() {
        return INSTANCE;
    }

    public void editPO(Container parent, UserContext context, CHSC_PO po) {
        StringBuilder text = new StringBuilder("Order\n").append(StandInWindow.describe(po));
        text.append("Lines: ").append(po.getRowCount()).append('\n');
        for (int i = 0; i < po.getRowCount(); i++) {
            text.append("Line ").append(i + 1).append('\n').append(StandInWindow.describe(po.getLine(i)));
        }
        StandInWindow.show(parent, "Order Editor", text.toString());
    }
}
