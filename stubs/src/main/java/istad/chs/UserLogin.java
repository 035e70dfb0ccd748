/*
 * Plain stand-in for the host's sign-in (istad.chs.UserLogin): the user and the access rights come from
 * the settings (see UserContext); every access check stays in force.
 */
package istad.chs;

import java.awt.Component;

public class UserLogin {

    private static UserContext context;

    public static synchronized UserContext getContext() {
        if (context == null) {
            context = new UserContext(DBLogin.getAnyConnection(), false);
        }
        return context;
    }

    /** the context when the user holds the flag of the access code, else NoAccessException */
    public static UserContext getContext(Component parent, int code, int flag) throws NoAccessException {
        UserContext uc = getContext();
        if (!uc.hasAccess(code, flag)) {
            throw new NoAccessException("You do not have access to this function (" + code + "/" + flag + ").");
        }
        return uc;
    }

    public static boolean hasAccess(int code, int flag) {
        return getContext().hasAccess(code, flag);
    }

    public static String getUserID(Component parent) {
        return getContext().getUserID();
    }
}
