/*
 * Plain stand-in for the host's AWI control registry (ingen.oasis.core.awi.IControlRegistry): the
 * controls of a page by name, their values as text, the user and the page's frame.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

public interface IControlRegistry {
    UserContext getUserContext();

    /** the control of the name, or null */
    Object getControl(String name);

    /** the control's value as text ("on" for a ticked box), or null */
    String getControlValueString(String name);

    void setControlValue(String name, String value);

    /** the control's value, or the default when there is no such control or it is blank */
    String getControlValue(String name, String defaultValue);

    /** the frame of the page, or null when it has none */
    ListPanel.PageFrame getFrame();
}
