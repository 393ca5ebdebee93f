/*
 * Tests the golden rectangle lesson through the nlvm.LessonHost helpers. Each test opens
 * GoldenRectangleApplet at 550 by 450 and reads its scene. The tests click fixed spots for run,
 * pause and stop, turn, outlines and centre, and drag the size slider and the rectangle's origin.
 * They then check the current rectangle and the scene's fields. The size slider has no field of
 * its own, so it is found by class in the applet's component list.
 */
package nlvm.heart.goldenrectangle;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MApplet;
import matti.gui.slider.HorizontalSlider;
import matti.gui.widget.ColorPalette;
import matti.projection.ObjectList;

/** The golden rectangle lesson: spiral animation, turn, outlines/centre, size slider, origin drag. */
class GoldenRectangleAppletTest {
	MApplet applet;
	GoldenSpiralScene scene;

	@BeforeEach
	void setUp() throws Exception {
		applet = open("nlvm.heart.goldenrectangle.GoldenRectangleApplet", "heart", 550, 450);
		scene = (GoldenSpiralScene) field(applet, "scene");
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(applet::destroy);
		close(applet);
	}

	GoldenRectangle rectangle() throws Exception {
		return (GoldenRectangle) field(scene, "currentRectangle");
	}

	IntPoint origin() throws Exception {
		// Converts the current rectangle's origin from scene coordinates into applet pixels.
		return at(scene, rectangle().getOrigin().x, rectangle().getOrigin().y);
	}

	/** The applet's first root component of the given class (null if none). */
	<T> T component(Class<T> type) throws Exception {
		// Scans the applet's root components in list order and returns the first one of the given
		// class.
		for (Enumeration<?> e = ((ObjectList) field(applet, "components")).elements(); e.hasMoreElements();) {
			Object c = e.nextElement();
			if (type.isInstance(c))
				return type.cast(c);
		}
		return null;
	}

	@Test
	void runPauseAndStopTheSpiral() throws Exception {
		click(applet, 480, 35);
		run(400);
		double angle = (Double) field(scene, "turnAngle");
		assertTrue(angle > 0);
		click(applet, 455, 85);
		run(200);
		// A paused spiral keeps its turn angle, the second click resumes it, and stop removes
		// every rectangle and its timer task.
		assertEquals(angle, (Double) field(scene, "turnAngle"));
		click(applet, 455, 85);
		run(200);
		assertNotEquals(angle, (Double) field(scene, "turnAngle"));
		click(applet, 515, 85);
		assertEquals(0, ((java.util.Vector<?>) field(scene, "rectangles")).size());
		assertNull(field(scene, "timerTask"));
	}

	@Test
	void turnOutlinesAndCentre() throws Exception {
		click(applet, 480, 170);
		// A turn makes the rectangle upright with a width of 8.
		assertFalse(rectangle().isHorizontal());
		assertEquals(8, rectangle().getWidth());
		click(applet, 420, 215);
		assertEquals(false, field(scene, "showOutlines"));
		click(applet, 420, 245);
		assertEquals(true, field(scene, "showCenter"));
		// no colour palette over the scene
		assertNull(component(ColorPalette.class));
	}

	@Test
	void sizeSliderStartsAtTheRectangleWidthAndSetsIt() throws Exception {
		HorizontalSlider slider = component(HorizontalSlider.class);
		assertEquals(rectangle().getWidth(), slider.getValue(), 0.1);
		int x = knob(slider)[0], y = knob(slider)[1];
		// A one-pixel drag down the slider sets the width to about 16 and gives the rectangle the
		// same value.
		drag(applet, x, y, x, y + 1);
		assertEquals(slider.getValue(), rectangle().getWidth(), 1e-9);
		assertEquals(16, slider.getValue(), 0.3);
		// wider than the view: the rectangle keeps its last width
		double kept = rectangle().getWidth();
		// Dragging 40 pixels up takes the slider above 18, too wide for the view, so the rectangle
		// keeps its earlier width.
		drag(applet, x, y + 1, x, y - 40);
		assertTrue(slider.getValue() > 18);
		assertEquals(kept, rectangle().getWidth(), 1e-9);
	}

	@Test
	void dragTheOriginWithinTheView() throws Exception {
		IntPoint o = origin();
		// A move one pixel off the origin and then onto it sets hitCircle, so the next press picks
		// up the origin.
		mouse(applet, Event.MOUSE_MOVE, o.xCoord + 1, o.yCoord, 0);
		mouse(applet, Event.MOUSE_MOVE, o.xCoord, o.yCoord, 0);
		assertNotNull(field(scene, "hitCircle"));
		IntPoint to = at(scene, -9, -6);
		drag(applet, o.xCoord, o.yCoord, to.xCoord, to.yCoord);
		assertEquals(-9, rectangle().getOrigin().x, 0.1);
		assertEquals(-6, rectangle().getOrigin().y, 0.1);
		// a drag that would push the rectangle out of the view leaves it where it was
		IntPoint out = at(scene, 0, -6);
		mouse(applet, Event.MOUSE_MOVE, to.xCoord + 1, to.yCoord, 0);
		mouse(applet, Event.MOUSE_MOVE, to.xCoord, to.yCoord, 0);
		// Moving the origin to (0, -6) would push the rectangle out of the view, so x stays at -9.
		drag(applet, to.xCoord, to.yCoord, out.xCoord, out.yCoord);
		assertEquals(-9, rectangle().getOrigin().x, 0.1);
	}

	@Test
	void turnMovesTheSizeSliderToTheNewWidth() throws Exception {
		HorizontalSlider slider = component(HorizontalSlider.class);
		click(applet, 480, 170);
		assertEquals(8, rectangle().getWidth());
		// After a turn the slider follows the new width of 8.
		assertEquals(8, slider.getValue(), 0.2);
	}
}
