/*
 * Working replacement for the price-list library's part-number field (istad.chs.plu.display.
 * LabeledPartDropDown): a caption and an editable combo box; while typing, its list offers the part
 * numbers of the manufacturer selected in the combo box it is bound to (setField) that match the text.
 */
package istad.chs.plu.display;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

public class LabeledPartDropDown extends JPanel {

    private final JLabel caption = new JLabel();
    private final JComboBox<Object> cmb = new JComboBox<>();
    private final JTextField field;
    private final Timer timer = new Timer(300, e -> loadList());
    private UserContext context;
    private JComboBox<?> manufacturers;

    public LabeledPartDropDown() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        cmb.setEditable(true);
        field = (JTextField) cmb.getEditor().getEditorComponent();
        field.setColumns(15);
        caption.setLabelFor(cmb);
        add(caption);
        add(cmb);
        timer.setRepeats(false);
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!Character.isISOControl(e.getKeyChar()) || e.getKeyChar() == '\b') {
                    timer.restart();
                }
            }
        });
    }

    /** the user whose parts lists are read; the document reference and the quote flag are not used
     *  for the lookup */
    public void setValues(UserContext context, DBObject reference, boolean forQuotes) {
        this.context = context;
    }

    /** the combo box whose selected CHSC_MANUFACTURERS names the parts list */
    public void setField(JComboBox<?> manufacturers) {
        this.manufacturers = manufacturers;
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setValue(String part) {
        cmb.setSelectedItem(part);
        field.setText(part == null ? "" : part);
    }

    /** the part number typed or picked, trimmed */
    public String getValue() {
        return field.getText().trim();
    }

    @SuppressWarnings("unchecked")
    private void loadList() {
        Object mfg = manufacturers == null ? null : manufacturers.getSelectedItem();
        if (!(mfg instanceof CHSC_MANUFACTURERS) || !cmb.isShowing()) {
            return;
        }
        String text = field.getText();
        int caret = field.getCaretPosition();
        ComboBoxModel<Object> model = null;
        try {
            model = (ComboBoxModel<Object>) ComboTextEditor.partsModel(context, (CHSC_MANUFACTURERS) mfg, text);
        } catch (Exception ex) {
            istad.util.Debug.log(ex);
        }
        cmb.setModel(model == null ? new DefaultComboBoxModel<>() : model);
        field.setText(text);
        field.setCaretPosition(Math.min(caret, text.length()));
        if (model != null && model.getSize() > 0) {
            cmb.showPopup();
        } else {
            cmb.hidePopup();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cmb.setEnabled(enabled);
    }
}
