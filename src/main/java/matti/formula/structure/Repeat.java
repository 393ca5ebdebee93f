package matti.formula.structure;

import matti.pathwalk.DrawContext;

/** A Repeat holds contents between two bars, as an absolute value.
 */
public class Repeat extends Block {
    public void draw(DrawContext dc) {
        draw(dc, left);
    }

    /**
     * Draws one bar at x over the height of the contents.
     */
    void draw(DrawContext dc, int x) {
        x += getWidth() / 2;
        dc.drawLine(new matti.geometry.IntPoint(x, baseline - extentX),
                    new matti.geometry.IntPoint(x, baseline + extentY));
    }
}
