package matti.formula.structure;

import matti.pathwalk.DrawContext;

/** An EndBlock closes a structure, or separates a Loop's header from its footer.
 */
public class EndBlock extends Block {
    /**
     * Draws the closing sign of a bracket or an absolute value.
     */
    public void draw(DrawContext dc) {
        if (body instanceof Key) {
            dc.setFontIndex(fontIndex);
            dc.drawChar(')', left, baseline + getDescent(fontIndex));
        }
        else if (body instanceof Repeat)
            ((Repeat)body).draw(dc, left);
    }

    /**
     * The first marker made for an opener becomes its body, the last one its end.
     */
    public EndBlock(Block opener) {
        body = opener;
        if (opener.body == null) opener.body = this;
        opener.end = this;
        fontIndex = opener.getFontIndex();
    }
}
