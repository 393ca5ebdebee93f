/*
 * Draws a SampleData as a box plot or a histogram, chosen by mode. setData and setDataAndMode
 * summarize ready data, reallocate the per-bin arrays and call computeBins, which fills counts and
 * bar tops from the layout fields set in setupComponent. paintContent dispatches on mode. In
 * histogram mode the mouse handlers set hoveredBin and hoverPoint, which drawHistogram reads to
 * draw a bin-edge marker and a percentage tooltip.
 */
package nlvm.statgraph;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;

public class DistributionChart extends MInteractiveComponent
{
	/**
	 * The same values, 1 and 2, are SummaryPanel's private mode constants.
	 */
	static final int MODE_BOX_PLOT = 1;
	static final int MODE_HISTOGRAM = 2;
	private static final MColor HIGHLIGHT_COLOR = new MColor(239, 0, 32);

	private MFont font11;
	private SampleData data;

	private int mode;
	/**
	 * Inset used for baseline, plotWidth and plotHeight; chartLeft starts here and computeBins
	 * recenters it.
	 */
	private int margin;
	private int chartLeft;
	private int topMargin;
	private int binCount;
	private String tooltipText;
	/**
	 * Set by a histogram click to place the tooltip; null means no tooltip is drawn.
	 */
	private IntPoint hoverPoint;
	private int baseline;
	private int plotWidth;
	private int plotHeight;
	private int barWidth;
	private double binWidth;
	/**
	 * Pixel y of each bar's top, parallel to counts and sized to binCount.
	 */
	private int[] barTops;
	private int[] counts;
	/**
	 * Bin whose left edge the pointer is near, or -1 when no edge marker is shown.
	 */
	private int hoveredBin;

	/**
	 * counts and barTops stay null until data or a bin count is set, so drawHistogram returns
	 * early before then.
	 */
	public DistributionChart(MApplet applet)
	{
		super(applet);
		this.font11 = new MFont("Arial", 0, 14);

		this.mode = MODE_BOX_PLOT;
		this.margin = 20;
		this.chartLeft = margin;
		this.topMargin = 25;
		this.binCount = 15;
		this.hoverPoint = null;

		hoveredBin = -1;
	}
	
	public DistributionChart(MComponent parent)
	{
		super(parent);
		this.font11 = new MFont("Arial", 0, 14);

		this.mode = MODE_BOX_PLOT;
		this.margin = 20;
		this.chartLeft = margin;
		this.topMargin = 25;
		this.binCount = 15;
		this.hoverPoint = null;

		hoveredBin = -1;
	}

	protected void paintContent(Painter painter)
	{
		if (data == null || data.size() == 0) {
			return;
		}
		switch (mode) {
		case MODE_BOX_PLOT:
			drawBoxPlot(painter);
			break;
		case MODE_HISTOGRAM:
			drawHistogram(painter);
			break;
		}
	}

