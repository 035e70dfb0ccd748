/*
 * Plain stand-in for another module's report summary (ingen.oasis.invoices.awi.reports.pat_aging.sum.SummaryBase);
 * the module only declares an unused field of this type.
 */
package ingen.oasis.invoices.awi.reports.pat_aging.sum;

public class SummaryBase {
}
