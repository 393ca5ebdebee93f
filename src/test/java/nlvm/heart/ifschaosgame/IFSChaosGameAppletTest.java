/*
 * Tests the IFS chaos game lesson through the nlvm.LessonHost helpers. Each test opens
 * IFSChaosGameApplet at 550 by 450 and reads its canvas. The tests pick the red dot colour at
 * (312, 427) and use the run, pause and stop spots, then count red pixels on the canvas. Fractal
 * boxes are checked by comparing the canvas's six map coefficient arrays with a freshly loaded
 * IfsPresets. Printing goes through the VM14Printer into an offscreen page, on the event thread.
 */
package nlvm.heart.ifschaosgame;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.widget.IconCheckBox;

/** The IFS chaos game lesson: six fractals, run/pause/stop, dot colour from the palette. */
class IFSChaosGameAppletTest {
	static final MColor RED = new MColor(255, 0, 0);
	MApplet applet;
	IfsGameCanvas canvas;

	@BeforeEach
	void setUp() throws Exception {
		applet = open("nlvm.heart.ifschaosgame.IFSChaosGameApplet", "heart", 550, 450);
		canvas = (IfsGameCanvas) field(applet, "canvas");
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(applet::destroy);
		close(applet);
	}

	/** The canvas holds the same maps as a preset loaded by the given loader. */
	void assertMaps(java.util.function.Consumer<IfsPresets> loader) throws Exception {
		// Builds the expected maps by calling the same preset loader on a new IfsPresets.
		IfsPresets expected = new IfsPresets();
		loader.accept(expected);
		Object shown = field(canvas, "presets");
		for (String array : new String[] { "aCoef", "bCoef", "cCoef", "dCoef", "eCoef", "fCoef" })
			assertArrayEquals((double[]) field(expected, array), (double[]) field(shown, array), array);
	}

	@Test
	void startsOnTheCheckedFernAndEachBoxSelectsItsFractal() throws Exception {
		IconCheckBox[] boxes = (IconCheckBox[]) field(applet, "fractalButtons");
		// The fifth box is checked at start, and its maps are those of loadFourMapsB.
		assertTrue(boxes[4].isChecked());
		assertMaps(IfsPresets::loadFourMapsB);
		click(applet, 440, 155);
		assertTrue(boxes[0].isChecked());
		assertFalse(boxes[4].isChecked());
		assertMaps(IfsPresets::loadFiveMaps);
		// clicking the checked box again keeps it the one checked
		click(applet, 440, 155);
		assertTrue(boxes[0].isChecked());
		// (440, 315) is the sixth box, loading loadFourMapsA and unchecking the first.
		click(applet, 440, 315);
		assertTrue(boxes[5].isChecked() && !boxes[0].isChecked());
		assertMaps(IfsPresets::loadFourMapsA);
	}

	@Test
	void runPauseStopAndDotColour() throws Exception {
		click(applet, 312, 427);
		click(applet, 480, 35);
		run(300);
		long dots = pixels(applet, canvas, RED);
		assertTrue(dots > 100, "red dots " + dots);
		click(applet, 455, 85);
		run(100);
		dots = pixels(applet, canvas, RED);
		run(200);
		// While paused the red count stays fixed, and stop clears every red dot.
		assertEquals(dots, pixels(applet, canvas, RED));
		click(applet, 515, 85);
		run(50);
		assertEquals(0L, pixels(applet, canvas, RED));
	}

	/** Print puts the dots the game drew on the page, as many as the screen shows. */
	@Test
	void printShowsTheDotsDrawnSoFar() throws Exception {
		click(applet, 312, 427);
		click(applet, 480, 35);
		run(300);
		click(applet, 455, 85);
		run(100);
		// The page is 612 by 792 points, a US Letter sheet at 72 points per inch, clipped to a
		// 36-point margin.
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setClip(36, 36, 540, 756);
		EventQueue.invokeAndWait(() -> new vm14.VM14Printer(null, applet, 550, 450, "Chaos Game").print(g, new PageFormat(), 0));
		// the printer puts the applet's corner at (18, 189): wide applets go 18 points left, centred down
		int[] printed = page.getRGB(18 + canvas.getLocation().xCoord, 189 + canvas.getLocation().yCoord,
				canvas.getWidth(), canvas.getHeight(), null, 0, canvas.getWidth());
		long dots = java.util.Arrays.stream(printed).filter(p -> p == RED.toColor().getRGB()).count();
		assertTrue(dots > 100, "red dots on the page " + dots);
		// The page must show exactly as many red pixels as the canvas does on screen.
		assertEquals(pixels(applet, canvas, RED), dots);
	}

	@Test
	void theTrianglesStayOnTheCanvas() throws Exception {
		click(applet, 440, 187);
		assertMaps(IfsPresets::loadThreeMapsC);
		IfsPresets maps = (IfsPresets) field(canvas, "presets");
		matti.geometry.Vector2 p = new matti.geometry.Vector2();
		// Starting from the origin, 2000 iterations of the three maps must each stay inside the
		// unit square that the canvas shows.
		for (int i = 0; i < 2000; i++) {
			p = maps.iterate(p);
			assertTrue(p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1, p.x + ", " + p.y);
		}
	}
}
