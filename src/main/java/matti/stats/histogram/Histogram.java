/*
 * An interactive histogram that stores Sample objects, counts them into bars and reports the
 * counts. setupComponent must run first: it fixes the plot geometry and creates every Bin and the
 * focus box. After samples are loaded, recompute finds the value range, counts the sorted samples
 * into the first activeBins bins in one pass and lays each bin out in pixels. A mouse press either
 * toggles bins in a selection, whose combined share is printed, or moves a floating focus box over
 * one bin. Hovering near a bar's bottom-left corner shows that bar's start value.
 */
package matti.stats.histogram;

import java.util.Enumeration;

import matti.geometry.IntCircle;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.Sorter;
import matti.projection.StringEnumeration;

/**
 * An interactive histogram component.
 */
public class Histogram extends MInteractiveComponent
{
    /**
     * While true, paintContent shows a processing message instead of the bars.
     */
    boolean processing = false;
    private ObjectList samples;
    private int sampleCount = 0;
    /**
     * Sized to maxBins in the constructor; only the first activeBins entries are counted, searched
     * and laid out.
     */
    private Bin bins[];
    private int maxBins = 25;
    private int activeBins = 1;
    private boolean rangeSet = false;
    private boolean equalWidth = true;
    private double rangeMin;
    private double rangeMax;
    private int plotLeft;
    private int plotRight;
    private int plotHeight;
    /**
     * Largest count among the active bins; in proportional mode heightFor scales bars so a bin
     * with this count fills plotHeight.
     */
    private int maxBinCount;
    int plotBottom;
    private IntRect area = null;
    private boolean proportional = true;
    /**
     * Read by heightFor only when proportional is false.
     */
    private double scaleFactor = 1;
    MColor normalColor = new MColor(50, 50, 255);
    MColor highlightColor = new MColor(150, 10, 10);
    MColor textColor = MColor.text;
    /**
     * Selection by clicking also needs isSelectable() to be true; otherwise a click sets the focus
     * bin.
     */
    private boolean selectable2 = true;
    private ObjectList selection = new ObjectList();
    private int selectedTotal;
    private Bin focusBin = null;
    private boolean showFocus = true;
    private boolean percentMode = true;
    private boolean proportionMode = false;
    private boolean frequencyMode = false;
    /**
     * Created in setupComponent; mouseMoved and mousePressed use it without a null check.
     */
    private IntRect focusBox;
    private Bin hoverBin = null;
    private boolean showValueLabel = true;

    /**
     * Removes all samples from the histogram.
     */
    public void clearSamples()
    {
        samples.removeAllElements();
        // Bin counts and layout are left as they were until the next recompute.
        sampleCount = 0;
    }

    private final void clearSelection()
    {
        Enumeration e = selection.elements();
        while (e.hasMoreElements())
            ((Bin)e.nextElement()).setSelected(false);
        selection.removeAllElements();
        // Dropping the focus here means recompute removes the focus box along with the selection.
        focusBin = null;
    }

    protected void setEqualWidth(boolean equalWidth)
    {
        this.equalWidth = equalWidth;
    }

    protected void paintContent(Painter painter)
    {
        painter.setColorTheme(MColor.outline);
        // The axis is drawn even when there are no samples.
        painter.drawThickLineXY(plotLeft, plotBottom, plotRight, plotBottom, 2);
        if (processing)
        {
            String label = "Processing data...";
            int stringWidth = painter.stringWidth(label);
            painter.drawLabel(label, getWidth()/2 - stringWidth/2, getHeight()/3);
        }
        else if (sampleCount == 0)
            return;
        else
        {
            super.paintContent(painter);
            drawStats(painter);
            if ((hoverBin != null) && showValueLabel)
            {
                painter.setColorTheme(MColor.outline);
                IntPoint point = new IntPoint();
                double value = hoverBin.startAt(point);
                painter.fillCircleHandle(new IntCircle(point, 6));
                String valueString = MathUtils.formatDecimals(value, 2);
                int stringWidth = painter.stringWidth(valueString);
                // The value label sits left of the marker, clamped at x 0, and 20 pixels below it.
                painter.drawLabel(valueString, Math.max(0, point.xCoord - stringWidth - 5), point.yCoord + 20);
            }
        }
    }

    public void setProportional(boolean proportional)
    {
        this.proportional = proportional;
    }

    public void setProportionalScale(boolean proportional, double scaleFactor)
    {
        this.proportional = proportional;
        // Switching back to proportional keeps the previous scaleFactor.
        if (!this.proportional)
            this.scaleFactor = scaleFactor;
        repaint();
    }

