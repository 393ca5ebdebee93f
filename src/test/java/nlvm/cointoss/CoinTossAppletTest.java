package nlvm.cointoss;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Hosted as TalroVik hosts it, the applet starts from init alone and keys reach the clicked field. */
class CoinTossAppletTest {

	static CoinTossApplet open(String... params) throws Exception {
		return (CoinTossApplet) nlvm.LessonHost.open("nlvm.cointoss.CoinTossApplet", "cointoss", 500, 390, params);
	}

	/** Start, then the timer's ticks one after another until the run ends. */
	static void runToEnd(CoinTossApplet applet) throws Exception {
		TossPanel panel = applet.tossPanel;
		click(applet, 45, 175); // Start
		java.awt.EventQueue.invokeAndWait(panel.tickEvent::cancel); // on the AWT thread, so no tick is under way
		for (int i = 0; i < 10000 && !panel.startButton.isPressable(); i++)
			panel.onTick(panel.tickEvent);
		assertTrue(panel.startButton.isPressable(), "the run did not end");
	}

	@Test
	void parametersAreReadAtInitAndTypingGoesToTheClickedField() throws Exception {
		CoinTossApplet applet = open("type", "pattern", "prob_heads", "0.25");

		TossPanel panel = applet.tossPanel;
		assertTrue(panel.headRunRadio.isChecked());
		assertEquals("0.25", panel.probabilityField.getText());
		// Click just inside the field's right end, so the caret goes after the text, and type.
		click(applet, panel.probabilityField);
		type(applet, "5");
		assertEquals("0.255", panel.probabilityField.getText());
		close(applet);
	}

	@Test
	void aCountRunTossesExactlyTheTotalInBatchesAndKeepsTheStatistics() throws Exception {
		CoinTossApplet applet = open("type", "count", "toss_count", "305", "head_run_count", "5", "prob_heads", "0.5");
		TossPanel panel = applet.tossPanel;
		runToEnd(applet);
		// 305 tosses go in batches of 3; the last batch holds the 2 left.
		TossStatistics model = panel.model;
		assertEquals(305, model.getTossCount());
		assertEquals(305, panel.resultStrip.results.size());
		assertEquals(305, model.getHeadCount() + model.getTailCount());
		assertEquals(model.getHeadCount() * 100 / 305, model.getPercentHeads());
		assertEquals(model.getHeadCount() - 152, model.headsMinusExpected());
		assertArrayEquals(new double[] { model.getHeadCount() / 305.0, model.getTailCount() / 305.0 },
				model.getFractions(), 1e-9);
		close(applet);
	}

	@Test
	void aPatternRunStopsAtTheFirstRunOfHeads() throws Exception {
		CoinTossApplet applet = open("type", "count", "head_run_count", "5", "prob_heads", "0.5");
		TossPanel panel = applet.tossPanel;
		click(applet, 20, 94); // Longest run of heads
		assertTrue(panel.headRunRadio.isChecked());
		assertEquals("", panel.tossCountField.getText());
		// The run length is typed into its field, clicked at its right end.
		click(applet, panel.headRunField);
		type(applet, "\b3");
		assertEquals("3", panel.headRunField.getText());
		runToEnd(applet);
		assertEquals(3, panel.model.getLongestHeadRun());
		String strip = String.join("", panel.resultStrip.results.stream().map(String::valueOf).toList());
		assertTrue(strip.endsWith("H H H "), strip);
		assertEquals(strip.indexOf("H H H "), strip.length() - 6, strip);
		close(applet);
	}

	@Test
	void pauseStopsTheTossesResumeGoesOnAndClearEmptiesTheCounts() throws Exception {
		CoinTossApplet applet = open("type", "count", "toss_count", "1000");
		TossPanel panel = applet.tossPanel;
		click(applet, 45, 175); // Start
		run(500);
		click(applet, 120, 175); // Pause
		int tossed = panel.model.getTossCount();
		assertTrue(tossed > 0);
		run(300);
		assertEquals(tossed, panel.model.getTossCount());
		click(applet, 45, 175); // Resume, in Start's place
		run(500);
		assertTrue(panel.model.getTossCount() > tossed);
		click(applet, 195, 175); // Clear
		run(300);
		assertEquals(0, panel.model.getTossCount());
		assertEquals(0, panel.resultStrip.results.size());
		assertTrue(panel.startButton.isPressable());
		close(applet);
	}
}
