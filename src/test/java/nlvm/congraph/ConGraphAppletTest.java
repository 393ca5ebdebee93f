/*
 * Drives the congraph lesson through its own mouse handler: each test opens the applet in count
 * mode, loads the lesson's problems file, and sends old-style AWT Events at world points of the
 * graph, which `at` turns into applet pixels. Results are read back from the counter panel's
 * labels, found by field name, or from the XML the saver writes. tearDown closes whichever applet
 * lesson() opened.
 */
package nlvm.congraph;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/** The lesson as TalroVik opens it (mode=count, then its config problems.xml), driven by mouse events. */
class ConGraphAppletTest {
	private ConGraphApplet applet;

	@AfterEach
	void tearDown() {
		close(applet);
	}

	private void lesson() throws Exception {
		// The applet must be open before the loader is created on it, so this order cannot change.
		applet = (ConGraphApplet) open("nlvm.congraph.ConGraphApplet", "congraph", 600, 450, "mode", "count");
		XmlAppletLoader.create(applet).loadFromFile("file:" + APP + "/doc/congraph/problems.xml");
	}

	private String label(String name) throws Exception {
		return ((TextLabel) field(field(applet, "counter"), name)).getText();
	}

	/**
	 * World coordinates go through the graph's own mapping, so the tests stay in graph units
	 * whatever the graph's place and scale on the applet.
	 */
	private void mouse(int id, double x, double y, int modifiers) {
		IntPoint p = at(applet.getGraph(), x, y);
		applet.handleEvent(new Event(applet, 0L, id, p.xCoord, p.yCoord, 0, modifiers));
	}

	/**
	 * A move comes first, so the handler sees the pointer at the point before the press.
	 */
	private void click(double x, double y, int modifiers) {
		mouse(Event.MOUSE_MOVE, x, y, modifiers);
		mouse(Event.MOUSE_DOWN, x, y, modifiers);
		mouse(Event.MOUSE_UP, x, y, modifiers);
	}

	/**
	 * Besides the end point, a midpoint drag is sent, so the handler gets at least two drag events
	 * between press and release.
	 */
	private void drag(double x0, double y0, double x1, double y1) {
		mouse(Event.MOUSE_MOVE, x0, y0, 0);
		mouse(Event.MOUSE_DOWN, x0, y0, 0);
		mouse(Event.MOUSE_DRAG, (x0 + x1) / 2, (y0 + y1) / 2, 0);
		mouse(Event.MOUSE_DRAG, x1, y1, 0);
		mouse(Event.MOUSE_UP, x1, y1, 0);
	}

	private void press(String component) throws Exception {
		nlvm.LessonHost.press(applet, (MComponent) field(applet, component));
	}

	/**
	 * Compares saved XML regardless of line order, since a reload brings the edges back in reverse
	 * order.
	 */
	private static java.util.List<String> sorted(String xml) {
		return java.util.Arrays.stream(xml.split("\n")).sorted().toList();
	}

	@Test
	void countingEveryVertexEdgeFaceAndTheOutsideShowsEulersNumber() throws Exception {
		lesson();
		assertEquals("Uncounted = 12", label("uncountedLabel"));
		// These four clicks count four items: Uncounted goes from 12 to 8, as one vertex, two
		// edges and one face.
		click(-4, -4, 0);
		click(0, -4, 0);
		click(0, 0, 0);
		click(2, -2, 0);
		assertEquals("Uncounted = 8", label("uncountedLabel"));
		assertEquals("Vertices = 1", label("vertexLabel"));
		assertEquals("Edges = 2", label("edgeLabel"));
		assertEquals("Faces = 1", label("faceLabel"));
		for (double[] p : new double[][] { { 4, -4 }, { 4, 4 }, { -4, 4 }, { 4, 0 }, { 0, 4 }, { -4, 0 }, { -2, 2 },
				{ -8, -8 } })
			click(p[0], p[1], 0);
		// The last point, (-8,-8), lies outside the square, so once it is counted all 12 are done
		// and the Euler label appears.
		assertEquals("Uncounted = 0", label("uncountedLabel"));
		assertEquals("V - E + F = 2", label("eulerLabel"));
	}