	private final void drawBoxPlot(Painter painter)
	{
		if (data == null) {
			return;
		}
		int unit = 30;
		// With unit 30 the plot starts 45 px from the left and 30 px from the top, is 80 px tall
		// and leaves 45 px on the right.
		IntRect plot = new IntRect(3 * unit / 2, unit, width - 3 * unit, 80);

		painter.setColorTheme(MColor.FILL_COLOR);
		// The box spans the quartiles: min 0, max 100, a 200 px plot and quartiles 25 and 75 give
		// lowerX plot.x + 50 and boxWidth 100.
		int lowerX = plot.x + valueToX(plot, data.lowerQuartile);
		int boxWidth = (int)(plot.width * (data.upperQuartile - data.lowerQuartile) / (data.maxValue - data.minValue));
		painter.fillRectXYWH(lowerX, plot.y, boxWidth, plot.height);
		painter.setColorTheme(MColor.DARK_TEXT_COLOR);
		painter.drawRectXYWH(lowerX, plot.y, boxWidth, plot.height);
		// This rectangle, one pixel larger on each side, thickens the outline to two pixels.
		painter.drawRectXYWH(lowerX - 1, plot.y - 1, boxWidth + 2, plot.height + 2);

		// whisker end marks at the minimum and maximum
		int halfHeight = plot.height / 2;
		// End marks are half the box height and centered on it: for height 80 they run from plot.y
		// + 20 to plot.y + 60.
		int whiskerY = plot.y + (plot.height - halfHeight) / 2;
		painter.drawThickLineXY(plot.x, whiskerY, plot.x, halfHeight + whiskerY, 2);
		painter.drawThickLineXY(plot.x + plot.width, whiskerY, plot.x + plot.width, whiskerY + halfHeight, 2);

		int medianX = plot.x + (int)(plot.width * (data.median - data.minValue) / (data.maxValue - data.minValue));
		painter.drawThickLineXY(medianX, plot.y, medianX, plot.y + plot.height, 2);
		// A line through the middle of the box joins the minimum and maximum marks.
		painter.drawThickLineXY(plot.x, plot.y + plot.height / 2, plot.x + plot.width, plot.y + plot.height / 2, 2);

		// mean with a bar one standard deviation wide below the box
		int meanX = plot.x + valueToX(plot, data.mean);
		int meanBarWidth = (int)(plot.width * (data.stdDev / (data.maxValue - data.minValue)));
		// 11/8 of the box height puts the mean bar 30 px under an 80 px box; it extends half a
		// standard deviation each side of the mean.
		int meanY = plot.y + 11 * plot.height / 8;
		int meanLeft = meanX - meanBarWidth / 2;
		painter.setColorTheme(MColor.TEXT_COLOR);
		painter.drawThickLineXY(meanLeft, meanY, meanLeft + meanBarWidth, meanY, 2);
		int tickHeight = halfHeight / 3;
		int tickY = meanY - tickHeight / 2;
		painter.setColorTheme(MColor.MARK_COLOR);
		painter.drawThickLineXY(meanX, tickY, meanX, tickY + tickHeight, 2);

		painter.setColorTheme(MColor.BASE_COLOR);
		painter.setFontSpec(font11);
		int labelY = height - 6;
		int axisInset = 5;
		// The axis sits one line height plus two pixels above the labels, with ticks at minimum,
		// midpoint and maximum; the middle label is the range midpoint.
		int axisY = labelY - (painter.getLineHeight() + 2);
		painter.drawLineXY(axisInset, axisY, width - axisInset, axisY);
		painter.drawLineXY(plot.x, axisY - 2, plot.x, axisY + 2);
		painter.drawLineXY(plot.x + plot.width, axisY - 2, plot.x + plot.width, axisY + 2);
		painter.drawLineXY(plot.x + plot.width / 2, axisY - 2, plot.x + plot.width / 2, axisY + 2);
		drawCenteredText(painter, plot.x, labelY, data.minLabel);
		drawCenteredText(painter, plot.x + plot.width, labelY, data.maxLabel);
		drawCenteredText(painter, plot.x + plot.width / 2, labelY,
				MathUtils.formatDecimals(data.minValue + (data.maxValue - data.minValue) / 2.0, 1));
	}

