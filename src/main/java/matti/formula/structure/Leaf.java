package matti.formula.structure;

import matti.geometry.IntPoint;
import matti.pathwalk.DrawContext;

/** A Leaf holds contents under a root sign.
 */
public class Leaf extends Block {
    /**
     * The sign runs from the opener up over the contents to their end.
     */
    public void draw(DrawContext dc) {
        IntPoint low = new IntPoint(left + getWidth() / 2, baseline + extentY);
        IntPoint top = new IntPoint(left + getWidth(), baseline - extentX);
        dc.drawLine(new IntPoint(left, baseline), low);
        dc.drawLine(low, top);
        dc.drawLine(top, new IntPoint(end.getLeft(), top.yCoord));
    }
}
