/*
 * Plain stand-in for the host's module boot entry (ingen.oasis.core.IBoot).
 */
package ingen.oasis.core;

public interface IBoot {
    void registerFeatures(BootSequence bs);
}