    protected void drawStats(Painter painter)
    {
        double ratio = 0;
        int frequency = 0;
        // Selection statistics take priority over the focus box. For example, selected bins
        // holding 30 and 20 of 200 samples give a ratio of 0.25, shown as "percentage = 25.00 %".
        // The proportion text is the fallback whenever neither percentMode nor frequencyMode is
        // set.
        if (selectable2 && (selection.size() != 0))
        {
            Enumeration e = selection.elements();
            while (e.hasMoreElements())
            {
                int frameCount = ((Bin)e.nextElement()).getCount();
                frequency += frameCount;
                ratio += (double)frameCount/(double)sampleCount;
            }
            painter.setColorTheme(textColor);
            if (percentMode)
                painter.drawLabel("percentage = "+ MathUtils.formatDecimals(100 * ratio, 2)+" %", 130, 15);
            else if (frequencyMode)
                painter.drawLabel("frequency = "+frequency, 130, 15);
            else
                painter.drawLabel("proportion = "+ MathUtils.formatDecimals(ratio, 2), 130, 15);
        }
        else if ((focusBin != null) && showFocus)
        {
            painter.setColorTheme(highlightColor);
            painter.fillRectBox(focusBox);
            painter.draw3DBorder(focusBox, true);

            int frameCount = focusBin.getCount();
            ratio = (double)frameCount/(double)sampleCount;
            String label;
            painter.setColorTheme(textColor);
            if (percentMode)
                label = MathUtils.formatDecimals(100 * ratio, 2)+" %";
            else if (frequencyMode)
                label = "f = "+frameCount;
            else
                label = MathUtils.formatDecimals(ratio, 2);
            int stringWidth = painter.stringWidth(label);
            // Centres the label in the box; a 60-pixel box and a 40-pixel label give an offset of
            // 10.
            int textPos = (int)Math.round(0.5 * (focusBox.width - stringWidth));
            painter.drawLabel(label, focusBox.x+textPos, focusBox.y+20);
        }
    }

    protected int getPlotBottom()
    {
        return plotBottom;
    }

    private final Bin findBinAt(IntPoint point)
    {
        // Only active bins are searched, and the first containing bin wins.
        for (int i=0; i<activeBins; i++)
            if (bins[i].contains(point))
                return bins[i];
        return null;
    }

    int heightFor(int count)
    {
        double height = (double)plotHeight * (double)count;
        // Proportional example: plotHeight 100, count 15 and maxBinCount 30 give 50 pixels. Scaled
        // example: plotHeight 100, count 15, scaleFactor 2 and 60 samples also give 50. A 0/0
        // gives NaN, which Math.round turns into 0.
        double proportion = (proportional) ? height / (double)maxBinCount : height * (scaleFactor / (double)sampleCount);
        return (int)Math.round(proportion);
    }

    protected Bin[] getBins()
    {
        return bins;
    }

    public ObjectList getSamples()
    {
        return new ObjectList(samples);
    }

    private final double valueAt(int index)
    {
        return ((Sample)samples.elementAt(index)).getValue();
    }

    public double getPercentage()
    {
        // Share of all samples held by the fullest bin, so 30 of 200 gives 15.
        return (sampleCount != 0) ? (100 * (double)maxBinCount)/(double)sampleCount : 0;
    }

    public int getMaxBinCount()
    {
        return maxBinCount;
    }

    public int getBinCount()
    {
        return activeBins;
    }

    public int getSampleCount()
    {
        return sampleCount;
    }

    protected int getPlotHeight()
    {
        return plotHeight;
    }

    public Bin getFocusBin()
    {
        return focusBin;
    }

    public StringEnumeration getSelection()
    {
        return selection.elements();
    }

    int toPixelX(double x)
    {
        // Maps rangeMin to plotLeft and rangeMax to plotRight. With a range of 0..10 over pixels
        // 20..220, the value 2.5 maps to 70. The range must not be empty.
        return plotLeft + MathUtils.roundToInt(((plotRight - plotLeft) * (x - rangeMin))/(rangeMax - rangeMin));
    }

    double toValue(int pixelX)
    {
        // Inverse of toPixelX; the double cast keeps the fraction from being truncated, so pixel
        // 70 maps back to 2.5.
        return rangeMin + (rangeMax - rangeMin) * ((pixelX - plotLeft)/(double)(plotRight - plotLeft));
    }

    /**
     * Hook run when the focus bin or the selection changes; it does nothing by default.
     */
    protected void onFocusChanged()
    {
    }

    protected void recompute()
    {
        // With no samples, the previous range, bins and selection are kept.
        if (sampleCount == 0)
            return;
        hoverBin = null;
        // The range must be known before bins are counted and laid out; the selection is cleared
        // afterwards because its bins now hold new counts.
        computeRange();
        computeBins();
        clearSelection();
        repaint();
    }

