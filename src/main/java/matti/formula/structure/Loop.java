package matti.formula.structure;

import matti.geometry.IntPoint;
import matti.pathwalk.DrawContext;

/** A Loop holds a header above a footer, as a fraction. Its body is the
 * separator between the two, its end the marker after the footer.
 */
public class Loop extends Block {
    private IntPoint headerSize = new IntPoint(0, 0);
    private IntPoint footerSize = new IntPoint(0, 0);
    private int headerOffset, footerOffset;
    private int topLength, bottomLength;
    private int topDepth, bottomDepth;

    /**
     * Draws the bar between header and footer, over the loop's width.
     */
    public void draw(DrawContext dc) {
        int x = topDepth - getTopSpan();
        dc.drawLine(new IntPoint(x, baseline), new IntPoint(x + getWidth(), baseline));
    }

    public IntPoint getHeaderSize() {
        return headerSize;
    }

    public IntPoint getFooterSize() {
        return footerSize;
    }

    public void setHeaderSize(IntPoint size) {
        headerSize = size;
    }

    public void setFooterSize(IntPoint size) {
        footerSize = size;
    }

    public void setHeaderOffset(int offset) {
        headerOffset = offset;
    }

    public void setFooterOffset(int offset) {
        footerOffset = offset;
    }

    /**
     * The loop is as wide as the longer of header and footer.
     */
    public void setTopLength(int length) {
        topLength = length;
        width = Math.max(topLength, bottomLength);
    }

    public void setBottomLength(int length) {
        bottomLength = length;
        width = Math.max(topLength, bottomLength);
    }

    /**
     * The indent that centres the header: width 20, length 14 give 3.
     */
    public int getTopSpan() {
        return (width - topLength) / 2;
    }

    public int getBottomSpan() {
        return (width - bottomLength) / 2;
    }

    public void setTopDepth(int depth) {
        topDepth = depth;
    }

    public void setBottomDepth(int depth) {
        bottomDepth = depth;
    }

    /**
     * The end marker sits where the loop ends.
     */
    public void setEndPosition(int position) {
        end.setLeft(position);
    }
}
