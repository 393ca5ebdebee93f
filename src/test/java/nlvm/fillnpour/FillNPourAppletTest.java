package nlvm.fillnpour;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

import matti.projection.ObjectList;

/** Fill and Pour as the program hosts it (550 x 400), with its lesson's parameters. */
class FillNPourAppletTest {

	private FillNPourApplet applet;
	private PourPuzzlePanel panel;

	void open(String... params) throws Exception {
		applet = (FillNPourApplet) nlvm.LessonHost.open("nlvm.fillnpour.FillNPourApplet", "fillnpour", 550, 400, params);
		panel = applet.pourPanel;
	}

	void click(int x, int y) throws Exception {
		nlvm.LessonHost.click(applet, x, y);
	}

	/** Lets the running fill, empty or pour tick to its end, on the AWT thread, where its timer ticks. */
	void finish() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < 50; i++) {
				if (panel.fillAnim != null)
					panel.onTick(panel.fillAnim);
				else if (panel.emptyAnim != null)
					panel.onTick(panel.emptyAnim);
				else if (panel.pourAnim != null)
					panel.onTick(panel.pourAnim);
			}
		});
	}

	static final int FILL_A = 55, FILL_B = 235, FILL_Y = 339, EMPTY_Y = 369, ARROW_X = 160, B_TO_A = 190, A_TO_B = 250;

	@Test
	void fillEmptyAndPourReachTheTargetAndShowTheSuccess() throws Exception {
		open("size1", "5", "size2", "8", "target", "4");
		// 8 -> (5,3), empty A, (3,0), fill B, (5,6), empty A, (5,1), empty A, (1,0), fill B, (5,4).
		int[][] steps = { { FILL_B, FILL_Y }, { ARROW_X, B_TO_A }, { FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A },
				{ FILL_B, FILL_Y }, { ARROW_X, B_TO_A }, { FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A },
				{ FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A }, { FILL_B, FILL_Y } };
		for (int[] step : steps) {
			click(step[0], step[1]);
			finish();
		}
		assertFalse(panel.rightSolved);
		click(ARROW_X, B_TO_A);
		finish();
		assertEquals(5, panel.levelA);
		assertEquals(4, panel.levelB);
		assertTrue(panel.rightSolved);
		assertSame(panel.cherryImage, panel.currentImage);
		assertEquals("Congratulations!", text(panel.congratsLabel));
		close(applet);
	}

	@Test
	void anArrowPressedDuringAPourFinishesItWithoutOverflowing() throws Exception {
		open("size1", "5", "size2", "8", "target", "4");
		click(FILL_B, FILL_Y);
		finish();
		click(ARROW_X, B_TO_A); // 8 into the 5: A takes 5, B keeps 3
		run(150);
		click(ARROW_X, A_TO_B); // finishes the first pour, then pours 5 into B's free 5: all of it
		assertEquals(5, panel.levelA);
		assertEquals(3, panel.levelB);
		run(150);
		click(ARROW_X, B_TO_A);
		assertEquals(0, panel.levelA);
		assertEquals(8, panel.levelB);
		// The arrow pressed again before its animation ended: both of its timers stop; only the caret's runs.
		run(1500);
		assertEquals(1, ((ObjectList) field(applet, "timers")).size());
		close(applet);
	}

	@Test
	void newProblemAndChallengeDrawFromTheirLists() throws Exception {
		open();
		click(414, 354); // New Problem
		assertTrue(panel.target % gcd(panel.sizeA, panel.sizeB) == 0, "solvable");
		click(414, 379); // Challenge!
		assertTrue(panel.challenge);
		assertTrue(panel.target % gcd(panel.sizeA, panel.sizeB) != 0, "impossible");
		assertEquals(0, panel.levelA + panel.levelB);
		assertTrue(text(panel.messageLabel).startsWith("This problem is impossible."));
		close(applet);
	}

	@Test
	void newProblemPressedDuringAFillStartsWithBothContainersEmpty() throws Exception {
		open("size1", "5", "size2", "8", "target", "4");
		click(FILL_B, FILL_Y);
		run(150);
		click(414, 354); // New Problem while B is still filling
		assertEquals(0, panel.levelA);
		assertEquals(0, panel.levelB);
		run(500);
		assertEquals(0, panel.levelA + panel.levelB, "the old fill goes on no further");
		close(applet);
	}

	static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}
}