    public void mouseMoved(IntPoint point)
    {
        boolean binHit = false;

        // Reset the focus bin when the mouse leaves the area around its box.
        if (!focusBox.inflate(25, 25).contains(point) && (focusBin != null))
        {
            focusBin = null;
            onFocusChanged();
        }

        // Find out if the mouse is on a bar, or near it.
        else if ((hoverBin == null) || hoverBin.isNear(point, 20))
        {
            for (int i=0; i<activeBins; i++)
            {
                if (bins[i].contains(point))
                    binHit = true;
                if (bins[i].isNear(point, 15))
                    hoverBin = bins[i];
            }
        }
        else
            hoverBin = null;

        // The hand cursor appears only over a bar's body when no value marker is active.
        if (binHit && (hoverBin == null))
            showHandCursor();
        else
            showDefaultCursor();

        // Redraw:
        repaint();
    }

    public void mousePressed(IntPoint point)
    {
        // Find the hit bin.
        boolean refresh = true;
        Bin bin = null;
        for (int i=0; (i<activeBins) && (bin == null); i++)
            if (bins[i].contains(point))
                bin = bins[i];

        // Outside the bins:
        if (bin == null)
        {
            // Tested before clearing, so onFocusChanged fires only if a selection actually
            // existed.
            refresh = (selection.size() > 0);
            clearSelection();
        }
        else if (isSelectable() && selectable2)
        {
            if (selection.contains(bin))
            {
                bin.setSelected(false);
                selection.remove(bin);
            }
            else
            {
                bin.setSelected(true);
                selection.add(bin);
            }
            updateSelectedTotal();
        }
        else
        {
            focusBin = bin;
            IntPoint center = bin.getCenter();
            int width = focusBox.width;
            // The focus box is centred on the bin horizontally and placed 32 pixels above the
            // click.
            focusBox.setPosition(center.xCoord - width/2, point.yCoord - 32);
        }

        // Redraw
        repaint();
        if (refresh)
            onFocusChanged();
    }

    public void setBins(Bin[] bins)
    {
        for (int i=0; i<this.bins.length; i++)
            removeItem2(this.bins[i]);

        this.bins = bins;
        // The active count becomes the new array's length, without the clamp that setBinCount
        // applies.
        activeBins = bins.length;

        for (int i=0; i<this.bins.length; i++)
            addItem2(this.bins[i]);
    }

    public void setValues(double[] list)
    {
        setValues(list, list.length);
    }

    public void setValues(double[] list, int count)
    {
        clearSamples();
        // Only the first count values are used; a count larger than the array fails with an index
        // exception.
        sampleCount = count;
        for (int i=0; i<sampleCount; i++)
            samples.add(new Sample(list[i]));
        // Lists of 1000 or more values are sorted with sortLarge under the processing flag.
        if (sampleCount < 1000)
            Sorter.sort(samples);
        else
        {
            // While set, paintContent shows the processing message instead of the bars.
            processing = true;
            repaint();
            Sorter.sortLarge(samples);
            processing = false;
        }
        recompute();
        repaint();
    }

    public void setSampleList(ObjectList sampleList)
    {
        clearSamples();
        sampleCount = sampleList.size();
        // Samples are added in the given order, while computeBins expects ascending values, so the
        // list must already be sorted.
        samples.addAll(sampleList);
        recompute();
        repaint();
    }

    public void setRange(double min, double max)
    {
        rangeSet = true;
        rangeMin = min;
        // The range sticks until resetRange and takes effect only at the next recompute.
        rangeMax = max;
    }

    protected void setArea(IntRect area)
    {
        // Used only by setupComponent, so it must be set before that runs.
        this.area = area;
    }

    public void setBinCount(int binCount)
    {
        // Clamped to 1..maxBins, so 40 becomes 25 and 0 becomes 1.
        activeBins = Math.max(1, Math.min(maxBins, binCount));
        recompute();
    }

    public void setHighlightColor(MColor highlightColor)
    {
        this.highlightColor = highlightColor;
    }

    public void setTextColor(MColor textColor)
    {
        this.textColor = textColor;
    }