	private final void drawHistogram(Painter painter)
	{
		if (counts == null) {
			return;
		}

		// Each bar is filled twice: a BASE_COLOR rectangle down to the baseline, then a DIRT_COLOR
		// one inset two pixels per side, leaving a two-pixel border.
		IntRect bar = new IntRect();
		for (int bin = 0; bin < binCount; bin++)
		{
			painter.setColorTheme(MColor.BASE_COLOR);
			bar.setBounds(chartLeft + bin * barWidth, barTops[bin], barWidth, baseline - barTops[bin]);
			painter.fillRectBox(bar);
			painter.setColorTheme(MColor.DIRT_COLOR);
			bar.setBounds(chartLeft + bin * barWidth + 2, barTops[bin] + 2, barWidth - 4, baseline - barTops[bin] - 4);
			painter.fillRectBox(bar);
		}

		int right = chartLeft + binCount * barWidth - 1;
		painter.setColorTheme(MColor.BASE_COLOR);
		// Three adjacent lines make a three-pixel baseline across the bars' total width.
		painter.drawLineXY(chartLeft, baseline, right, baseline);
		painter.drawLineXY(chartLeft, baseline - 1, right, baseline - 1);
		painter.drawLineXY(chartLeft, baseline - 2, right, baseline - 2);

		int markHalf = 5;
		if (hoveredBin != -1)
		{
			int hoverX = chartLeft + hoveredBin * barWidth;
			painter.setColorTheme(MColor.MARK_COLOR);
			painter.fillOvalXYWH(hoverX - markHalf, baseline - markHalf, markHalf * 2, markHalf * 2);

			// The label is the value at the hovered bin's left edge: min 0, binWidth 2.5 and bin 3
			// give 7.5.
			String label = MathUtils.formatDecimals(data.minValue + hoveredBin * binWidth, 1);
			painter.setFontSpec(font11);
			painter.setColorTheme(MColor.BASE_COLOR);
			painter.drawLabel(label, hoverX - painter.stringWidth(label) / 2, baseline + painter.getLineHeight());
		}

		if (hoverPoint != null)
		{
			painter.setFontSpec(font11);
			int tipWidth = painter.stringWidth(tooltipText) + 8;
			int tipHeight = painter.getLineHeight() + 5;
			painter.setColorTheme(MColor.BACK_COLOR);
			// The tooltip box is centered horizontally on the click point and sits just above it.
			painter.fill3DRect(hoverPoint.xCoord - tipWidth / 2, hoverPoint.yCoord - tipHeight, tipWidth, tipHeight, true);
			painter.setColorTheme(MColor.BASE_COLOR);
			painter.drawCenteredText(tooltipText, new IntRect(hoverPoint.xCoord - tipWidth / 2 + 1, hoverPoint.yCoord - tipHeight, tipWidth, tipHeight));
		}

		painter.setColorTheme(MColor.MARK_COLOR);
		// Unlike the bars, the mean tick is scaled over plotWidth from chartLeft.
		int meanX = (int)(chartLeft + plotWidth * ((data.mean - data.minValue) / (data.maxValue - data.minValue)));
		painter.drawThickLineXY(meanX, baseline - markHalf, meanX, baseline + markHalf, 2);
	}

	private final void drawCenteredText(Painter painter, int x, int y, String text)
	{
		painter.drawLabel(text, x - painter.stringWidth(text) / 2, y);
	}

	public double getBinWidth()
	{
		return binWidth;
	}

	public int getTopMargin()
	{
		return topMargin;
	}

	public int getBinCount()
	{
		return binCount;
	}

	/**
	 * The +2 shifts the pointer right: chartLeft 20, barWidth 30 and x 78 give (80 − 20) / 30 =
	 * bin 2. A bin holding 6 of 40 samples passes 15 to formatDecimals before the percent sign.
	 * Clicks past the last bar change nothing.
	 */
	private final void selectBin(IntPoint point)
	{
		if (barWidth <= 0) {
			return;
		}
		int bin = (point.xCoord + 2 - chartLeft) / barWidth;
		if (bin < 0 || bin >= counts.length) {
			return;
		}
		tooltipText = new StringBuffer().append(MathUtils.formatDecimals(100.0 * counts[bin] / data.size(), 1)).append("%").toString();
		hoverPoint = point;
		repaint();
	}

	public void mouseClicked(IntPoint point)
	{
		if (mode == MODE_HISTOGRAM) {
			selectBin(point);
		}
	}

