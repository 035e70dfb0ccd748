/*
 * Plain stand-in for the host's taskbar labeled field with a go button
 * (ingen.oasis.core.taskbar.LabeledFieldAndButton): Enter or the button sends the action.
 */
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class LabeledFieldAndButton extends LabeledField {

    private final JButton go = new JButton("go");

    public LabeledFieldAndButton() {
        add(go, BorderLayout.EAST);
    }

    public void setColumns(int columns) {
        field.setColumns(columns);
    }

    @Override
    public void addActionListener(ActionListener l) {
        super.addActionListener(l);
        go.addActionListener(l);
    }

    public void setValue(String value) {
        field.setText(value);
    }
}
