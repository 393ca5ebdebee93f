package nlvm.statgraph;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MComponent;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it with its params.xml, driven through its spreadsheet, list, boxes and slider. */
class StatGraphAppletTest {

	private static StatGraphApplet open() throws Exception {
		return (StatGraphApplet) nlvm.LessonHost.open("nlvm.statgraph.StatGraphApplet", "statgraph", 600, 420,
				"display_type", "histogram", "data_sets", "Heights,heights.txt,Test Scores,scores.txt",
				"display_data_set", "Heights");
	}

	/** The lesson with its sheet cleared and the keys typed into it from the first row. */
	private static StatGraphApplet typed(String keys) throws Exception {
		StatGraphApplet applet = open();
		MComponent sheet = (MComponent) field(applet, "spreadSheet");
		click(applet, (MComponent) field(applet, "clearButton"));
		click(applet, sheet, 70, 27); // first row: select, then open the editor
		click(applet, sheet, 70, 27);
		type(applet, keys);
		return applet;
	}

	/** The sample the chart and the summary show. */
	private static SampleData shown(StatGraphApplet applet) throws Exception {
		return (SampleData) field(field(applet, "chartView"), "data");
	}

	@Test
	void startsWithTheParametersAndPresetsAndClearWorks() throws Exception {
		StatGraphApplet applet = open();
		assertEquals("Height", shown(applet).label);
		assertEquals(20, shown(applet).count);
		assertTrue(applet.getDataString().startsWith("Height,61,62"));
		MComponent list = (MComponent) field(applet, "dataSetChooser");
		click(applet, list); // open the list, pick its third line, "Test Scores"
		click(applet, list, 60, 50);
		assertEquals("Score", shown(applet).label);
		click(applet, (MComponent) field(applet, "clearButton"));
		assertEquals(0, shown(applet).size());
		close(applet);
	}

	@Test
	void typedDataIsSummarizedInValueOrder() throws Exception {
		StatGraphApplet applet = typed("9\n1\n5\n3\n7\n2\n");
		MComponent sheet = (MComponent) field(applet, "spreadSheet");
		SampleData data = shown(applet);
		assertEquals(6, data.count);
		assertArrayEquals(new double[] { 1, 2, 4, 7, 9, 4.5 }, new double[] { data.minValue, data.lowerQuartile,
				data.median, data.upperQuartile, data.maxValue, data.mean });
		assertTrue(applet.getDataString().endsWith(",9,1,5,3,7,2"), applet.getDataString());
		click(applet, sheet, 70, 27); // Delete removes the selected row
		type(applet, "\u007f");
		assertEquals(5, shown(applet).count);
		close(applet);
	}

	@Test
	void boxPlotOfNineValuesShowsMirroredQuartiles() throws Exception {
		StatGraphApplet applet = typed("1\n2\n3\n4\n5\n6\n7\n8\n9\n");
		MComponent sheet = (MComponent) field(applet, "spreadSheet");
		click(applet, (MComponent) field(applet, "boxPlotButton"), 10, 10);
		SampleData data = shown(applet);
		assertEquals("2.5 7.5", data.lowerQuartileLabel + " " + data.upperQuartileLabel); // Q3 was 6.5
		click(applet, sheet, 70, 27); // Delete the first two rows: 3..9, seven values
		type(applet, "\u007f\u007f");
		assertEquals("4.5 7.5", shown(applet).lowerQuartileLabel + " " + shown(applet).upperQuartileLabel);
		close(applet);
	}

	@Test
	void boxPlotHistogramBinSliderAndBinTooltip() throws Exception {
		StatGraphApplet applet = open();
		DistributionChart chart = (DistributionChart) field(applet, "chartView");
		assertEquals(15, chart.getBinCount());
		// Dragging the bin slider's knob to the right gives more bins.
		drag(applet, 474, 273, 490, 273);
		assertTrue(chart.getBinCount() > 15, "bins " + chart.getBinCount());
		click(applet, chart, 25, 150); // a bar
		assertTrue(((String) field(chart, "tooltipText")).endsWith("%"));
		click(applet, (MComponent) field(applet, "boxPlotButton"), 10, 10);
		assertEquals(DistributionChart.MODE_BOX_PLOT, field(chart, "mode"));
		close(applet);
	}

	@Test
	void aSavedSampleLoadsBack() throws Exception {
		StatGraphApplet applet = open();
		StatGraphApplet loaded = open();
		click(loaded, (MComponent) field(loaded, "clearButton"));
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		assertEquals(applet.getDataString(), loaded.getDataString());
		assertEquals(20, shown(loaded).count);
		close(applet);
		close(loaded);
	}

	@Test
	void clicksAndDeleteOnTheCornerCellLeaveTheData() throws Exception {
		StatGraphApplet applet = open();
		MComponent sheet = (MComponent) field(applet, "spreadSheet");
		click(applet, sheet, 70, 27); // open the first cell and close it with Escape: the sheet takes the keys
		click(applet, sheet, 70, 27);
		type(applet, "\u001b");
		click(applet, sheet, 4, 6); // the corner left of the name cell, twice
		click(applet, sheet, 4, 6);
		type(applet, "\u007f");
		assertEquals(20, shown(applet).count);
		click(applet, sheet, 70, 27); // the sheet still works: Delete removes the first row
		type(applet, "\u007f");
		assertEquals(19, shown(applet).count);
		close(applet);
	}
}
