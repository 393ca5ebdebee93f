package nlvm.boxmodel.hamlet;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Hamlet Happens as the program hosts it (550 x 300): keys go to the letter field from the start. */
class HamletAppletTest {

	private HamletApplet applet;

	@BeforeEach
	void open() throws Exception {
		applet = (HamletApplet) nlvm.LessonHost.open("nlvm.boxmodel.hamlet.HamletApplet", "boxmodel/hamlet", 550, 300);
	}

	@AfterEach
	void close() {
		nlvm.LessonHost.close(applet);
	}

	@Test
	void typedLettersAreFilteredAndTheDrawsRunUntilTheWordComesUp() throws Exception {
		type(applet, "qtobeeex");
		// Only letters of TOBEORNOTTOBE, upper case, at most five.
		assertEquals("TOBEE", applet.letterField.getText());
		assertTrue(applet.startButton.isPressable());
		click(applet, 335, 274); // Clear
		assertEquals("", applet.letterField.getText());
		assertFalse(applet.startButton.isPressable());

		type(applet, "o");
		applet.drawBox.setDelay(2);
		applet.scoreBox.setDelay(2);
		click(applet, 215, 274); // Start
		await(() -> applet.startButton.isPressable());
		// The run stopped at the first O drawn.
		String drawn = applet.board.getResultsText(-1);
		assertEquals(drawn.length() - 1, drawn.indexOf('O'), drawn);
		assertFalse(applet.pauseButton.isPressable());
	}

	@Test
	void pauseStopsTheDrawsAndClearEmptiesTheBoard() throws Exception {
		type(applet, "TOBEO");
		applet.drawBox.setDelay(2);
		applet.scoreBox.setDelay(2);
		click(applet, 215, 274);
		await(() -> applet.board.getResultCount() >= 2);
		click(applet, 275, 274); // Pause
		run(1000);
		int drawn = applet.board.getResultCount();
		run(500);
		assertEquals(drawn, applet.board.getResultCount());
		assertTrue(applet.startButton.isPressable());

		click(applet, 335, 274);
		assertEquals(0, applet.board.getResultCount());
	}
}
