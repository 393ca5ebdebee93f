/*
 * Drives the Mandelbrot/Julia lesson through the LessonHost helpers, reading private applet fields
 * by name, sending clicks and drags at screen coordinates, and checking mode flags, the complex
 * constant, the world point at a view's top-left pixel and how many colours the screen shows.
 * setUp opens a fresh applet and fetches the two JuliaSetView planes the tests share. tearDown
 * destroys the applet and closes it, so each test starts from the lesson's opening state.
 */
package nlvm.heart.juliaset;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.EventQueue;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.text.TextArea;

/** The Mandelbrot/Julia lesson: zoom by a square, Julia constant picker, M/J Shift-click, Reset View. */
class JuliaSetAppletTest {
	/**
	 * Opened anew before each test; the plane fields are looked up from it by name, so renaming
	 * those private fields breaks setUp.
	 */
	MApplet applet;
	JuliaSetView left, right;

	@BeforeEach
	void setUp() throws Exception {
		// The 550 x 450 size fixes the screen coordinates the tests click, such as the mode
		// controls near the bottom left.
		applet = open("nlvm.heart.juliaset.JuliaSetApplet", "heart", 550, 450);
		left = (JuliaSetView) field(applet, "leftPlane");
		right = (JuliaSetView) field(applet, "rightPlane");
	}

	@AfterEach
	void tearDown() throws Exception {
		// destroy goes through invokeAndWait so the applet is torn down on the event thread and
		// has finished before close releases it.
		EventQueue.invokeAndWait(applet::destroy);
		close(applet);
	}

	/**
	 * Counts the distinct pixel values in the component's area; a rendered fractal has many
	 * escape-count colours while a blank plane gives few, so a threshold such as > 20 tells drawn
	 * from undrawn.
	 */
	long colours(MComponent c) throws Exception {
		return Arrays.stream(pixels(applet, c)).distinct().count();
	}

	/**
	 * Text of the measure label, which reports the zoom after a square is dragged.
	 */
	String measure() throws Exception {
		return text((TextArea) field(applet, "measureLabel"));
	}

	@Test
	void startsInMandelbrotModeAndResetViewKeepsIt() throws Exception {
		assertTrue(colours(left) > 20);
		// The click at (95, 432) is Reset View; mode 1 with the hint, the picker and the Julia
		// flag all off is the Mandelbrot state the lesson opens in.
		click(applet, 95, 432);
		assertEquals(1, field(applet, "mode"));
		assertFalse(((MComponent) field(applet, "hintLabel")).isVisible());
		assertFalse(((MComponent) field(applet, "cursorCanvas")).isVisible());
		assertEquals(false, field(applet, "showJulia"));
	}

	@Test
	void aSquareDraggedOnOnePlaneIsShownZoomedOnTheOther() throws Exception {
		// the neck between the main cardioid and the left bulb
		IntPoint a = at(left, -0.78, 0.1), b = at(left, -0.72, 0.0);
		// Drags from the square's top-left to its bottom-right corner, with the world points
		// turned into screen pixels of the left plane by at.
		drag(applet, a.xCoord, a.yCoord, b.xCoord, b.yCoord);
		assertTrue(measure().startsWith("If the size of the Mandelbrot picture on the right is 9 square inches"),
				measure());
		// After the zoom, the right plane's top-left pixel maps to the square's left edge, -0.78,
		// within 0.01.
		assertEquals(-0.78, right.toWorldPoint(new IntPoint(0, 0)).x, 0.01);
		// a zoom of 50 iterates 30 times: the escape counts give many colours
		assertTrue(colours(right) > 10, "colours " + colours(right));
		// A smaller square inside the zoomed view, dragged on the right plane, zooms the left one
		// instead, hence the tighter 0.005 tolerance below.
		a = at(right, -0.77, 0.09);
		b = at(right, -0.75, 0.07);
		drag(applet, a.xCoord, a.yCoord, b.xCoord, b.yCoord);
		assertTrue(measure().contains("picture on the left"), measure());
		assertEquals(-0.77, left.toWorldPoint(new IntPoint(0, 0)).x, 0.005);
	}

	@Test
	void juliaModeDraggingThePickerCrossSetsTheConstant() throws Exception {
		// The control at (15, 360) switches to Julia mode, which shows the constant picker canvas.
		click(applet, 15, 360);
		FractalCanvas picker = (FractalCanvas) field(applet, "cursorCanvas");
		assertTrue(picker.isVisible());
		IntPoint from = at(picker, -0.2, 0.7), to = at(picker, 0.3, -0.5);
		// Two moves one pixel apart bring the pointer onto the start point before the drag is
		// pressed there.
		mouse(applet, Event.MOUSE_MOVE, from.xCoord + 1, from.yCoord, 0);
		mouse(applet, Event.MOUSE_MOVE, from.xCoord, from.yCoord, 0);
		drag(applet, from.xCoord, from.yCoord, to.xCoord, to.yCoord);
		// The constant follows the drag's end point (0.3, -0.5) within 0.05, and the Julia set is
		// shown.
		assertEquals(0.3, (Double) field(applet, "cReal"), 0.05);
		assertEquals(-0.5, (Double) field(applet, "cImag"), 0.05);
		assertEquals(true, field(applet, "showJulia"));
		assertTrue(colours(left) > 10);
	}

	@Test
	void relationModeShiftClickShowsTheJuliaSetOfThePointAndADragZoomsTheLeftPlane() throws Exception {
		// (15, 387) selects relation mode; before any Shift-click the right plane is nearly all
		// COLOR_1, more than 250 x 250 pixels of it.
		click(applet, 15, 387);
		assertTrue(pixels(applet, right, MColor.COLOR_1) > 250 * 250);
		IntPoint p = at(left, -1.0, 0.2);
		// A Shift press and release at -1.0 + 0.2i on the left plane sets the constant to that
		// point and draws its Julia set, after which no COLOR_1 pixel is left on the right.
		mouse(applet, Event.MOUSE_DOWN, p.xCoord, p.yCoord, Event.SHIFT_MASK);
		mouse(applet, Event.MOUSE_UP, p.xCoord, p.yCoord, Event.SHIFT_MASK);
		assertEquals(-1.0, (Double) field(applet, "cReal"), 0.02);
		assertEquals(0.2, (Double) field(applet, "cImag"), 0.02);
		assertEquals(0L, pixels(applet, right, MColor.COLOR_1));
		// A plain drag in relation mode still zooms the left plane.
		IntPoint a = at(left, -0.5, 0.5), b = at(left, 0.0, 0.0);
		drag(applet, a.xCoord, a.yCoord, b.xCoord, b.yCoord);
		assertEquals(-0.5, left.toWorldPoint(new IntPoint(0, 0)).x, 0.01);
	}

	@Test
	void theHintOfRelationModeStartsAtTheLeftMargin() throws Exception {
		click(applet, 15, 387);
		MComponent hint = (MComponent) field(applet, "hintLabel");
		assertTrue(hint.isVisible());
		// Left-to-right text starts at the 5-pixel margin instead of ending at the right edge.
		int[] p = pixels(applet, hint);
		// Scans the hint's pixels row by row; i % w is the column of pixel i, and the smallest
		// column that differs from the top-left background pixel is where the text starts.
		int w = hint.getWidth(), left = w;
		for (int i = 0; i < p.length; i++)
			if (p[i] != p[0])
				left = Math.min(left, i % w);
		assertTrue(left < 10, "text starts at " + left);
	}
}
