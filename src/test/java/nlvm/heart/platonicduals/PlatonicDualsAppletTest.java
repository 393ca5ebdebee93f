/*
 * Drives the platonic duals lesson in one test that picks solids and display modes through check
 * boxes clicked by field name, sets the zoom slider, picks a palette colour and drags. Each result
 * is measured by counting the pixels of one fill colour in the view. Each count is compared with
 * earlier ones, so the steps must run in this order on the one shared applet.
 */
package nlvm.heart.platonicduals;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.slider.HorizontalSlider;
import matti.gui.widget.IconCheckBox;

/** The platonicduals lesson: what the view shows as the user picks a solid, a mode, a zoom and a colour, and drags. */
class PlatonicDualsAppletTest {

	/**
	 * The face fill colour counted on screen; wire modes draw none of it, which is how a mode
	 * switch is seen.
	 */
	private static final MColor BLUE = new MColor(100, 191, 255);

	/**
	 * Clicks the named component 5, 10 px from its top-left corner.
	 */
	private static void choose(MApplet applet, String box) throws Exception {
		click(applet, (MComponent) field(applet, box), 5, 10);
	}

	@Test
	void solidsModesZoomColourAndDragChangeTheView() throws Exception {
		MApplet applet = open("nlvm.heart.platonicduals.PlatonicDualsApplet", "heart/platonicduals", 550, 450);
		MComponent view = (MComponent) field(applet, "polyhedraView");
		long icosahedron = pixels(applet, view, BLUE);
		assertTrue(icosahedron > 10000, "the filled icosahedron is shown at start: " + icosahedron);

		choose(applet, "tetrahedronButton");
		assertTrue(((IconCheckBox) field(applet, "tetrahedronButton")).isChecked());
		assertFalse(((IconCheckBox) field(applet, "icosahedronButton")).isChecked());
		long tetrahedron = pixels(applet, view, BLUE);
		// The tetrahedron covers less than three quarters of the icosahedron's blue area.
		assertTrue(tetrahedron > 1000 && tetrahedron < icosahedron * 3 / 4, tetrahedron + " vs " + icosahedron);

		choose(applet, "wireSolidButton");
		assertEquals(0, pixels(applet, view, BLUE));
		choose(applet, "filledDualButton");
		long dual = pixels(applet, view, BLUE);
		assertTrue(dual > 1000 && dual < tetrahedron, "the dual (an inner tetrahedron) is filled: " + dual);
		choose(applet, "wireDualButton");
		assertEquals(0, pixels(applet, view, BLUE));
		choose(applet, "filledSolidButton");
		// Going back to the filled solid gives exactly the earlier count, so the mode switches
		// left its size and turn unchanged.
		assertEquals(tetrahedron, pixels(applet, view, BLUE));

		// the zoom slider, as its release reports it
		HorizontalSlider zoom = (HorizontalSlider) field(applet, "slider");
		// setValue alone does not notify the applet, so sliderMoved is called by hand as a release
		// would; at 90 the solid covers more than 1.5 times its earlier area.
		zoom.setValue(90);
		((PlatonicDualsApplet) applet).sliderMoved(zoom);
		assertTrue(pixels(applet, view, BLUE) > tetrahedron * 3 / 2);
		zoom.setValue(50);
		((PlatonicDualsApplet) applet).sliderMoved(zoom);

		// the red entry (7 of 10) of the palette at the bottom
		click(applet, 160 + 7 * 385 / 10 + 15, 427);
		// The palette spans 385 px from x = 160 in ten entries: 160 + 7 * 385 / 10 + 15 = 444
		// lands inside entry 7. The zoom went back to 50 first, so the red area matches the blue
		// tetrahedron count within a twentieth.
		assertEquals(0, pixels(applet, view, BLUE));
		assertEquals(tetrahedron, pixels(applet, view, MColor.RED), tetrahedron / 20);

		// dragging turns the solid
		drag(applet, 350, 200, 400, 230);
		assertNotEquals(tetrahedron, pixels(applet, view, MColor.RED));
		close(applet);
	}
}
