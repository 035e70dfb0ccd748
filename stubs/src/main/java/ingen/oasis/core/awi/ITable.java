/*
 * Plain stand-in for the host's AWI table control (ingen.oasis.core.awi.ITable).
 */
package ingen.oasis.core.awi;

public interface ITable {
    /** shows the model, a javax.swing.table.TableModel */
    void setModel(Object model);
}
