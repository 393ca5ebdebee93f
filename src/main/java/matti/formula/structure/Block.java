package matti.formula.structure;

import matti.formula.element.DiagramElement;
import matti.geometry.IntPoint;
import matti.pathwalk.DrawContext;

/** A Block opens a structure of a formula; its contents follow it in the
 * chain up to its end marker.
 */
public class Block extends DiagramElement {
    /**
     * The last marker of the structure; markers have none.
     */
    protected Block end = null;
    /**
     * For a marker, the opener it belongs to. For an opener, its first marker: the end marker,
     * or a Loop's separator.
     */
    protected Block body = null;

    /**
     * The first element of the contents.
     */
    public DiagramElement getStart() {
        return getNext();
    }

    public Block getEnd() {
        return end;
    }

    public DiagramElement getHead() {
        return this;
    }

    public Block getBody() {
        return body;
    }

    public void setSize(IntPoint size) {
        extentX = size.xCoord;
        extentY = size.yCoord;
    }

    /**
     * Markers draw nothing; the structures draw their signs.
     */
    public void draw(DrawContext dc) {
    }
}
