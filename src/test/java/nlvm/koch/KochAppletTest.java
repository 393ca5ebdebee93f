package nlvm.koch;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.gui.MColor;
import matti.gui.MComponent;
import matti.gui.widget.Button;
import matti.projection.ObjectList;

/** The koch lesson as TalroVik opens it; clicks go in on the event thread, where the drawing's timer ticks. */
class KochAppletTest {

	@Test
	void startDrawsTheSnowflakeStepByStepPauseHoldsItStopClearsIt() throws Exception {
		KochApplet applet = (KochApplet) open("nlvm.koch.KochApplet", "koch", 550, 425);
		SnowflakeFractal flake = (SnowflakeFractal) field(applet, "snowflake");
		Button start = (Button) field(applet, "startButton"), pause = (Button) field(applet, "pauseButton");
		ObjectList segments = (ObjectList) field(flake, "segments");
		press(applet, start, 50, 25);
		await(() -> flake.level >= 2);
		press(applet, pause, 25, 20);
		int held = segments.size();
		Thread.sleep(700);
		assertEquals(held, segments.size());
		assertTrue(held > 3, "each step splits an edge into four");
		assertTrue(pause.isPressed());
		press(applet, pause, 25, 20);
		Thread.sleep(700);
		assertTrue(segments.size() > held, "a second press resumes");

		press(applet, (MComponent) field(applet, "stopButton"), 25, 20);
		assertFalse(flake.running);
		assertEquals(0, segments.size());
		assertFalse(start.isPressed());
		assertFalse(pause.isPressed());
		close(applet);
	}

	@Test
	void afterPauseAndAResumeWithStartOnePausePressHoldsTheDrawing() throws Exception {
		KochApplet applet = (KochApplet) open("nlvm.koch.KochApplet", "koch", 550, 425);
		SnowflakeFractal flake = (SnowflakeFractal) field(applet, "snowflake");
		Button start = (Button) field(applet, "startButton"), pause = (Button) field(applet, "pauseButton");
		ObjectList segments = (ObjectList) field(flake, "segments");
		press(applet, start, 50, 25);
		await(() -> flake.level >= 2);
		press(applet, pause, 25, 20);
		press(applet, start, 50, 25); // up: the pause button pops up, the drawing stays held
		press(applet, start, 50, 25); // down: the drawing resumes
		press(applet, pause, 25, 20); // one press pauses it again
		int held = segments.size();
		Thread.sleep(700);
		assertEquals(held, segments.size());
		assertTrue(pause.isPressed());
		close(applet);
	}

	@Test
	void theCarpetIsDrawnFilledWithHolesAndGridLinesInThePaletteColour() throws Exception {
		KochApplet applet = (KochApplet) open("nlvm.koch.KochApplet", "koch", 550, 425);
		CarpetFractal carpet = (CarpetFractal) field(applet, "carpet");
		press(applet, (MComponent) field(applet, "carpetBox"), 10, 10);
		assertFalse(((MComponent) field(applet, "snowflake")).isVisible());
		// The palette (55 x 30 cells from width - 95, height - 210): its last cell is red.
		click(applet, 550 - 95 + 27, 425 - 210 + 165);
		press(applet, (MComponent) field(applet, "startButton"), 50, 25);
		await(() -> carpet.level >= 2);
		press(applet, (MComponent) field(applet, "startButton"), 50, 25);

		BufferedImage shot = shot(applet);
		int black = 0, red = 0;
		for (int y = 5; y < 420; y++)
			for (int x = 5; x < 415; x++) {
				int rgb = shot.getRGB(x, y) & 0xffffff;
				black += rgb == (MColor.DEFAULT_LINE.toColor().getRGB() & 0xffffff) ? 1 : 0;
				red += rgb == 0xff0000 ? 1 : 0;
			}
		// The square is filled, its centre is cut out in the highlight colour, the grid is red.
		assertTrue(black > 20000, "filled square: " + black);
		assertTrue(red > 500, "red grid: " + red);
		assertEquals(MColor.HIGHLIGHT.toColor().getRGB(), shot.getRGB(210, 205));
		close(applet);
	}
}
