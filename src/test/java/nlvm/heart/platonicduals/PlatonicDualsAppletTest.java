package nlvm.heart.platonicduals;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.slider.HorizontalSlider;
import matti.gui.widget.IconCheckBox;

/** The platonicduals lesson: what the view shows as the user picks a solid, a mode, a zoom and a colour, and drags. */
class PlatonicDualsAppletTest {

	private static final int BLUE = 0x64bfff, RED = 0xff0000;

	/** The view's pixels of one colour, as the applet paints them. */
	private static int pixels(MApplet applet, int rgb) {
		BufferedImage shot = new BufferedImage(550, 450, BufferedImage.TYPE_INT_RGB);
		applet.paint(shot.getGraphics());
		int n = 0;
		for (int y = 5; y < 405; y++)
			for (int x = 155; x < 545; x++)
				n += (shot.getRGB(x, y) & 0xffffff) == rgb ? 1 : 0;
		return n;
	}

	private static void choose(MApplet applet, String box) throws Exception {
		click(applet, (MComponent) field(applet, box), 5, 10);
	}

	@Test
	void solidsModesZoomColourAndDragChangeTheView() throws Exception {
		MApplet applet = open("nlvm.heart.platonicduals.PlatonicDualsApplet", "heart/platonicduals", 550, 450);
		int icosahedron = pixels(applet, BLUE);
		assertTrue(icosahedron > 10000, "the filled icosahedron is shown at start: " + icosahedron);

		choose(applet, "tetrahedronButton");
		assertTrue(((IconCheckBox) field(applet, "tetrahedronButton")).isChecked());
		assertFalse(((IconCheckBox) field(applet, "icosahedronButton")).isChecked());
		int tetrahedron = pixels(applet, BLUE);
		assertTrue(tetrahedron > 1000 && tetrahedron < icosahedron * 3 / 4, tetrahedron + " vs " + icosahedron);

		choose(applet, "wireSolidButton");
		assertEquals(0, pixels(applet, BLUE));
		choose(applet, "filledDualButton");
		int dual = pixels(applet, BLUE);
		assertTrue(dual > 1000 && dual < tetrahedron, "the dual (an inner tetrahedron) is filled: " + dual);
		choose(applet, "wireDualButton");
		assertEquals(0, pixels(applet, BLUE));
		choose(applet, "filledSolidButton");
		assertEquals(tetrahedron, pixels(applet, BLUE));

		// the zoom slider, as its release reports it
		HorizontalSlider zoom = (HorizontalSlider) field(applet, "slider");
		zoom.setValue(90);
		((PlatonicDualsApplet) applet).sliderMoved(zoom);
		assertTrue(pixels(applet, BLUE) > tetrahedron * 3 / 2);
		zoom.setValue(50);
		((PlatonicDualsApplet) applet).sliderMoved(zoom);

		// the red entry (7 of 10) of the palette at the bottom
		clickAt(applet, 160 + 7 * 385 / 10 + 15, 427);
		assertEquals(0, pixels(applet, BLUE));
		assertEquals(tetrahedron, pixels(applet, RED), tetrahedron / 20);

		// dragging turns the solid
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, 350, 200, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DRAG, 400, 230, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, 400, 230, 0, 0));
		assertNotEquals(tetrahedron, pixels(applet, RED));
		close(applet);
	}

	private static void clickAt(MApplet applet, int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}
}
