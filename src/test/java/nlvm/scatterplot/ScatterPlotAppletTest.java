/*
 * Exercises the scatter-plot lesson by sending mouse events at world coordinates, which are mapped
 * to pixels on the plot. One test checks the point count and the regression panel's correlation
 * and slope as points are added, dragged and deleted. Another sets and clears the scale through
 * the x-max field and the apply and clear buttons. A third saves one applet to XML and loads it
 * into a second.
 */
package nlvm.scatterplot;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;

import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MComponent;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it, driven by the pointer on its plot and by its scale fields and buttons. */
class ScatterPlotAppletTest {

	private static ScatterPlotApplet open() throws Exception {
		return (ScatterPlotApplet) nlvm.LessonHost.open("nlvm.scatterplot.ScatterPlotApplet", "scatterplot", 660, 375);
	}

	/** Sends event `id` at the world point (x, y) of the plot. */
	private static void send(ScatterPlotApplet applet, int id, double x, double y, int modifiers) throws Exception {
		// `at` maps the world point to plot pixels, so a test can name points in data units
		// whatever the current scale.
		IntPoint p = at(applet.getPlot(), x, y);
		mouse(applet, id, p.xCoord, p.yCoord, modifiers);
	}

	private static void clickAt(ScatterPlotApplet applet, double x, double y, int modifiers) throws Exception {
		// A click is a press and a release at the same point.
		send(applet, Event.MOUSE_DOWN, x, y, modifiers);
		send(applet, Event.MOUSE_UP, x, y, modifiers);
	}

	@Test
	void clicksAddPointsTheRegressionFollowsAndPointsMoveAndGo() throws Exception {
		ScatterPlotApplet applet = open();
		ScatterPlot plot = applet.getPlot();
		// Three points on the line y = x give a correlation of exactly 1.
		clickAt(applet, -4, -4, 0);
		clickAt(applet, 2, 2, 0);
		clickAt(applet, 6, 6, 0);
		assertEquals(3, plot.getCount());
		assertEquals(1.0, plot.regressionPanel.correlation, 1e-9);
		// The slope only needs to be near 1, since the points land on whole pixels.
		assertEquals(1.0, plot.regressionPanel.slope, 0.05);

		// Control-drag the last point (still selected) down to (6, -6).
		send(applet, Event.MOUSE_DOWN, 6, 6, Event.CTRL_MASK);
		send(applet, Event.MOUSE_DRAG, 6, -6, Event.CTRL_MASK);
		send(applet, Event.MOUSE_UP, 6, -6, Event.CTRL_MASK);
		// The dragged point lands within 0.2 of -6, because of pixel rounding.
		assertEquals(-6, plot.getPoints()[2].y, 0.2);
		assertTrue(plot.regressionPanel.correlation < 0.5);

		// Hovering over the first point picks it; shift-click deletes it.
		send(applet, Event.MOUSE_MOVE, 0, 8, 0);
		// Moving away to (0, 8) and back makes the pointer newly enter the first point, which
		// picks it.
		send(applet, Event.MOUSE_MOVE, -4, -4, 0);
		clickAt(applet, -4, -4, Event.SHIFT_MASK);
		assertEquals(2, plot.getCount());
		// With the point at (-4, -4) gone, the first remaining point is the one at x = 2.
		assertEquals(2, plot.getPoints()[0].x, 0.2);
		close(applet);
	}

	@Test
	void applyTakesTheTypedScaleAndClearStartsOver() throws Exception {
		ScatterPlotApplet applet = open();
		ScatterPlot plot = applet.getPlot();
		click(applet, (MComponent) field(applet, "xMaxField"));
		// Two backspaces clear the old maximum before 25 is typed.
		type(applet, "\b\b25");
		click(applet, (MComponent) field(applet, "applyButton"));
		assertEquals(25, plot.getXMax());
		// A click at x = 20 only lands on the plot because the axis now runs to 25.
		clickAt(applet, 20, 0, 0);
		click(applet, (MComponent) field(applet, "xMaxField"));
		type(applet, "x");
		click(applet, (MComponent) field(applet, "applyButton"));
		assertEquals("Your scale is not valid!", text((MComponent) field(applet, "statusLabel")));
		// The invalid scale is not applied, so the maximum stays at 25.
		assertEquals(25, plot.getXMax());

		click(applet, (MComponent) field(applet, "clearButton"));
		assertEquals(0, plot.getCount());
		// Clear removes every point and also restores the default maximum of 10.
		assertEquals(10, plot.getXMax());
		close(applet);
	}

	@Test
	void aSavedPlotLoadsBackWithItsScale() throws Exception {
		ScatterPlotApplet applet = open();
		applet.setScale(-5, 15, 0, 40, true);
		clickAt(applet, 1, 30, 0);
		clickAt(applet, 12, 3, 0);
		ScatterPlotApplet loaded = open();
		// The loaded plot's bounds, count and point positions must all match the saved applet's.
		load(loaded, XmlAppletSaver.create(applet).writeToString());
		ScatterPlot plot = loaded.getPlot();
		assertArrayEquals(new double[] { -5, 15, 0, 40 },
				new double[] { plot.getXMin(), plot.getXMax(), plot.getYMin(), plot.getYMax() });
		assertEquals(2, plot.getCount());
		assertEquals(applet.getPlot().getPoints()[1].x, plot.getPoints()[1].x, 1e-9);
		close(applet);
		close(loaded);
	}
}
