/*
 * Plain stand-in for the host's AWI-side module boot entry (ingen.oasis.core.awi.IBoot).
 */
package ingen.oasis.core.awi;

public interface IBoot {
    void registerFeatures(IBootSequence ibs);
}
