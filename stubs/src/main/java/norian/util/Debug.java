/*
 * Working replacement for the utility library's exception logger (norian.util.Debug): writes the
 * exception with its stack trace and the time to standard error.
 */
package norian.util;

public class Debug {

    private static final Debug INSTANCE = new Debug();

    private Debug() {
    }

    public static Debug getInstance() {
        return INSTANCE;
    }

    public void log(Exception ex) {
        synchronized (System.err) {
            System.err.println(new java.util.Date() + " " + Thread.currentThread().getName() + ":");
            ex.printStackTrace();
        }
    }
}
