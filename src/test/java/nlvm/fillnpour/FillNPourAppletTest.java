package nlvm.fillnpour;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.text.TextArea;

/** Fill and Pour as the program hosts it (550 x 400), with its lesson's parameters. */
class FillNPourAppletTest {

	private Frame frame;
	private FillNPourApplet applet;
	private PourPuzzlePanel panel;

	void open(String... params) throws Exception {
		MApplet created = (MApplet) (Applet) Class.forName("nlvm.fillnpour.FillNPourApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		created.setCodeBaseUrl("file:" + app + "/classes/");
		for (int i = 0; i < params.length; i += 2)
			created.setParameter(params[i], params[i + 1]);
		created.setResourceUrl("file:" + app + "/resources/fillnpour/");
		frame = new Frame();
		frame.add(created);
		created.setBounds(0, 0, 550, 400);
		frame.addNotify();
		created.setAppletMode(false);
		created.init();
		applet = (FillNPourApplet) created;
		panel = applet.pourPanel;
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	void click(int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	/** Lets the running fill, empty or pour tick to its end. */
	void finish() {
		for (int i = 0; i < 50; i++) {
			if (panel.fillAnim != null)
				panel.onTick(panel.fillAnim);
			else if (panel.emptyAnim != null)
				panel.onTick(panel.emptyAnim);
			else if (panel.pourAnim != null)
				panel.onTick(panel.pourAnim);
		}
	}

	static final int FILL_A = 55, FILL_B = 235, FILL_Y = 339, EMPTY_Y = 369, ARROW_X = 160, B_TO_A = 190, A_TO_B = 250;

	@Test
	void fillEmptyAndPourReachTheTargetAndShowTheSuccess() throws Exception {
		open("size1", "5", "size2", "8", "target", "4");
		assertEquals(5, panel.sizeA);
		assertEquals(8, panel.sizeB);
		assertEquals(4, panel.target);
		// 8 -> (5,3), empty A, (3,0), fill B, (5,6), empty A, (5,1), empty A, (1,0), fill B, (5,4).
		int[][] steps = { { FILL_B, FILL_Y }, { ARROW_X, B_TO_A }, { FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A },
				{ FILL_B, FILL_Y }, { ARROW_X, B_TO_A }, { FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A },
				{ FILL_A, EMPTY_Y }, { ARROW_X, B_TO_A }, { FILL_B, FILL_Y } };
		for (int[] step : steps) {
			click(step[0], step[1]);
			finish();
		}
		assertEquals(1, panel.levelA);
		assertEquals(8, panel.levelB);
		assertFalse(panel.rightSolved);
		click(ARROW_X, B_TO_A);
		finish();
		assertEquals(5, panel.levelA);
		assertEquals(4, panel.levelB);
		assertTrue(panel.rightSolved);
		assertSame(panel.cherryImage, panel.currentImage);
		assertEquals("Congratulations!", text(panel.congratsLabel));
	}

	@Test
	void anArrowPressedDuringAPourFinishesItWithoutOverflowing() throws Exception {
		open("size1", "5", "size2", "8", "target", "4");
		click(FILL_B, FILL_Y);
		finish();
		click(ARROW_X, B_TO_A); // 8 into the 5: A takes 5, B keeps 3
		panel.onTick(panel.pourAnim);
		click(ARROW_X, A_TO_B); // finishes the first pour, then pours 5 into B's free 5: all of it
		assertEquals(5, panel.levelA);
		assertEquals(3, panel.levelB);
		panel.onTick(panel.pourAnim);
		click(ARROW_X, B_TO_A);
		assertEquals(0, panel.levelA);
		assertEquals(8, panel.levelB);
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
	}

	static String text(TextArea area) throws Exception {
		Field text = TextArea.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(area);
	}

	static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}
}
