/*
 * Plain stand-in for the host's AWI page data source (ingen.oasis.core.awi.IControlData): values by key
 * and index.
 */
package ingen.oasis.core.awi;

public interface IControlData {
    Object getValue(String key, int index);

    void setValue(String key, int index, Object value);
}
