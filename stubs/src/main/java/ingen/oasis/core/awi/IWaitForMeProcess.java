/*
 * Plain stand-in for the host's AWI background process (ingen.oasis.core.awi.IWaitForMeProcess).
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IWaitForMeProcess {
    void run(UserContext context);
}
