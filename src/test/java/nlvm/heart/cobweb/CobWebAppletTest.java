/*
 * Runs the cobweb lesson through the nlvm.LessonHost helpers. Each test opens CobWebApplet at 550
 * by 450 and reads its plot, clicks fixed applet coordinates for the buttons, checkboxes and
 * counter, then reads private fields by name to check the plot, slider and labels. As the tests
 * use them, (480, 35) starts a run, (455, 85) pauses and resumes, and (515, 85) stops. Teardown
 * destroys the applet on the event thread before closing it.
 */
package nlvm.heart.cobweb;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.slider.BaseSlider;
import matti.gui.widget.IconCheckBox;

/** The cobweb lesson: map, rate, start value, run/pause/stop and speed, as the user drives them. */
class CobWebAppletTest {
	MApplet applet;
	CobWebPlot plot;

	@BeforeEach
	void setUp() throws Exception {
		applet = open("nlvm.heart.cobweb.CobWebApplet", "heart", 550, 450);
		plot = (CobWebPlot) field(applet, "plot");
	}

	@AfterEach
	void tearDown() throws Exception {
		// destroy runs on the event thread, so the plot's running animation ends there before the
		// host window is closed.
		EventQueue.invokeAndWait(applet::destroy);
		close(applet);
	}

	double rate() throws Exception {
		// Evaluates the current map at 0.5. The tests expect the tent map to give its rate there
		// (0.65), and the logistic map r·x(1−x) to give r/4, for example 1.8 × 0.25 = 0.45.
		return ((MapCurve) field(plot, "mapFunction")).map(0.5);
	}

	@Test
	void startsInTheResetStateWithCurveSliderAndLabelsAgreeing() throws Exception {
		assertEquals(0.65, rate(), 1e-9);
		assertEquals(0.65, ((BaseSlider) field(applet, "rateSlider")).getValue(), 0.01);
		assertEquals("5", text((MComponent) field(applet, "countLabel")));
		assertEquals("Initial value = 0.1900", text((MComponent) field(applet, "statusLabel")));
	}

	@Test
	void runPauseAndStopTheCobweb() throws Exception {
		click(applet, 480, 35);
		run(300);
		// After 300 ms of running, the plot must still be running and have taken more than one
		// step.
		int steps = (Integer) field(plot, "iteration");
		assertTrue((Boolean) field(plot, "running") && steps > 1, "iterations " + steps);
		click(applet, 455, 85);
		run(100);
		int paused = (Integer) field(plot, "iteration");
		run(200);
		// While paused, the iteration count stays fixed over a further 200 ms. The second click on
		// the same spot resumes it.
		assertEquals(paused, field(plot, "iteration"));
		click(applet, 455, 85);
		run(200);
		assertTrue((Integer) field(plot, "iteration") > paused);
		click(applet, 515, 85);
		assertEquals(false, field(plot, "running"));
		// the trajectory is cleared: curve, diagonal and the two markers are left
		assertEquals(4, plot.getItemCount3());
	}

	@Test
	void logisticBoxSwitchesMapAndSliderRangeAndTentSwitchesBack() throws Exception {
		click(applet, 440, 175);
		IconCheckBox tent = (IconCheckBox) field(applet, "tentCheck");
		BaseSlider slider = (BaseSlider) field(applet, "rateSlider");
		assertFalse(tent.isChecked());
		assertEquals(4.0, slider.getMaxValue());
		// Switching to the logistic map widens the slider to a maximum of 4 and moves it to 1.8.
		assertEquals(1.8, slider.getValue(), 0.02);
		assertEquals(1.8 * 0.25, rate(), 1e-9);
		// clicking the checked box keeps the logistic map with its range
		click(applet, 440, 175);
		assertTrue(((IconCheckBox) field(applet, "logisticCheck")).isChecked());
		assertEquals(4.0, slider.getMaxValue());
		assertEquals(1.8 * 0.25, rate(), 1e-9);
		click(applet, 440, 145);
		assertTrue(tent.isChecked());
		assertFalse(((IconCheckBox) field(applet, "logisticCheck")).isChecked());
		assertEquals(0.65, rate(), 1e-9);
	}

	@Test
	void draggingTheSliderKnobSetsTheRateAndStopsTheCobweb() throws Exception {
		click(applet, 480, 35);
		BaseSlider slider = (BaseSlider) field(applet, "rateSlider");
		int[] k = knob(slider);
		// The knob is dragged 60 pixels upward in two moves, which raises the rate above 0.8.
		// Changing the rate also stops the run started just before.
		drag(applet, k[0], k[1], k[0], k[1] - 30, k[0], k[1] - 60);
		assertTrue(slider.getValue() > 0.8, "" + slider.getValue());
		assertEquals(slider.getValue(), rate(), 1e-9);
		assertEquals(false, field(plot, "running"));
	}

	@Test
	void dragTheStartValueAlongTheDiagonalThenClickTheDiagonalToRun() throws Exception {
		// at turns plot coordinates into applet pixels. The drag runs along the diagonal from the
		// start value 0.19 to 0.335.
		IntPoint from = at(plot, 0.19, 0.19), to = at(plot, 0.335, 0.335);
		drag(applet, from.xCoord, from.yCoord, to.xCoord, to.yCoord);
		// snapped to 1/3
		assertEquals("Initial value = 0.3333", text((MComponent) field(applet, "statusLabel")));
		assertEquals(1 / 3.0, (Double) field(plot, "initialValue"), 1e-9);
		IntPoint p = at(plot, 0.6, 0.6);
		// A click on the diagonal away from the start marker starts a run and shows the run button
		// as pressed.
		click(applet, p.xCoord, p.yCoord);
		assertEquals(true, field(plot, "running"));
		assertTrue(((matti.gui.widget.Button) field(applet, "runButton")).isPressed());
	}

	@Test
	void speedCounterStepsOneToTenAndSetsTheStep() throws Exception {
		// One click up takes the counter from 5 to 6, and the step size becomes 6/100 = 0.06.
		click(applet, 445, 410);
		assertEquals("6", text((MComponent) field(applet, "countLabel")));
		assertEquals(0.06, (Double) field(plot, "stepSize"), 1e-9);
		// Six more clicks would reach 12, but the counter stops at 10. Twelve clicks down from 10
		// then stop at 1.
		for (int i = 0; i < 6; i++)
			click(applet, 445, 410);
		assertEquals("10", text((MComponent) field(applet, "countLabel")));
		for (int i = 0; i < 12; i++)
			click(applet, 445, 430);
		assertEquals("1", text((MComponent) field(applet, "countLabel")));
	}
}
