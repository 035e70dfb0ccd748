/*
 * Plain stand-in for the host's AWI action callback (ingen.oasis.core.awi.event.ActionListener).
 */
package ingen.oasis.core.awi.event;

public interface ActionListener {
    void actionPerformed(ActionEvent e);
}
