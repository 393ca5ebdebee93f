/*
 * Tests the pie-chart lesson by typing categories and values into its row fields and clicking its
 * buttons and show-key check box. Each test then reads the chart's slice count and total, or the
 * applet's arrays. Two tests write one applet to an XML string with `XmlAppletSaver` and load that
 * string into a second applet, to check the round trip.
 */
package nlvm.piechart;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MComponent;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it: rows typed into its fields, then its buttons and check box clicked. */
class PieChartAppletTest {

	/**
	 * Opens the lesson at 665 by 500 under the name "piechart". Each test opens its own applet and
	 * closes it at the end.
	 */
	private static PieChartApplet open() throws Exception {
		return (PieChartApplet) nlvm.LessonHost.open("nlvm.piechart.PieChartApplet", "piechart", 665, 500);
	}

	/** Types a category and a value into row `row`. */
	private static void typeRow(PieChartApplet applet, int row, String category, String value) throws Exception {
		// Clicks the field first so that it takes focus before the text is typed.
		click(applet, ((MComponent[]) field(applet, "categoryFields"))[row]);
		type(applet, category);
		click(applet, ((MComponent[]) field(applet, "valueFields"))[row]);
		type(applet, value);
	}

	@Test
	void drawChartSlicesTheTypedRowsAndLeavesOutANonNumericOne() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		typeRow(applet, 1, "Blue", "lots");
		typeRow(applet, 2, "Green", "3");
		click(applet, applet.drawButton);
		// Row "lots" is not a number, so only two slices are drawn and the total is 1 + 3 = 4.
		assertEquals(2, applet.chart.sliceCount);
		assertEquals(4.0, applet.chart.total);
		// The skipped row leaves no gap, so "Green" moves up to index 1.
		assertEquals("Green", applet.categories[1]);
		close(applet);
	}

	@Test
	void tabReachesTheChartWhereEnterDrawsIt() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "3");
		type(applet, "\t\t\n"); // from the number field past the first category to the chart, then Enter
		assertEquals(1, applet.chart.sliceCount);
		close(applet);
	}

	@Test
	void showKeyAndReset() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		click(applet, applet.drawButton);
		// One click at (10, 15) on the box leaves `isShowKey` false.
		click(applet, applet.showKeyBox, 10, 15);
		assertFalse(applet.isShowKey());
		click(applet, applet.resetButton);
		// Reset empties the category fields and the chart, which has no slices afterwards.
		assertEquals("", applet.getCategories()[0]);
		assertEquals(0, applet.chart.sliceCount);
		close(applet);
	}

	@Test
	void aSavedChartLoadsBack() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Red", "1");
		typeRow(applet, 1, "Blue", "2.5");
		click(applet, applet.showKeyBox, 10, 15);

		// The first applet's chart is never drawn, yet the loaded one has two slices, so loading
		// draws the chart itself.
		PieChartApplet loaded = open();
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		assertArrayEquals(applet.getCategories(), loaded.getCategories());
		assertArrayEquals(applet.getValues(), loaded.getValues());
		assertFalse(loaded.isShowKey());
		assertEquals(2, loaded.chart.sliceCount);
		close(applet);
		close(loaded);
	}

	@Test
	void namesWithAnApostropheOrAmpersandLoadBack() throws Exception {
		PieChartApplet applet = open();
		typeRow(applet, 0, "Mom's", "1");
		typeRow(applet, 1, "R&D", "2");

		PieChartApplet loaded = open();
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		assertArrayEquals(applet.getCategories(), loaded.getCategories());
		close(applet);
		close(loaded);
	}
}
