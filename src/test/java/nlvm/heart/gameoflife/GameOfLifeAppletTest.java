/*
 * Drives the Game of Life lesson by clicks and drags through the nlvm.LessonHost helpers. Each
 * test opens GameOfLifeApplet at 622 by 455, presses buttons found by their field names, and
 * compares snapshots of the board's cells. The helpers turn a board and a cell size into the pixel
 * at a cell's centre, and cells and count read every cell from column 0 to getMaxColumn and row 0
 * to getMaxRow. The create and rules frames are reached through the applet's worldFrame and
 * rulesFrame fields, which the tests expect to be null again once the frames are closed.
 */
package nlvm.heart.gameoflife;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.widget.Button;
import matti.text.TextField;

import brilara.gui.lists.DropDownListBox;

/** The gameoflife lesson: the board, its buttons and the two frames, driven by clicks. */
class GameOfLifeAppletTest {

	private static GameOfLifeApplet openLife() throws Exception {
		return (GameOfLifeApplet) open("nlvm.heart.gameoflife.GameOfLifeApplet", "heart/gameoflife", 622, 455);
	}

	private static void press(MApplet applet, String button) throws Exception {
		click(applet, (MComponent) field(applet, button));
	}

	private static boolean[][] cells(LifeBoard board) {
		// Indexed by column, then row, so assertArrayEquals compares two boards cell by cell.
		boolean[][] alive = new boolean[board.getMaxColumn() + 1][board.getMaxRow() + 1];
		for (int c = 0; c < alive.length; c++)
			for (int r = 0; r < alive[c].length; r++)
				alive[c][r] = board.getCell(c, r).isAlive();
		return alive;
	}

	private static int count(LifeBoard board) {
		int n = 0;
		for (boolean[] column : cells(board))
			for (boolean a : column)
				n += a ? 1 : 0;
		return n;
	}

	/** Clicks the cell (column, row) of a board with cells of the given size. */
	private static void clickCell(MApplet applet, LifeBoard board, int size, int column, int row) {
		// For a size of 5, cell (10, 20) is clicked at pixel (52, 102).
		click(applet, board, column * size + size / 2, row * size + size / 2);
	}

	@Test
	void stepsFollowTheRulesGoBackRecallTheStartAndClear() throws Exception {
		GameOfLifeApplet applet = openLife();
		LifeBoard board = (LifeBoard) field(applet, "board");
		MComponent generation = (MComponent) field(applet, "generationLabel");
		assertEquals("Generation = 0", text(generation));
		// Snapshot of the start world, compared later with a world chosen from the list.
		boolean[][] life = cells(board);
		assertTrue(count(board) > 50, "the Life world is shown at start");

		press(applet, "clearButton");
		assertEquals(0, count(board));
		// dragging over cells brings them to life; a drag with Control held takes them away
		drag(applet, board, 202, 152, 242, 152);
		assertEquals(4, count(board));
		drag(applet, board, java.awt.Event.CTRL_MASK, 202, 152, 242, 152);
		assertEquals(0, count(board));
		// a blinker drawn by clicking three cells in a row turns upright
		for (int c = 10; c <= 12; c++)
			clickCell(applet, board, 5, c, 20);
		// Clicking the same cell twice brings it to life and then kills it again, so only the
		// three-cell row is left.
		clickCell(applet, board, 5, 30, 30);
		clickCell(applet, board, 5, 30, 30);
		boolean[][] row = cells(board);
		press(applet, "nextStepButton");
		assertEquals("Generation = 1", text(generation));
		assertEquals(3, count(board));
		// One step turns the row in columns 10 to 12 of row 20 into a column at column 11, rows 19
		// to 21.
		for (int r = 19; r <= 21; r++)
			assertTrue(board.getCell(11, r).isAlive());
		press(applet, "nextStepButton");
		assertArrayEquals(row, cells(board));
		press(applet, "prevStepButton");
		assertEquals("Generation = 1", text(generation));
		assertTrue(board.getCell(11, 19).isAlive());
		// Recall goes back to the drawn start, generation 0, even after going one generation back.
		press(applet, "recallButton");
		assertEquals("Generation = 0", text(generation));
		assertArrayEquals(row, cells(board));

		// a preset world picked from the chooser's list replaces the board; a click below its last line changes nothing
		DropDownListBox chooser = (DropDownListBox) field(applet, "worldChooser");
		MComponent list = (MComponent) field(chooser, "listBox");
		int line = (Integer) field(list, "lineHeight");
		click(applet, chooser);
		// 8 * line + line / 2 is the middle of the ninth entry. That entry loads the start world
		// again.
		click(applet, list, 10, 8 * line + line / 2);
		assertArrayEquals(life, cells(board));
		click(applet, chooser);
		// The last pixel row of the list lies below its last entry, so this click picks nothing
		// and the board stays the same.
		click(applet, list, 10, list.getHeight() - 1);
		assertArrayEquals(life, cells(board));
		close(applet);
	}

	@Test
	void runAdvancesTheGenerationsUntilPaused() throws Exception {
		GameOfLifeApplet applet = openLife();
		Button run = (Button) field(applet, "runButton2");
		press(applet, "runButton2");
		assertEquals("Pause", run.getText());
		// After 700 ms of running, at least three generations must have passed. After the pause,
		// 300 ms more must leave the label unchanged.
		Thread.sleep(700);
		press(applet, "runButton2");
		assertEquals("Run", run.getText());
		String shown = text((MComponent) field(applet, "generationLabel"));
		int generations = Integer.parseInt(shown.substring("Generation = ".length()));
		assertTrue(generations >= 3, shown);
		Thread.sleep(300);
		assertEquals(shown, text((MComponent) field(applet, "generationLabel")));
		close(applet);
	}

