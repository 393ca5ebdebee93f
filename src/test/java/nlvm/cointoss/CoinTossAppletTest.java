package nlvm.cointoss;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

/** Hosted as TalroVik hosts it, the applet starts from init alone and keys reach the clicked field. */
class CoinTossAppletTest {

	private Frame frame;

	@AfterEach
	void close() {
		frame.dispose();
	}

	CoinTossApplet open(String... params) throws Exception {
		CoinTossApplet applet = (CoinTossApplet) (Applet) Class.forName("nlvm.cointoss.CoinTossApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		for (int i = 0; i < params.length; i += 2)
			applet.setParameter(params[i], params[i + 1]);
		applet.setResourceUrl("file:" + app + "/resources/cointoss/");
		frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, 500, 390);
		frame.addNotify();
		((MApplet) applet).setAppletMode(false);
		applet.init();
		return applet;
	}

	static void click(Applet applet, int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	/** Start, then the timer's ticks one after another until the run ends. */
	static void runToEnd(CoinTossApplet applet) {
		TossPanel panel = applet.tossPanel;
		click(applet, 45, 175); // Start
		panel.tickEvent.cancel();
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
		int x = panel.getLocation().xCoord + panel.probabilityField.getLocation().xCoord
				+ panel.probabilityField.getWidth() - 3;
		int y = panel.getLocation().yCoord + panel.probabilityField.getLocation().yCoord
				+ panel.probabilityField.getHeight() / 2;
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, '5', 0));
		assertEquals("0.255", panel.probabilityField.getText());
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
	}

	@Test
	void aPatternRunStopsAtTheFirstRunOfHeads() throws Exception {
		CoinTossApplet applet = open("type", "count", "head_run_count", "5", "prob_heads", "0.5");
		TossPanel panel = applet.tossPanel;
		click(applet, 20, 94); // Longest run of heads
		assertTrue(panel.headRunRadio.isChecked());
		assertEquals("", panel.tossCountField.getText());
		// The run length is typed into its field, clicked at its right end.
		click(applet, panel.getLocation().xCoord + panel.headRunField.getLocation().xCoord + panel.headRunField.getWidth() - 3,
				panel.getLocation().yCoord + panel.headRunField.getLocation().yCoord + 10);
		applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, 8, 0));
		applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, '3', 0));
		assertEquals("3", panel.headRunField.getText());
		runToEnd(applet);
		assertEquals(3, panel.model.getLongestHeadRun());
		String strip = String.join("", panel.resultStrip.results.stream().map(String::valueOf).toList());
		assertTrue(strip.endsWith("H H H "), strip);
		assertEquals(strip.indexOf("H H H "), strip.length() - 6, strip);
	}

	@Test
	void pauseStopsTheTossesResumeGoesOnAndClearEmptiesTheCounts() throws Exception {
		CoinTossApplet applet = open("type", "count", "toss_count", "1000");
		TossPanel panel = applet.tossPanel;
		click(applet, 45, 175); // Start
		Thread.sleep(500);
		click(applet, 120, 175); // Pause
		int tossed = panel.model.getTossCount();
		assertTrue(tossed > 0);
		Thread.sleep(300);
		assertEquals(tossed, panel.model.getTossCount());
		click(applet, 45, 175); // Resume, in Start's place
		Thread.sleep(500);
		assertTrue(panel.model.getTossCount() > tossed);
		click(applet, 195, 175); // Clear
		Thread.sleep(300);
		assertEquals(0, panel.model.getTossCount());
		assertEquals(0, panel.resultStrip.results.size());
		assertTrue(panel.startButton.isPressable());
	}
}
