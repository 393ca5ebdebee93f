package nlvm.boxmodel;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.graphic.TextLabel;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

/** The box model as the program hosts it (600 x 450), driven through the applet's own mouse and key events. */
class BoxModelAppletTest {

	private Frame frame;

	@AfterEach
	void close() {
		frame.dispose();
	}

	/** Created by class name, with the lesson's parameters, as TalroVik does. */
	BoxModelApplet open(String... params) throws Exception {
		MApplet applet = (MApplet) (Applet) Class.forName("nlvm.boxmodel.BoxModelApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		applet.setCodeBaseUrl("file:" + app + "/classes/");
		for (int i = 0; i < params.length; i += 2)
			applet.setParameter(params[i], params[i + 1]);
		applet.setResourceUrl("file:" + app + "/resources/boxmodel/");
		frame = new Frame();
		frame.add(applet);
		applet.setBounds(0, 0, 600, 450);
		frame.addNotify();
		applet.setAppletMode(false);
		applet.init();
		return (BoxModelApplet) applet;
	}

	static void click(Applet a, int x, int y) {
		a.handleEvent(new Event(a, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		a.handleEvent(new Event(a, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	static void type(Applet a, String keys) {
		for (char c : keys.toCharArray())
			a.handleEvent(new Event(a, 0L, Event.KEY_PRESS, 0, 0, c, 0));
	}

	/** Clicks box value n on the 4 x 4 selector at the top left. */
	static void addBox(Applet a, int n) {
		click(a, 17 + 25 * (n % 4), 15 + 25 * (n / 4));
	}

	static List<String> samples(BoxModelApplet a) {
		return Collections.list(a.getSamples());
	}

	static String shown(MTextField label) throws Exception {
		Field content = MTextField.class.getDeclaredField("content");
		content.setAccessible(true);
		return ((TextLabel) content.get(label)).getText();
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
		File file = File.createTempFile("boxmodel", ".xml");
		Files.writeString(file.toPath(), saved);
		// Loaded into the same applet, the config replaces the boxes rather than adding to them.
		XmlAppletLoader.create(applet).loadFromFile("file:" + file.getAbsolutePath());
		file.delete();
		assertEquals(List.of("1", "2", "2", "3", "5"), samples(applet));
		assertTrue(applet.showTheoryBox.isChecked());
		assertTrue(applet.quickDrawBox.isChecked());
		assertEquals(7, applet.readDrawCount());
		assertEquals(saved, XmlAppletSaver.create(applet).writeToString());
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
		assertEquals("10000", shown(applet.countLabel));
		assertEquals(10000, applet.chartPanel.getSampleCount());
		int ones = 0;
		for (double v : applet.resultsPanel.getValues())
			ones += (int) v;
		assertEquals(2 / 3.0, ones / 10000.0, 0.03);

		click(applet, 567, 19); // Clear
		assertEquals(0, applet.boxPanel.getDrawnCount());
		assertEquals(0, applet.resultsPanel.getResultCount());
		assertEquals("0", shown(applet.countLabel));
		assertFalse(applet.startButton.isPressable());
	}

	@Test
	void animatedDrawsGoOnUntilPauseAndAClearDuringADrawWaitsForIt() throws Exception {
		BoxModelApplet applet = open();
		addBox(applet, 3);
		addBox(applet, 7);
		applet.boxPanel.setDelay(2);
		applet.spinWheel.setDelay(2);
		click(applet, 457, 19); // Start
		waitFor(() -> applet.resultsPanel.getResultCount() >= 3);
		click(applet, 512, 19); // Pause
		Thread.sleep(1500);
		int drawn = applet.resultsPanel.getResultCount();
		Thread.sleep(500);
		assertEquals(drawn, applet.resultsPanel.getResultCount());
		assertEquals(drawn + "", shown(applet.countLabel));
		assertEquals(drawn, applet.chartPanel.getSampleCount()); // the histogram holds the last draw too
		for (double v : applet.resultsPanel.getValues())
			assertTrue(v == 3 || v == 7);
		assertTrue(applet.startButton.isPressable());

		click(applet, 457, 19);
		click(applet, 567, 19); // Clear while the box is on its way
		assertEquals(2, applet.boxPanel.getDrawnCount());
		waitFor(() -> applet.boxPanel.getDrawnCount() == 0);
		assertEquals(0, applet.resultsPanel.getResultCount());
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean(), "timed out");
	}

	/** Black theory outlines above the chart's axis, as paint shows the applet. */
	static boolean theoryShown(BoxModelApplet applet) {
		BufferedImage shot = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB);
		applet.paint(shot.getGraphics());
		for (int y = 180; y < 375; y++)
			for (int x = 35; x < 300; x++)
				if ((shot.getRGB(x, y) & 0xffffff) == 0)
					return true;
		return false;
	}
}
