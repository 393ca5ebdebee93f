/*
 * Shows a SampleData's summary statistics as two centered columns of "label = value" rows and owns
 * a slider above the second column. setupComponent translates and measures the labels to fix every
 * offset and row position and creates the slider, so setMode and setData, which use the slider,
 * need it to have run first. In box-plot mode the first column lists max, quartiles, median and
 * min. In histogram mode the quartile rows drop out, that column moves down a row, a cell-width
 * row joins the second column and the slider shows when there are samples.
 */
package nlvm.statgraph;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.VerticalSlider;
import matti.projection.MathUtils;

public class SummaryPanel extends MComponent
{
	private static final int MODE_BOX_PLOT = 1;
	private static final int MODE_HISTOGRAM = 2;

	private SampleData data;
	private VerticalSlider binSlider;
	private String binWidthText;
	MApplet applet;

	public SummaryPanel(MApplet applet)
	{
		super(applet);
		// An empty SampleData keeps paintContent from drawing until setData supplies samples.
		this.data = new SampleData();
		this.binWidthText = "";
		// Used as the slider's height.
		this.rowHeight = 24;

		this.mode = MODE_BOX_PLOT;

		this.applet = applet;
	}
	
	public SummaryPanel(MComponent parent)
	{
		super(parent);
		this.data = new SampleData();
		this.binWidthText = "";
		this.rowHeight = 24;

		this.mode = MODE_BOX_PLOT;

		// The parent's applet supplies the translations in createLabels.
		this.applet = parent.getApplet();
	}

	/**
	 * Measures with the painter's current font, so setupComponent sets font12 first to match what
	 * paintContent draws.
	 */
	private final int maxLabelWidth(Painter painter, String[] labels, int count)
	{
		int max = 0;
		for (int i = 0; i < count; i++)
		{
			int width = painter.stringWidth(labels[i]);
			if (max < width) {
				max = width;
			}
		}
		return max;
	}

	protected void paintContent(Painter painter)
	{
		if (data == null || data.size() == 0) {
			return;
		}
		painter.setColorTheme(MColor.BASE_COLOR);
		painter.setFontSpec(font12);
		int y;
		// Histogram mode shows three first-column rows instead of five, starting one row lower:
		// with rowSpacing 18, max sits at firstRowY + 18.
		if (mode == MODE_BOX_PLOT) {
			y = firstRowY;
		}
		else {
			y = firstRowY + rowSpacing;
		}
		painter.drawLabel(maxLabel, originX3 + labelX, y);
		painter.drawLabel("=", originX3 + equalsX, y);
		painter.drawLabel(data.maxLabel == null ? "?" : data.maxLabel, originX3 + valueX, y);
		y += rowSpacing * 1;
		if (mode == MODE_BOX_PLOT)
		{
			painter.drawLabel(upperQuartileLabel, originX3 + labelX, y);
			painter.drawLabel("=", originX3 + equalsX, y);
			painter.drawLabel(data.upperQuartileLabel == null ? "?" : data.upperQuartileLabel, originX3 + valueX, y);
			y += rowSpacing;
		}
		painter.drawLabel(medianLabel, originX3 + labelX, y);
		painter.drawLabel("=", originX3 + equalsX, y);
		painter.drawLabel(data.medianLabel == null ? "?" : data.medianLabel, originX3 + valueX, y);
		y += rowSpacing;
		if (mode == MODE_BOX_PLOT)
		{
			painter.drawLabel(lowerQuartileLabel, originX3 + labelX, y);
			painter.drawLabel("=", originX3 + equalsX, y);
			painter.drawLabel(data.lowerQuartileLabel == null ? "?" : data.lowerQuartileLabel, originX3 + valueX, y);
			y += rowSpacing;
		}
		painter.drawLabel(minLabel, originX3 + labelX, y);
		painter.drawLabel("=", originX3 + equalsX, y);
		painter.drawLabel(data.minLabel == null ? "?" : data.minLabel, originX3 + valueX, y);
		// The second column restarts one row below firstRowY, beside the first column's second row
		// in box-plot mode.
		y = firstRowY + rowSpacing;
		if (mode == MODE_HISTOGRAM)
		{
			painter.drawLabel(cellWidthLabel, originX3 + label2X, y);
			painter.drawLabel("=", originX3 + equals2X, y);
			// The value comes from binWidthText, set by setBinWidth; "?" shows when countText is
			// null.
			painter.drawLabel(data.countText == null ? "?" : binWidthText, originX3 + value2X, y);
			y += rowSpacing;
		}
		painter.drawLabel(nLabel, originX3 + label2X, y);
		painter.drawLabel("=", originX3 + equals2X, y);
		painter.drawLabel(data.countText == null ? "?" : data.countText, originX3 + value2X, y);
		y += rowSpacing * 1;
		painter.setColorTheme(MColor.ACCENT_COLOR);
		painter.drawLabel(averageLabel, originX3 + label2X, y);
		painter.drawLabel("=", originX3 + equals2X, y);
		painter.drawLabel(data.meanText == null ? "?" : data.meanText, originX3 + value2X, y);
		y += rowSpacing;
		painter.setColorTheme(MColor.TEXT_COLOR);
		painter.drawLabel(sdLabel, originX3 + label2X, y);
		painter.drawLabel("=", originX3 + equals2X, y);
		painter.drawLabel(data.stdDevText == null ? "?" : data.stdDevText, originX3 + value2X, y);
	}

