/*
 * Plain stand-in for the host's taskbar labeled text field (ingen.oasis.core.taskbar.LabeledField):
 * Enter in the field sends the action.
 */
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {

    final JLabel label = new JLabel();
    final JTextField field = new JTextField(10);

    public LabeledField() {
        super(new BorderLayout(4, 0));
        setOpaque(false);
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
    }

    public void setCaption(String caption) {
        label.setText(caption);
    }

    public void addActionListener(ActionListener l) {
        field.addActionListener(l);
    }

    public String getValue() {
        return field.getText();
    }
}
