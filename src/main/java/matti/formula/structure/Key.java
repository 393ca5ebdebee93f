package matti.formula.structure;

import matti.pathwalk.DrawContext;

/** A Key holds contents in brackets.
 */
public class Key extends Block {
    public void draw(DrawContext dc) {
        dc.setFontIndex(fontIndex);
        dc.drawChar('(', left, baseline + getDescent(fontIndex));
    }
}