	/**
	 * Returns null until setupComponent has created the slider.
	 */
	public BaseSlider getBinSlider()
	{
		return binSlider;
	}

	private final void createLabels()
	{
		maxLabel = applet.translate("Max");
		upperQuartileLabel = applet.translate("Upper quartile");
		medianLabel = applet.translate("Median");
		lowerQuartileLabel = applet.translate("Lower quartile");
		minLabel = applet.translate("Min");
		cellWidthLabel = applet.translate("Cell width");
		nLabel = applet.translate("n");
		averageLabel = applet.translate("Average");
		sdLabel = applet.translate("SD");
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		// The slider shows only in histogram mode with samples present.
		binSlider.setVisible((mode == MODE_HISTOGRAM) && (data != null) && (data.size() != 0));
		repaint();
	}

	/**
	 * Repaints only in histogram mode, the only mode showing the cell width.
	 */
	public void setBinWidth(double binWidth)
	{
		binWidthText = MathUtils.formatNumber(binWidth, 2, false);
		if (mode == MODE_HISTOGRAM && isInitialized()) {
			repaint();
		}
	}

	public void setData(SampleData newData)
	{
		if (newData.isReady()) {
			newData.summarize();
		}
		this.data = newData;
		// Any mode other than box plot shows the slider when samples exist.
		if ((newData.size() != 0) && (mode != MODE_BOX_PLOT)) {
			binSlider.setVisible(true);
		}
		else {
			binSlider.setVisible(false);
		}
		if (isInitialized()) {
			repaint();
		}
	}

	protected void setupComponent()
	{
		setBorder(Border.SUNKEN);
		setForegroundColor(MColor.GRAY_COLOR);
		this.initialized2 = false;
		this.font12 = new MFont("Arial", 1, 13);
		Painter painter = getApplet().getPainter();
		painter.setFontSpec(font12);

		createLabels();
		String[] firstColumn = { maxLabel, upperQuartileLabel, medianLabel, lowerQuartileLabel, minLabel };
		String[] secondColumn = { cellWidthLabel, nLabel, averageLabel, sdLabel };

		// two label columns, laid out as "label = value"
		labelWidth = maxLabelWidth(painter, firstColumn, 5);
		valueWidth = maxLabelWidth(painter, secondColumn, 4);
		labelX = 0;
		gap = 10;
		equalsX = labelX + labelWidth + gap;
		valueX = equalsX + painter.stringWidth("=") + gap;
		label2X = valueX + painter.stringWidth("10000") + 2 * gap;
		equals2X = label2X + valueWidth + gap;
		value2X = equals2X + painter.stringWidth("=") + gap;
		int fontSize = 12;
		// A 12 px font gives rowSpacing 18, and seven font heights are centered: a 120 px panel
		// gives firstRowY (120 − 84) / 2 + 12 = 30.
		rowSpacing = 3 * fontSize / 2;
		firstRowY = (height - 7 * fontSize) / 2 + fontSize;
		// Centers the block from labelX to a "10000"-wide value after value2X within the panel.
		originX3 = (width - (value2X + painter.stringWidth("10000") - labelX)) / 2;
		int sliderWidth = 140;
		this.binSlider = new VerticalSlider(this);
		// The slider sits 4 px from the top over the second column, hidden until setMode or
		// setData shows it, with range 1.0 to 25.0.
		binSlider.setBounds2(originX3 + label2X, 4, sliderWidth, rowHeight);
		binSlider.setForegroundColor(MColor.GRAY_COLOR);
		binSlider.setVisible(false);
		binSlider.setKnobLength(15);
		binSlider.setRange(1.0, 25.0);
	}

	private int rowHeight;
	private int originX3;
	private int labelX;
	private int label2X;
	private int gap;
	private int equalsX;
	private int equals2X;
	private int valueX;
	private int value2X;
	private int firstRowY;
	private int unusedOffset;
	private int rowSpacing;
	private boolean initialized2;
	private MFont font12;
	private int mode;
	private String maxLabel;
	private String upperQuartileLabel;
	private String medianLabel;
	private String lowerQuartileLabel;
	private String minLabel;
	private String cellWidthLabel;
	private String nLabel;
	private String averageLabel;
	private String sdLabel;
	/**
	 * labelWidth is the widest first-column label; valueWidth is the widest second-column label.
	 */
	private int labelWidth;
	private int valueWidth;
}
