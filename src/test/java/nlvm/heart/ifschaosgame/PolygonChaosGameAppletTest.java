/*
 * Tests the polygon chaos game lesson through the nlvm.LessonHost helpers. Each test opens
 * PolygonChaosGameApplet at 550 by 450 and reads its model. The tests drag the vertex and ratio
 * sliders, pick a colour, and use the run, pause and stop spots. Results are checked against the
 * labels, the model's fields and orange pixel counts. modelTimers counts the applet's running
 * Swing timers so a test can see how many are left.
 */
package nlvm.heart.ifschaosgame;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPolygon;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.slider.BaseSlider;
import matti.projection.ObjectList;

/** The polygon chaos game lesson: ratio and vertex sliders, run/pause/stop, colour. */
class PolygonChaosGameAppletTest {
	MApplet applet;
	PolygonChaosModel model;

	@BeforeEach
	void setUp() throws Exception {
		applet = open("nlvm.heart.ifschaosgame.PolygonChaosGameApplet", "heart", 550, 450);
		model = (PolygonChaosModel) field(applet, "model");
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(applet::destroy);
		close(applet);
	}

	/** Drags the slider's knob by dy pixels. */
	void slide(String slider, int dy) throws Exception {
		int[] k = knob((BaseSlider) field(applet, slider));
		// A positive dy drags the knob downward, which the tests use to raise a slider's value.
		drag(applet, k[0], k[1], k[0], k[1] + dy);
	}

	/** Timers still ticking for the model. */
	int modelTimers() throws Exception {
		int n = 0;
		// Each entry in the applet's timer list holds a Swing timer in its timer field, and only
		// running ones are counted.
		for (Enumeration<?> e = ((ObjectList) field(applet, "timers")).elements(); e.hasMoreElements();)
			if (((javax.swing.Timer) field(e.nextElement(), "timer")).isRunning())
				n++;
		return n - 1; // the caret blink
	}

	@Test
	void slidersSetRatioAndVerticesAndRestartWithOneTimer() throws Exception {
		slide("vertexSlider", 30);
		slide("probabilitySlider", 40);
		BaseSlider ratio = (BaseSlider) field(applet, "probabilitySlider");
		// The ratio label shows the slider value to two decimals.
		assertEquals(String.format("%.2f", ratio.getValue()), text((MComponent) field(applet, "probabilityValueLabel")));
		assertEquals("5", text((MComponent) field(applet, "vertexValueLabel")));
		assertEquals(5, ((IntPolygon) field(model, "polygon")).getVertexCount());
		assertEquals(ratio.getValue(), (Double) field(model, "probability"), 1e-9);
		assertEquals(true, field(model, "running"));
		run(50);
		// Moving the sliders restarts the run with exactly one model timer, not one per change.
		assertEquals(1, modelTimers());
	}

	@Test
	void runPauseStopInTheChosenColour() throws Exception {
		MColor orange = new MColor(255, 167, 0);
		// (393, 427) picks the orange dot colour, 255, 167, 0, before the run starts.
		click(applet, 393, 427);
		click(applet, 480, 35);
		run(300);
		assertTrue(pixels(applet, model, orange) > 100);
		click(applet, 455, 85);
		run(50);
		long dots = pixels(applet, model, orange);
		run(200);
		assertEquals(dots, pixels(applet, model, orange));
		click(applet, 515, 85);
		run(50);
		assertEquals(0L, pixels(applet, model, orange));
		// Stop clears the dots and leaves no model timer running.
		assertEquals(0, modelTimers());
	}
}
