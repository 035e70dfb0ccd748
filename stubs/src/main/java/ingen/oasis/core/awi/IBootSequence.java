/*
 * Plain stand-in for the host's AWI boot sequence handle (ingen.oasis.core.awi.IBootSequence).
 */
package ingen.oasis.core.awi;

public interface IBootSequence {
}
