package nlvm.boxmodel.hamlet;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

/** Hamlet Happens as the program hosts it (550 x 300): keys go to the letter field from the start. */
class HamletAppletTest {

	private Frame frame;
	private HamletApplet applet;

	@BeforeEach
	void open() throws Exception {
		MApplet created = (MApplet) (Applet) Class.forName("nlvm.boxmodel.hamlet.HamletApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		created.setCodeBaseUrl("file:" + app + "/classes/");
		created.setResourceUrl("file:" + app + "/resources/boxmodel/hamlet/");
		frame = new Frame();
		frame.add(created);
		created.setBounds(0, 0, 550, 300);
		frame.addNotify();
		created.setAppletMode(false);
		created.init();
		applet = (HamletApplet) created;
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	void click(int x, int y) {
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_DOWN, x, y, 0, 0));
		applet.handleEvent(new Event(applet, 0L, Event.MOUSE_UP, x, y, 0, 0));
	}

	void type(String keys) {
		for (char c : keys.toCharArray())
			applet.handleEvent(new Event(applet, 0L, Event.KEY_PRESS, 0, 0, c, 0));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean(), "timed out");
	}

	@Test
	void typedLettersAreFilteredAndTheDrawsRunUntilTheWordComesUp() throws Exception {
		type("qtobeeex");
		// Only letters of TOBEORNOTTOBE, upper case, at most five.
		assertEquals("TOBEE", applet.letterField.getText());
		assertTrue(applet.startButton.isPressable());
		click(335, 274); // Clear
		assertEquals("", applet.letterField.getText());
		assertFalse(applet.startButton.isPressable());

		type("o");
		applet.drawBox.setDelay(2);
		applet.scoreBox.setDelay(2);
		click(215, 274); // Start
		waitFor(() -> applet.startButton.isPressable());
		// The run stopped at the first O drawn.
		String drawn = applet.board.getResultsText(-1);
		assertEquals(drawn.length() - 1, drawn.indexOf('O'), drawn);
		assertFalse(applet.pauseButton.isPressable());
	}

	@Test
	void pauseStopsTheDrawsAndClearEmptiesTheBoard() throws Exception {
		type("TOBEO");
		applet.drawBox.setDelay(2);
		applet.scoreBox.setDelay(2);
		click(215, 274);
		waitFor(() -> applet.board.getResultCount() >= 2);
		click(275, 274); // Pause
		Thread.sleep(1000);
		int drawn = applet.board.getResultCount();
		Thread.sleep(500);
		assertEquals(drawn, applet.board.getResultCount());
		assertTrue(applet.startButton.isPressable());

		click(335, 274);
		assertEquals(0, applet.board.getResultCount());
		assertEquals("", applet.letterField.getText());
	}
}
