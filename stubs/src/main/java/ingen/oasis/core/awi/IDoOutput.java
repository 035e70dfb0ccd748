/*
 * Plain stand-in for the host's AWI output (export) handler (ingen.oasis.core.awi.IDoOutput).
 */
package ingen.oasis.core.awi;

import java.io.File;

import norian.util.WaitForMeMonitor;

public interface IDoOutput {
    /** the background process that writes the output of the type to the file */
    IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String type, String outputData, File file);
}