	public void mouseMoved(IntPoint point)
	{
		if (mode == MODE_HISTOGRAM && barWidth > 0)
		{
			// mark the bin boundary while the pointer is near the left edge of a bar
			int relX = point.xCoord + 2 - chartLeft;
			int offset = relX % barWidth;
			boolean changed = false;
			// Entering needs an offset under 5 px and leaving one over 10 px, so offsets 5 to 10
			// keep the current state: barWidth 30 and relX 62 give offset 2 and bin 2.
			if (offset < 5 && hoveredBin == -1)
			{
				hoveredBin = relX / barWidth;
				changed = true;
			}
			else if (hoveredBin != -1 && offset > 10)
			{
				hoveredBin = -1;
				changed = true;
			}
			// Dropping the tooltip alone requests no repaint; only a change of hoveredBin does.
			if (hoverPoint != null && hoverPoint.distanceTo(point) > 10.0) {
				hoverPoint = null;
			}
			if (changed) {
				repaint();
			}
		}
	}

	/**
	 * Returns an offset within rect, not an absolute x: min 0, max 100, width 200 and value 25
	 * give 50.
	 */
	private final int valueToX(IntRect rect, double value)
	{
		if (data == null) {
			return 0;
		}
		return (int)(rect.width * ((value - data.minValue) / (data.maxValue - data.minValue)));
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		repaint();
	}

	/**
	 * A count of 0 becomes 1. Fresh arrays are needed because computeBins only increments counts.
	 * Returns the new bin width: range 0 to 30 with 12 bins gives 2.5.
	 */
	public double setBinCount(int binCount)
	{
		if (binCount == 0) {
			binCount = 1;
		}
		this.binCount = binCount;
		this.barTops = new int[binCount];
		this.counts = new int[binCount];
		computeBins();
		if (mode == MODE_HISTOGRAM) {
			repaint();
		}
		return binWidth;
	}

	public void setData(SampleData newData)
	{
		setDataAndMode(newData, mode);
	}

	/**
	 * Reallocating before computeBins keeps old counts from adding onto the new samples'; the
	 * repaint waits until the component is initialized.
	 */
	public void setDataAndMode(SampleData newData, int newMode)
	{
		if (newData.isReady()) {
			newData.summarize();
		}
		this.data = newData;
		this.counts = new int[binCount];
		this.barTops = new int[binCount];
		computeBins();

		this.mode = newMode;
		if (isInitialized()) {
			repaint();
		}
	}

	/**
	 * computeBins reads baseline, plotWidth and plotHeight, so bar geometry depends on this having
	 * run.
	 */
	protected void setupComponent()
	{
		setBorder(Border.RAISED);
		setForegroundColor(MColor.GRAY_COLOR);
		baseline = height - margin;
		plotWidth = width - 2 * margin;
		plotHeight = height - 2 * margin;
	}

	/**
	 * Bars get whole-pixel widths and chartLeft centers the rest: width 340 gives plotWidth 300;
	 * with 7 bins barWidth is 42 and chartLeft (340 − 294) / 2 = 23.
	 */
	private final void computeBins()
	{
		if (data.size() == 0) {
			return;
		}
		binWidth = (data.maxValue - data.minValue) / binCount;
		barWidth = plotWidth / binCount;
		chartLeft = (width - barWidth * binCount) / 2;
		double range = data.maxValue - data.minValue;
		for (Enumeration enumeration = data.elements(); enumeration.hasMoreElements();)
		{
			// The index truncates: min 0, max 30, 15 bins and value 7 give bin 3; the maximum
			// gives 15, past the end, and goes into bin 14.
			int bin = (int)((((DataPoint)enumeration.nextElement()).value - data.minValue) * binCount / range);
			if (bin < binCount) {
				counts[bin]++;
			}
			// the maximum value falls into the last bin
			else if (binCount > 0) {
				counts[binCount - 1]++;
			}
		}
		int maxCount = 0;
		for (int i = 0; i < binCount; i++) {
			if (counts[i] > maxCount) {
				maxCount = counts[i];
			}
		}
		for (int i = 0; i < binCount; i++) {
			// The fullest bin reaches plotHeight above the baseline and the rest scale linearly:
			// baseline 180, plotHeight 160 and count 4 of max 8 give 100.
			barTops[i] = baseline - plotHeight * counts[i] / maxCount;
		}
	}
}
