package nlvm.heart.platonicsolids;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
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

	private static final int FACE = 0x64bfff, GREEN = 0x57ee4f;

	private static void mouse(MApplet applet, int id, int x, int y, int modifiers) {
		applet.handleEvent(new Event(applet, 0L, id, x, y, 0, modifiers));
	}

	/** Clicks a point of the canvas with the given modifier keys. */
	private static void clickAt(MApplet applet, IntPoint p, int modifiers) {
		mouse(applet, Event.MOUSE_DOWN, 5 + p.xCoord, 5 + p.yCoord, modifiers);
		mouse(applet, Event.MOUSE_UP, 5 + p.xCoord, 5 + p.yCoord, modifiers);
	}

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
		for (String label : new String[] { "verticesLabel", "edgesLabel", "facesLabel", "uncountedLabel", "eulerLabel" }) {
			TextLabel l = (TextLabel) field(panel, label);
			shown += l.isVisible() ? l.getText() + "; " : "";
		}
		return shown;
	}

	private static int pixels(MApplet applet, int rgb) {
		BufferedImage shot = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB);
		applet.paint(shot.getGraphics());
		int n = 0;
		for (int y = 5; y < 445; y++)
			for (int x = 5; x < 455; x++)
				n += (shot.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
		return n;
	}

	@Test
	void clicksCountEveryElementUpToEulersSum() throws Exception {
		MApplet applet = open("nlvm.heart.platonicsolids.PlatonicSolidsApplet", "heart/platonicsolids", 600, 450);
		MComponent canvas = (MComponent) field(applet, "solidCanvas");
		assertEquals("Vertices = 0; Edges = 0; Faces = 0; Uncounted = 14; ", counts(applet));
		// the first colour of the palette colours the faces counted from now on
		mouse(applet, Event.MOUSE_DOWN, 479 + 16, 85 + 16, 0);
		mouse(applet, Event.MOUSE_UP, 479 + 16, 85 + 16, 0);
		Solid solid = (Solid) field(canvas, "shape");
		for (int i = 0; i < solid.getFaceCount(); i++) {
			Face f = solid.getFace(i);
			for (int k = 0; k < f.getCount(); k++) {
				Edge e = f.getEdge(k);
				clickAt(applet, f.getVertex(k).getPoint(), Event.SHIFT_MASK);
				clickAt(applet, new IntPoint((e.getStartPoint().xCoord + e.getEndPoint().xCoord) / 2,
						(e.getStartPoint().yCoord + e.getEndPoint().yCoord) / 2), Event.SHIFT_MASK);
			}
			clickAt(applet, centre(f), Event.SHIFT_MASK);
		}
		// the face at the back is out of reach until a drag turns it to the front
		assertEquals("Vertices = 4; Edges = 6; Faces = 3; Uncounted = 1; ", counts(applet));
		assertTrue(pixels(applet, GREEN) > 10000);
		mouse(applet, Event.MOUSE_DOWN, 100, 300, 0);
		mouse(applet, Event.MOUSE_DRAG, 100, 600, 0);
		mouse(applet, Event.MOUSE_UP, 100, 600, 0);
		ObjectList counted = (ObjectList) field(canvas, "selectedFaces");
		for (int i = 0; i < solid.getFaceCount(); i++)
			if (!counted.contains(solid.getFace(i)))
				clickAt(applet, centre(solid.getFace(i)), Event.SHIFT_MASK);
		assertEquals("Vertices = 4; Edges = 6; Faces = 4; Uncounted = 0; V - E + F = 2; ", counts(applet));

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
		assertEquals("Cube", ((TextLabel) field(canvas, "label")).getText());
		assertEquals("Vertices = 0; Edges = 0; Faces = 0; Uncounted = 26; ", counts(applet));
		int cube = pixels(applet, FACE);
		assertTrue(cube > 5000);

		HorizontalSlider zoom = (HorizontalSlider) field(applet, "transparencySlider");
		zoom.setValue(80);
		((PlatonicSolidsApplet) applet).sliderMoved(zoom);
		assertTrue(pixels(applet, FACE) > cube * 3 / 2);

		// the Transparent box under the slider
		mouse(applet, Event.MOUSE_DOWN, 470, 295, 0);
		mouse(applet, Event.MOUSE_UP, 470, 295, 0);
		assertEquals(0, pixels(applet, FACE));
		close(applet);
	}
}