	@Test
	void nextProblemStepsThroughTheProblemsAndWraps() throws Exception {
		lesson();
		press("nextButton");
		assertEquals("Uncounted = 16", label("uncountedLabel"));
		// A second press shows 12 again, the first problem's count.
		press("nextButton");
		assertEquals("Uncounted = 12", label("uncountedLabel"));
	}

	@Test
	void createModeDrawsEdgesClosesAFaceClearsAndSavesForLoading() throws Exception {
		lesson();
		press("createCheckbox");
		// In create mode this button acts as Clear, so the board starts empty.
		press("nextButton"); // Clear
		assertFalse(applet.getGraph().getItemList().hasMoreElements());
		drag(-5, 5, 5, 5);
		drag(5, 5, 5, -5);
		drag(5, -5, -5, 5);
		drag(-2, 5, -2, -6); // from the first edge across the third: both are split, and the new edge
		// Shift-clicks around the triangle's corners, back to the first, close a face.
		for (double[] p : new double[][] { { -5, 5 }, { 5, 5 }, { 5, -5 }, { -5, 5 } })
			click(p[0], p[1], Event.SHIFT_MASK);
		String saved = XmlAppletSaver.create(applet).writeToString();
		// Halves of the first and third edges, the untouched second edge and two pieces of the new
		// edge give 2 + 1 + 2 + 2 = 7.
		assertEquals(7, saved.split("<Segment>").length - 1, saved);
		assertEquals(1, saved.split("<Face>").length - 1, saved);
		// The loader reads a file URL, so the saved text goes through a temporary file.
		File xml = File.createTempFile("congraph", ".xml");
		Files.writeString(xml.toPath(), saved);
		XmlAppletLoader.create(applet).loadFromFile("file:" + xml.getAbsolutePath());
		// The same edges and face come back (the edges in reverse order).
		assertEquals(sorted(saved), sorted(XmlAppletSaver.create(applet).writeToString()));
		xml.delete();
	}

	@Test
	void clearDropsAnUnfinishedFacePath() throws Exception {
		lesson();
		press("createCheckbox");
		press("nextButton"); // Clear
		drag(-6, -6, 6, -6);
		click(-6, -6, Event.SHIFT_MASK);
		click(6, -6, Event.SHIFT_MASK); // a face path begun, then Clear
		press("nextButton");
		drag(-5, 5, 5, 5);
		drag(5, 5, 5, -5);
		drag(5, -5, -5, 5);
		for (double[] p : new double[][] { { -5, 5 }, { 5, 5 }, { 5, -5 }, { -5, 5 } })
			click(p[0], p[1], Event.SHIFT_MASK);
		// The earlier two-click path was dropped by Clear, so only the completed triangle is saved
		// as a face.
		String saved = XmlAppletSaver.create(applet).writeToString();
		assertEquals(1, saved.split("<Face>").length - 1, saved);
	}

	@Test
	void afterALoadANewEdgeStartsOnTheGraphAndSnapsToItsNodes() throws Exception {
		lesson(); // the first problem, loaded: 5 edges
		press("createCheckbox");
		drag(-8, -8, -8, 6); // from empty space: refused, as on a drawn graph
		assertEquals(5, XmlAppletSaver.create(applet).writeToString().split("<Segment>").length - 1);
		drag(-3.9, 3.9, 4.1, -4.1); // from the corner (-4,4) to the corner (4,-4), across the diagonal
		String saved = XmlAppletSaver.create(applet).writeToString();
		// The diagonal splits into two and the new edge into two, so 5 - 1 + 2 + 2 = 8.
		assertEquals(8, saved.split("<Segment>").length - 1, saved); // the new edge and the diagonal are split
		// both halves of the new edge end exactly on the corners and the crossing
		assertTrue(saved.contains("<CPoint value='-4.00,4.00' /><CPoint value='0.00,0.00' />"), saved);
		assertTrue(saved.contains("<CPoint value='0.00,0.00' /><CPoint value='4.00,-4.00' />"), saved);
	}
}
