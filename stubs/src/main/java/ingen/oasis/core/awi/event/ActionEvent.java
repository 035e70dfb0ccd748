/*
 * Plain stand-in for the host's AWI action event (ingen.oasis.core.awi.event.ActionEvent): the command
 * and the page it came from.
 */
package ingen.oasis.core.awi.event;

import ingen.oasis.core.awi.ListPanel;

public class ActionEvent {

    private final String command;
    private final ListPanel environment;

    public ActionEvent(String command, ListPanel environment) {
        this.command = command;
        this.environment = environment;
    }

    public String getActionCommand() {
        return command;
    }

    /** the page the action came from */
    public ListPanel getEnvironment() {
        return environment;
    }
}
