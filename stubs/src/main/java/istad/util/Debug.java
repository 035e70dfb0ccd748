/*
 * Working replacement for the data library's exception logger (istad.util.Debug): writes the exception
 * with its stack trace and the time to standard error.
 */
package istad.util;

public class Debug {

    public static void log(Exception ex) {
        synchronized (System.err) {
            System.err.println(new java.util.Date() + " " + Thread.currentThread().getName() + ":");
            ex.printStackTrace();
        }
    }
}
