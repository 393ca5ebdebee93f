package nlvm.dodgeball;

import static nlvm.LessonHost.text;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import matti.projection.TickEvent;
import matti.text.TextField;
import nlvm.LessonHost;

/**
 * The lesson as TalroVik opens it, played through clicks and typed keys. The board's animations are
 * stepped here tick by tick (their timers stopped), so a game takes no waiting.
 */
class DodgeBallAppletTest {
	private DodgeBallApplet applet;

	@AfterEach
	void close() {
		LessonHost.close(applet);
	}

	private Board open() throws Exception {
		applet = (DodgeBallApplet) LessonHost.open("nlvm.dodgeball.DodgeBallApplet", "dodgeball", 600, 450);
		return applet.board;
	}

	/** A tick handed to the board by hand; the board cancels it when its phase ends. */
	private static class Step extends TickEvent {
		boolean done;

		Step() {
			super(tick -> {
			}, 60000);
			super.cancel();
		}

		public void cancel() {
			done = true;
		}
	}

	/** Runs the board's animations to the point where it waits for the user. */
	private static void settle(Board board) {
		TickEvent running = board.animation;
		while (running != null && !(running instanceof Step)) {
			running.cancel();
			Step step = new Step();
			while (!step.done)
				board.onTick(step);
			if (board.animation == running)
				return;
			running = board.animation;
		}
	}

	private static String row(TextField[] cells) {
		String s = "";
		for (TextField cell : cells)
			s += cell.getText();
		return s;
	}

	@Test
	void asPlayer1TheComputerAnswersEachRowWithTheOppositeOfItsDiagonal() throws Exception {
		Board board = open();
		LessonHost.click(applet, applet.player2Box);
		LessonHost.click(applet, applet.player2Box); // unchecked again: the user is Player 1
		LessonHost.click(applet, applet.startButton);
		assertEquals("You are Player 1.", text(applet.playerField));
		assertEquals("Computer is Player 2.", text(applet.computerField));
		for (int r = 0; r < 6; r++) {
			settle(board);
			LessonHost.type(applet, "xq"); // q is refused and the caret stays in the second cell
			LessonHost.type(applet, r % 2 == 0 ? "oxoxo\n" : "XXOOX\n");
		}
		assertEquals("XOXOXO", row(board.gridCells[0]));
		assertEquals("XXXOOX", row(board.gridCells[1]));
		assertEquals("OOOXOO", row(board.answerCells));
		assertEquals("Computer wins! Play again?", text(applet.statusArea));
		assertTrue(applet.statusArea.isVisible());
	}

	@Test
	void asPlayer2TheComputerRollsRowsAndTheUserDodgesThemThenNewGame() throws Exception {
		Board board = open();
		LessonHost.click(applet, applet.player2Box);
		LessonHost.click(applet, applet.startButton);
		assertEquals("You are Player 2.", text(applet.playerField));
		for (int r = 0; r < 6; r++) {
			settle(board);
			String rolled = row(board.gridCells[r]);
			assertTrue(rolled.matches("[XO]{6}"), rolled);
			// Earlier answers are copied into the start of each new row.
			assertEquals(row(board.answerCells), rolled.substring(0, r));
			LessonHost.type(applet, rolled.charAt(r) == 'X' ? "o\n" : "x\n");
		}
		assertEquals("You win. You dodged them all! Play again?", text(applet.statusArea));
		LessonHost.click(applet, applet.newGameButton);
		assertFalse(applet.statusArea.isVisible());
		assertFalse(applet.player1Box.isChecked() || applet.player2Box.isChecked());
		assertEquals("", row(board.gridCells[3]) + row(board.answerCells));
	}

	@Test
	void player2LosesWhenTheAnswerRowMatchesARolledRow() throws Exception {
		Board board = open();
		LessonHost.click(applet, applet.player2Box);
		LessonHost.click(applet, applet.startButton);
		for (int r = 0; r < 6; r++) {
			settle(board);
			LessonHost.type(applet, board.gridCells[r][r].getText() + "\n");
		}
		assertEquals("Computer wins! Play again?", text(applet.statusArea));
	}
}
