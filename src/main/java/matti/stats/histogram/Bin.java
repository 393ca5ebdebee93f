/*
 * A single bar of the histogram, holding a value interval, a sample count, a selection flag and a
 * colour, plus a back-reference to its Histogram. The histogram sets the range and count, then
 * layout() turns them into a pixel box standing on the plot's bottom line. paint fills the box in
 * the highlight or normal colour and outlines it twice.
 */
package matti.stats.histogram;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.graphic.BorderedRect;

/**
 * A simple bar in a histogram.
 */
public class Bin extends BorderedRect
{
    double rangeStart = 0;
    double rangeEnd = 0;
    private int count = 0;
    private Histogram histogram;
    private IntPoint probe;
    private boolean selected = false;
    private MColor color;

    public void paint(Painter painter)
    {
        // Empty bins draw nothing at all, not even their outline.
        if (count == 0)
            return;

        painter.setColorTheme(selected ? histogram.highlightColor : color);
        painter.fillRectBox(this);

        painter.setColorTheme(MColor.outline);
        painter.drawRectBox(this);
        painter.drawRectBox(inflate(-1, -1));
    }

    public Vector2 getRange()
    {
        return new Vector2(rangeStart, rangeEnd);
    }

    double startAt(IntPoint point)
    {
        // Writes the bar's bottom-left corner into the caller's point; paintContent places the
        // hover marker and value label there.
        point.setXY(x, y + height);
        return rangeStart;
    }

    public int getCount()
    {
        return count;
    }

    public double getPercentage()
    {
        return 100 * getProportion();
    }

    public double getProportion()
    {
        // With zero samples this double division gives NaN or infinity rather than throwing.
        return (double)count/(double)histogram.getSampleCount();
    }

    void layout()
    {
        height = histogram.heightFor(count);
        // y is set so the bar's bottom rests on plotBottom, e.g. plotBottom 170 and height 50 give
        // y 120.
        y = histogram.plotBottom - height;
        x = histogram.toPixelX(rangeStart);
        // Width comes from the difference of the two mapped edges, so adjacent bins share a pixel
        // edge.
        width = histogram.toPixelX(rangeEnd) - x;
    }

    boolean isSelected()
    {
        return selected;
    }

    void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    void resetCount()
    {
        count = 0;
    }

    public void setRange(double start, double stop)
    {
        rangeStart = start;
        rangeEnd = stop;
    }

    public void setColor(MColor color)
    {
        this.color = color;
    }

    void setCount(int count)
    {
        this.count = count;
    }

    boolean isNear(IntPoint point, int xMuckDistance)
    {
        // The shared probe is overwritten on each call with the bottom-left corner, and the
        // distance test is strict.
        probe.xCoord = x;
        probe.yCoord = y + height;
        return probe.distanceTo(point) < xMuckDistance;
    }

    public Bin(Histogram histogram)
    {
        this.histogram = histogram;
        probe = new IntPoint();
        color = histogram.normalColor;
    }
}
