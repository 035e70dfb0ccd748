/*
 * Working replacement for the data library's progress monitor (istad.swing.WaitForMeMonitor), handed to
 * report document building: the same progress panel as the utility library's monitor (a progress bar
 * and a status line set through setStatus(percent, text)).
 */
package istad.swing;

public class WaitForMeMonitor extends norian.util.WaitForMeMonitor {

    public WaitForMeMonitor() {
        super();
    }
}
