/*
 * Working replacement for the host's price-list part (ingen.oasis.interapp.plu.Part): a part's entry on
 * its manufacturer's orders parts list. A parts list carries one cost level, its Expense.
 */
package ingen.oasis.interapp.plu;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;

import java.math.BigDecimal;

public class Part {

    /** the one cost level of a parts list entry */
    static final int LIST_LEVEL = 0;

    private final CHSC_MANUFACTURERPARTSLISTDATA data;

    Part(CHSC_MANUFACTURERPARTSLISTDATA data) {
        this.data = data;
    }

    /** the part's description, "" when it has none */
    public String getDescription() {
        Object description = data.getValue("Description");
        return description == null ? "" : description.toString();
    }

    /** the cost level the part is priced at */
    public int getLevelHint() {
        return LIST_LEVEL;
    }

    /** the part's cost at the level (the list's one level, whichever is asked); null when it has none */
    public BigDecimal getCostAtLevel(int level) {
        return data.getExpense();
    }
}