	@Test
	void createYourWorldLoadsTheDrawnOrARandomWorldAndClosesWithItsWindow() throws Exception {
		GameOfLifeApplet applet = openLife();
		LifeBoard board = (LifeBoard) field(applet, "board");
		press(applet, "createButton");
		WorldFrame frame = (WorldFrame) applet.worldFrame;
		assertTrue(frame.isVisible());
		InitializationBoard editor = (InitializationBoard) field(frame, "board");
		// The editor is 440 pixels wide and its cells are 20 pixels wide.
		assertEquals(440, editor.getWidth());
		LifeBoard grid = (LifeBoard) field(editor, "grid");
		clickCell(editor, grid, 20, 0, 0);
		clickCell(editor, grid, 20, 19, 16);
		press(editor, "loadButton");
		assertFalse(frame.isVisible());
		assertEquals(2, count(board));
		// Loading shifts the drawing by 45 columns and 35 rows: editor cell (0, 0) becomes (45,
		// 35) and (19, 16) becomes (64, 51). Afterwards the editor grid is empty again.
		assertTrue(board.getCell(45, 35).isAlive() && board.getCell(64, 51).isAlive());
		assertEquals(0, count(grid));

		press(applet, "createButton");
		// Pressing create again reuses the frame that is already open.
		assertSame(frame, applet.worldFrame);
		((TextField) field(editor, "percentField")).setText("60");
		press(editor, "randomButton");
		// With 60 percent filled, about 0.6 × 90 × 88 = 4752 of the 7920 cells should be alive,
		// within 5 percent.
		double share = count(board) / (90.0 * 88);
		assertEquals(0.6, share, 0.05);

		press(applet, "createButton");
		// Closing the window clears worldFrame and disposes the frame.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertNull(applet.worldFrame);
		assertFalse(frame.isDisplayable());
		// destroying the applet closes its frames too
		press(applet, "createButton");
		WorldFrame second = (WorldFrame) applet.worldFrame;
		applet.destroy();
		assertFalse(second.isDisplayable());
		close(applet);
	}

	@Test
	void aWorldLoadedFromTheCreateFrameStartsAtGenerationZero() throws Exception {
		GameOfLifeApplet applet = openLife();
		LifeBoard board = (LifeBoard) field(applet, "board");
		MComponent generation = (MComponent) field(applet, "generationLabel");
		for (int i = 0; i < 3; i++)
			press(applet, "nextStepButton");
		press(applet, "createButton");
		InitializationBoard editor = (InitializationBoard) field(applet.worldFrame, "board");
		// Editor cells (0..2, 0) load as board cells (45..47, 35).
		for (int c = 0; c < 3; c++) // a blinker
			clickCell(editor, (LifeBoard) field(editor, "grid"), 20, c, 0);
		press(editor, "loadButton");
		assertEquals("Generation = 0", text(generation));
		press(applet, "prevStepButton"); // nothing to go back to
		assertEquals("Generation = 0", text(generation));
		assertEquals(3, count(board));
		press(applet, "nextStepButton");
		press(applet, "recallButton");
		// One step turns the row upright, and recall brings back the loaded row, not the world
		// that was on the board before.
		assertTrue(count(board) == 3 && board.getCell(46, 35).isAlive() && board.getCell(47, 35).isAlive());
		close(applet);
	}

	@Test
	void masterTheRulesChecksThePredictedBirthsAndDeaths() throws Exception {
		GameOfLifeApplet applet = openLife();
		press(applet, "rulesButton");
		RulesFrame frame = (RulesFrame) applet.rulesFrame;
		PredictionApplet quiz = (PredictionApplet) field(frame, "rulesBoard");
		PredictionBoard board = (PredictionBoard) field(quiz, "board");
		MComponent feedback = (MComponent) field(quiz, "feedbackLabel");
		Button check = (Button) field(quiz, "checkButton");
		// Marking cell (0, 0) alone gives a wrong prediction. The second click on it removes the
		// mark before the correct cells are marked.
		clickCell(quiz, board, 25, 0, 0);
		press(quiz, "checkButton");
		assertEquals("Try again!", text(feedback));
		clickCell(quiz, board, 25, 0, 0);
		// mark every cell that will be born or die
		int marked = 0;
		for (int c = 0; c <= board.getMaxColumn(); c++)
			for (int r = 0; r <= board.getMaxRow(); r++)
				if (board.getCell(c, r).isAlive() != board.getCell(c, r).isNextAlive()) {
					clickCell(quiz, board, 25, c, r);
					marked++;
				}
		assertTrue(marked > 0);
		press(quiz, "checkButton");
		assertEquals("Good job!  You are correct!", text(feedback));
		// After a correct check, the check button becomes a step button and the next button leads
		// on.
		assertEquals("Step >", check.getText());
		press(quiz, "nextButton");
		assertEquals(" ", text(feedback));
		assertEquals("Go to Problem 1", ((Button) field(quiz, "nextButton")).getText());

		press(quiz, "closeButton");
		assertNull(applet.rulesFrame);
		assertFalse(frame.isDisplayable());
		close(applet);
	}
}
