/*
 * Working replacement for the data library's coloured number cell (istad.swing.jtable.
 * ColorableEditorWarning): a number a table model hands out as a cell value together with the
 * background and foreground colours NumberEditor paints it in.
 */
package istad.swing.jtable;

import java.awt.Color;
import java.math.BigDecimal;

public class ColorableEditorWarning {

    Color background;
    Color foreground;
    BigDecimal value;

    public ColorableEditorWarning() {
    }

    public void setRendererBG(Color c) {
        background = c;
    }

    public void setRendererFG(Color c) {
        foreground = c;
    }

    public void setValue(BigDecimal v) {
        value = v;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toPlainString();
    }
}
