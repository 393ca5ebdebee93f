package nlvm.boxmodel;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import matti.xml.XmlAppletSaver;

/** The box model as the program hosts it (600 x 450), driven through the applet's own mouse and key events. */
class BoxModelAppletTest {

	static BoxModelApplet open(String... params) throws Exception {
		return (BoxModelApplet) nlvm.LessonHost.open("nlvm.boxmodel.BoxModelApplet", "boxmodel", 600, 450, params);
	}

	/** Clicks box value n on the 4 x 4 selector at the top left. */
	static void addBox(BoxModelApplet a, int n) throws Exception {
		click(a, 17 + 25 * (n % 4), 15 + 25 * (n / 4));
	}

	static List<String> samples(BoxModelApplet a) {
		return Collections.list(a.getSamples());
	}

	@Test
	void theShippedActivityLoadsAtStartAndASavedStateLoadsBackUnchanged() throws Exception {
		// params.xml says file:doc/boxmodel/, relative to app/, where the program runs.
		BoxModelApplet applet = open("xmlpath", "file:" + new File("app/doc/boxmodel").getAbsolutePath() + "/",
				"activityfile", "boxmodel.xml");
		assertEquals(List.of("1", "2", "2", "3"), samples(applet));
		assertTrue(applet.showTheoryBox.isChecked());
		assertTrue(theoryShown(applet));
		assertFalse(applet.quickDrawBox.isChecked());
		assertTrue(applet.startButton.isPressable());

		addBox(applet, 5);
		click(applet, 437, 55); // Quick draw
		click(applet, 570, 56);
		type(applet, "7");
		String saved = XmlAppletSaver.create(applet).writeToString();
		// Loaded into the same applet, the config replaces the boxes rather than adding to them.
		load(applet, saved);
		assertEquals(List.of("1", "2", "2", "3", "5"), samples(applet));
		assertEquals(saved, XmlAppletSaver.create(applet).writeToString());
		close(applet);
	}

	@Test
	void quickDrawAddsTheWholeBatchTheTheoryOverlayShowsAndClearEmptiesAll() throws Exception {
		BoxModelApplet applet = open();
		assertFalse(applet.startButton.isPressable());
		addBox(applet, 0);
		addBox(applet, 1);
		addBox(applet, 1);
		assertEquals(List.of("0", "1", "1"), samples(applet));
		assertArrayEquals(new double[] { 1 / 3.0, 2 / 3.0 }, java.util.Arrays.copyOf(applet.chartPanel.theoryProbs, 2), 1e-9);
		assertFalse(theoryShown(applet));
		click(applet, 365, 402); // Show Theoretical Probability
		assertTrue(applet.showTheoryBox.isChecked());
		assertTrue(theoryShown(applet));

		click(applet, 437, 55);
		click(applet, 570, 56);
		type(applet, "12000");
		click(applet, 457, 19); // Start
		// A batch is capped at 10000 draws.
		assertEquals("10000", applet.countField.getText());
		assertEquals(10000, applet.resultsPanel.getResultCount());
		assertEquals("10000", text(applet.countLabel));
		assertEquals(10000, applet.chartPanel.getSampleCount());
		int ones = 0;
		for (double v : applet.resultsPanel.getValues())
			ones += (int) v;
		assertEquals(2 / 3.0, ones / 10000.0, 0.03);

		click(applet, 567, 19); // Clear
		assertEquals(0, applet.boxPanel.getDrawnCount());
		assertEquals(0, applet.resultsPanel.getResultCount());
		assertEquals("0", text(applet.countLabel));
		assertFalse(applet.startButton.isPressable());
		close(applet);
	}

	@Test
	void animatedDrawsGoOnUntilPauseAndAClearDuringADrawWaitsForIt() throws Exception {
		BoxModelApplet applet = open();
		addBox(applet, 3);
		addBox(applet, 7);
		applet.boxPanel.setDelay(2);
		applet.spinWheel.setDelay(2);
		click(applet, 457, 19); // Start
		await(() -> applet.resultsPanel.getResultCount() >= 3);
		click(applet, 512, 19); // Pause
		run(1500);
		int drawn = applet.resultsPanel.getResultCount();
		run(500);
		assertEquals(drawn, applet.resultsPanel.getResultCount());
		assertEquals(drawn + "", text(applet.countLabel));
		assertEquals(drawn, applet.chartPanel.getSampleCount()); // the histogram holds the last draw too
		for (double v : applet.resultsPanel.getValues())
			assertTrue(v == 3 || v == 7);
		assertTrue(applet.startButton.isPressable());

		click(applet, 457, 19);
		click(applet, 567, 19); // Clear while the box is on its way
		assertEquals(2, applet.boxPanel.getDrawnCount());
		await(() -> applet.boxPanel.getDrawnCount() == 0);
		assertEquals(0, applet.resultsPanel.getResultCount());
		close(applet);
	}

	/** Black theory outlines above the chart's axis, as paint shows the applet. */
	static boolean theoryShown(BoxModelApplet applet) throws Exception {
		BufferedImage shot = shot(applet);
		for (int y = 180; y < 375; y++)
			for (int x = 35; x < 300; x++)
				if ((shot.getRGB(x, y) & 0xffffff) == 0)
					return true;
		return false;
	}
}
