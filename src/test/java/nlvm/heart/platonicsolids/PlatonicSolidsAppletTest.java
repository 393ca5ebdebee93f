/*
 * Drives the platonic solids lesson. One test Shift-clicks every vertex, edge midpoint and face
 * centre of the starting solid, read from the canvas's shape field, and checks the tallies in the
 * counts panel. It then turns the solid to reach the back face, uncounts with a Control-click and
 * resets. The other test moves to a new shape and checks zoom and transparency by counting
 * face-coloured pixels. The counts helper joins only the visible labels' texts, so whether the
 * Euler line shows is part of the compared string.
 */
package nlvm.heart.platonicsolids;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;

import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.gui.slider.HorizontalSlider;
import matti.polyhedra.Edge;
import matti.polyhedra.Face;
import matti.polyhedra.Solid;
import matti.projection.ObjectList;

/** The platonicsolids lesson: shift-click counts vertices, edges and faces, control-click uncounts, drag turns. */
class PlatonicSolidsAppletTest {

	/**
	 * FACE is the plain face fill; GREEN is the palette's first colour, used for counted faces.
	 */
	private static final MColor FACE = new MColor(100, 191, 255), GREEN = new MColor(87, 238, 79);

	/** Clicks a point of the canvas with the given modifier keys. */
	private static void clickAt(MApplet applet, IntPoint p, int modifiers) throws Exception {
		// Adds 5 to each coordinate to turn a canvas point into the applet point that mouse takes.
		mouse(applet, Event.MOUSE_DOWN, 5 + p.xCoord, 5 + p.yCoord, modifiers);
		mouse(applet, Event.MOUSE_UP, 5 + p.xCoord, 5 + p.yCoord, modifiers);
	}

	/**
	 * Averages the face's projected vertex points with integer division; for these convex faces
	 * the average lies inside the face, so a click there lands on it.
	 */
	private static IntPoint centre(Face f) {
		int x = 0, y = 0;
		for (int i = 0; i < f.getCount(); i++) {
			x += f.getVertex(i).getPoint().xCoord;
			y += f.getVertex(i).getPoint().yCoord;
		}
		return new IntPoint(x / f.getCount(), y / f.getCount());
	}

	private static String counts(MApplet applet) throws Exception {
		Object panel = field(applet, "countsPanel");
		String shown = "";
		// Labels are read in a fixed order and hidden ones are skipped.
		for (String label : new String[] { "verticesLabel", "edgesLabel", "facesLabel", "uncountedLabel", "eulerLabel" }) {
			TextLabel l = (TextLabel) field(panel, label);
			shown += l.isVisible() ? l.getText() + "; " : "";
		}
		return shown;
	}

	@Test
	void clicksCountEveryElementUpToEulersSum() throws Exception {
		MApplet applet = open("nlvm.heart.platonicsolids.PlatonicSolidsApplet", "heart/platonicsolids", 600, 450);
		MComponent canvas = (MComponent) field(applet, "solidCanvas");
		// 14 for the tetrahedron: 4 vertices, 6 edges and 4 faces.
		assertEquals("Vertices = 0; Edges = 0; Faces = 0; Uncounted = 14; ", counts(applet));
		// the first colour of the palette colours the faces counted from now on
		click(applet, 479 + 16, 85 + 16);
		// The palette click above makes faces counted from now on green; the solid's vertices and
		// edges give the screen points to click.
		Solid solid = (Solid) field(canvas, "shape");
		for (int i = 0; i < solid.getFaceCount(); i++) {
			Face f = solid.getFace(i);
			for (int k = 0; k < f.getCount(); k++) {
				Edge e = f.getEdge(k);
				// Shared vertices and edges get clicked once per face they belong to, yet the
				// tallies below show each counted once.
				clickAt(applet, f.getVertex(k).getPoint(), Event.SHIFT_MASK);
				clickAt(applet, new IntPoint((e.getStartPoint().xCoord + e.getEndPoint().xCoord) / 2,
						(e.getStartPoint().yCoord + e.getEndPoint().yCoord) / 2), Event.SHIFT_MASK);
			}
			clickAt(applet, centre(f), Event.SHIFT_MASK);
		}
		// the face at the back is out of reach until a drag turns it to the front
		assertEquals("Vertices = 4; Edges = 6; Faces = 3; Uncounted = 1; ", counts(applet));
		// Counted faces show the chosen green fill.
		assertTrue(pixels(applet, canvas, GREEN) > 10000);
		// The 300 px downward drag brings the back face to the front.
		drag(applet, 100, 300, 100, 600);
		// Only faces missing from the canvas's selectedFaces list are clicked, at their centres as
		// projected after the turn.
		ObjectList counted = (ObjectList) field(canvas, "selectedFaces");
		for (int i = 0; i < solid.getFaceCount(); i++)
			if (!counted.contains(solid.getFace(i)))
				clickAt(applet, centre(solid.getFace(i)), Event.SHIFT_MASK);
		// With all 14 counted, the Euler line appears: 4 - 6 + 4 = 2.
		assertEquals("Vertices = 4; Edges = 6; Faces = 4; Uncounted = 0; V - E + F = 2; ", counts(applet));

		// Control-clicking one vertex uncounts just that one: Vertices drops to 3 and Uncounted
		// rises to 1.
		clickAt(applet, solid.getFace(0).getVertex(0).getPoint(), Event.CTRL_MASK);
		assertEquals("Vertices = 3; Edges = 6; Faces = 4; Uncounted = 1; ", counts(applet));
		click(applet, (MComponent) field(applet, "resetShapeButton"));
		assertEquals("Vertices = 0; Edges = 0; Faces = 0; Uncounted = 14; ", counts(applet));
		close(applet);
	}

	@Test
	void newShapeZoomAndTransparencyChangeTheView() throws Exception {
		MApplet applet = open("nlvm.heart.platonicsolids.PlatonicSolidsApplet", "heart/platonicsolids", 600, 450);
		MComponent canvas = (MComponent) field(applet, "solidCanvas");
		click(applet, (MComponent) field(applet, "newShapeButton"));
		// New Shape moves on to the cube, whose 8 + 12 + 6 = 26 elements start uncounted.
		assertEquals("Cube", ((TextLabel) field(canvas, "label")).getText());
		assertEquals("Vertices = 0; Edges = 0; Faces = 0; Uncounted = 26; ", counts(applet));
		long cube = pixels(applet, canvas, FACE);
		assertTrue(cube > 5000);

		// This slider sets the zoom: at 80 the faces cover more than 1.5 times the cube's first
		// area.
		HorizontalSlider zoom = (HorizontalSlider) field(applet, "transparencySlider");
		zoom.setValue(80);
		((PlatonicSolidsApplet) applet).sliderMoved(zoom);
		assertTrue(pixels(applet, canvas, FACE) > cube * 3 / 2);

		// the Transparent box under the slider
		click(applet, 470, 295);
		// Transparent faces draw none of the FACE colour.
		assertEquals(0, pixels(applet, canvas, FACE));
		close(applet);
	}
}
