/*
 * Opens BarChartApplet through LessonHost and drives it with clicks at computed pixel positions on
 * its bars, spinners, check boxes and Clear. It also checks that a chart saved by XmlAppletSaver
 * loads into a fresh applet with the same columns, values, labels and display type.
 */
package nlvm.barchart;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MComponent;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it, driven by clicks on its spinners, chart, check boxes and Clear. */
class BarChartAppletTest {

	private static BarChartApplet open() throws Exception {
		return (BarChartApplet) nlvm.LessonHost.open("nlvm.barchart.BarChartApplet", "barchart", 550, 450);
	}

	/** Clicks bar `bar` at the row whose top edge gives `value`. */
	private static void clickBar(BarChartApplet applet, int bar, int value) {
		BarChartView chart = applet.getChart();
		// The x position is the middle of column bar: for example, width 300 with 6 columns and
		// bar 2 gives 300·5/12 = 125. The y position is 2 pixels below the top edge of row value,
		// counted from the bottom.
		click(applet, chart.data, chart.data.getWidth() * (2 * bar + 1) / (2 * chart.getColumns()),
				(chart.getRows() - value) * chart.data.getHeight() / chart.getRows() + 2);
	}

	/** Clicks the upper (up) or lower (down) arrow of a spinner. */
	private static void spin(BarChartApplet applet, String spinner, boolean up) throws Exception {
		// The spinner's up arrow is clicked 4 pixels from its top and the down arrow 26 pixels
		// down.
		click(applet, (MComponent) field(applet, spinner), 10, up ? 4 : 26);
	}

	@Test
	void clickingSetsABarAndTheSameClickClearsIt() throws Exception {
		BarChartApplet applet = open();
		clickBar(applet, 2, 3);
		assertEquals(3, applet.getChart().getValues()[2]);
		// Clicking the same height on the same bar again sets it back to 0.
		clickBar(applet, 2, 3);
		assertEquals(0, applet.getChart().getValues()[2]);
		close(applet);
	}

	@Test
	void spinnersSetColumnsAndRowsButRowsStayAboveTheTallestBar() throws Exception {
		BarChartApplet applet = open();
		// One up click is expected to give 8 columns.
		spin(applet, "columnSpinner", true);
		assertEquals(8, applet.getChart().getColumns());
		clickBar(applet, 0, 5);
		// After the down click the chart is expected to have 5 rows, the height of the bar just
		// set. The up click then gives 6.
		spin(applet, "rowSpinner", false);
		assertEquals(5, applet.getChart().getRows());
		spin(applet, "rowSpinner", true);
		assertEquals(6, applet.getChart().getRows());
		close(applet);
	}

	@Test
	void modesAndClear() throws Exception {
		BarChartApplet applet = open();
		clickBar(applet, 0, 2);
		click(applet, (MComponent) field(applet, "percentagesButton"), 10, 10);
		assertTrue(applet.isPercentages());
		assertEquals(BarChartData.PERCENTAGES, applet.getChart().data.getDisplayType());
		// Sets a label first, so the test can check that Clear restores the default label "Label
		// 2".
		applet.getChart().setColumn(1, 0, "Apples");
		// Clear, below the Percentages box that reaches under it
		click(applet, (MComponent) field(applet, "clearButton"), 40, 27);
		assertEquals(0, applet.getChart().getValues()[0]);
		assertEquals("Label 2", applet.getChart().getLabels()[1]);
		close(applet);
	}

	@Test
	void aSavedChartLoadsBackWithItsModeAndSpinners() throws Exception {
		BarChartApplet applet = open();
		spin(applet, "columnSpinner", true);
		clickBar(applet, 7, 4);
		applet.getChart().setColumn(0, 0, "Apples");
		applet.setDisplayType(BarChartData.TOTALS);

		// A second applet receives the first applet's saved XML through the same load path the
		// program uses.
		BarChartApplet loaded = open();
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		assertEquals(8, loaded.getChart().getColumns());
		assertEquals(4, loaded.getChart().getValues()[7]);
		assertEquals("Apples", loaded.getChart().getLabels()[0]);
		assertEquals(BarChartData.TOTALS, loaded.getChart().data.getDisplayType());
		spin(loaded, "columnSpinner", true); // goes on from the loaded 8
		assertEquals(9, loaded.getChart().getColumns());
		close(applet);
		close(loaded);
	}

	@Test
	void labelsWithAnApostropheOrAmpersandLoadBack() throws Exception {
		BarChartApplet applet = open();
		// The apostrophe and ampersand must be escaped on save and restored on load, or the labels
		// would come back changed.
		applet.getChart().setColumn(0, 0, "Mom's");
		applet.getChart().setColumn(1, 0, "R&D");

		BarChartApplet loaded = open();
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		assertEquals("Mom's", loaded.getChart().getLabels()[0]);
		assertEquals("R&D", loaded.getChart().getLabels()[1]);
		close(applet);
		close(loaded);
	}
}
