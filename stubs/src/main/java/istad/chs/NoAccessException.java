/*
 * Plain stand-in for the host's access-denied exception (istad.chs.NoAccessException).
 */
package istad.chs;

public class NoAccessException extends Exception {

    public NoAccessException(String message) {
        super(message);
    }
}
