/*
 * Plain stand-in for the host's fatal-condition exception (ingen.oasis.core.exceptions.HardStop).
 */
package ingen.oasis.core.exceptions;

public class HardStop extends Exception {

    public HardStop(String message) {
        super(message);
    }
}