    protected void setupComponent()
    {
        if (area == null)
        {
            int verticalMargin = 30;
            int horizontalMargin = 20;
            // Default margins: a 300 by 200 component gives plotLeft 20, plotRight 270, plotHeight
            // 150 and plotBottom 170.
            plotLeft = horizontalMargin;
            plotRight = width - 30;
            plotHeight = height - verticalMargin - 20;
            plotBottom = height - verticalMargin;
        }
        else
        {
            plotLeft = area.x;
            plotRight = area.x + area.width;
            plotHeight = area.height;
            plotBottom = area.y + area.height;
        }

        // All maxBins bins are created here, so later changes of the bin count never allocate new
        // ones.
        for (int i=0; i<maxBins; i++)
        {
            bins[i] = new Bin(this);
            addItem2(bins[i]);
        }

        // Sized to hold a percentage label with some spacing, at one and a half font heights tall.
        int boxWidth = getStringWidth("99.99%  ");
        int boxHeight = MathUtils.roundToInt(1.5 * getFontHeight());
        focusBox = new IntRect(0, 0, boxWidth, boxHeight);
        repaint();
    }

    public void resetRange()
    {
        rangeSet = false;
    }

    public void setShowValueLabel(boolean showValueLabel)
    {
        this.showValueLabel = showValueLabel;
    }

    public void setFrequencyMode()
    {
        // Exactly one of the three display flags is set at a time.
        percentMode = false;
        proportionMode = false;
        frequencyMode = true;
    }

    public void setPercentMode()
    {
        percentMode = true;
        proportionMode = false;
        frequencyMode = false;
    }

    public void setProportionMode()
    {
        percentMode = false;
        proportionMode = true;
        frequencyMode = false;
    }

    public void setSelectable(boolean selectable)
    {
        selectable2 = selectable;
    }

    public void setShowFocus(boolean showFocus)
    {
        this.showFocus = showFocus;
    }

    protected void computeBins()
    {
        // All bins are reset, so inactive bins keep a count of 0 and paint nothing.
        for (int i=0; i<bins.length; i++)
            bins[i].resetCount();
        double width = (rangeMax - rangeMin)/(double)activeBins;
        double start = rangeMin;
        // The local maxBinCount shadows the field; the field is written only once, after the last
        // bin.
        int index = 0, maxBinCount = 0, lastIndex = index, e;
        // Samples below rangeMin are skipped; this relies on ascending order.
        while ((index < sampleCount) && (valueAt(index) < rangeMin))
            ++index;
        // The samples are sorted, so each bin takes the next run of values.
        for (e=0; e<activeBins-1; e++)
        {
            // With equalWidth off, externally set ranges are kept, but counting still uses equal
            // steps of width.
            if (equalWidth)
                bins[e].setRange(start, start + width);
            int stop = index;
            // Each bin counts values in [start, start + width), for example range 1..5 with two
            // bins puts 1 and 2 in the first bin.
            if ((stop < sampleCount) && (start <= valueAt(stop)))
                while ((stop < sampleCount) && (valueAt(stop) < start + width))
                    ++stop;
            bins[e].setCount(stop - index);
            maxBinCount = Math.max(stop - index, maxBinCount);
            index = stop;
            start += width;
        }
        // The last bin's range is rebuilt from rangeMax, which avoids drift from the repeated
        // additions to start.
        if (equalWidth)
            bins[e].setRange(rangeMax - width, rangeMax);
        int stop = index;
        // The last bin is closed at both ends so the maximum value is counted; with values 1..5 it
        // takes 3, 4 and 5. Values above rangeMax are left out.
        while ((stop < sampleCount) && (rangeMax - width <= valueAt(stop)) && (valueAt(stop) <= rangeMax))
            ++stop;
        bins[e].setCount(stop - index);
        this.maxBinCount = Math.max(stop - index, maxBinCount);
        // Layout comes last because heightFor reads the final maxBinCount.
        for (int i=0; i<activeBins; i++)
            bins[i].layout();
    }

    private final void computeRange()
    {
        if (!rangeSet)
        {
            // First and last samples are the extremes only in a sorted list.
            rangeMin = valueAt(0);
            rangeMax = valueAt(sampleCount - 1);
            if (rangeMin >= rangeMax)
            {
                // All-equal values such as 5 become the range 4..6, avoiding zero-width bins and
                // division by zero in toPixelX.
                rangeMin--;
                rangeMax++;
            }
        }
    }

    private final void updateSelectedTotal()
    {
        selectedTotal = 0;
        Enumeration e = selection.elements();
        while (e.hasMoreElements())
            selectedTotal += ((Bin)e.nextElement()).getCount();
    }

    public Histogram(MApplet applet)
    {
        super(applet);
        setForegroundColor(new MColor(192, 225, 192));
        samples = new ObjectList();
        // Only the array is allocated here; the Bin objects come from setupComponent.
        bins = new Bin[maxBins];
    }

    public Histogram(MComponent panel)
    {
        super(panel);
        setForegroundColor(new MColor(192, 225, 192));
        samples = new ObjectList();
        bins = new Bin[maxBins];
    }
}
