/*
 * Plays the make a deal lesson through its panels. The tests wait on the game panel's stage field:
 * 2 when a door can be picked, 10 when switch and stick are offered, and -1 when the game is over.
 * They press doors and buttons, then check the door messages and the stats labels. The strategy
 * runner and the quiz are reached through buttons that change which panel is visible. Each test
 * opens its own applet with lesson and closes it at the end.
 */
package nlvm.makeadeal;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import matti.geometry.IntRect;
import matti.gui.MComponent;

/** The make a deal lesson as TalroVik opens it; clicks go in on the event thread, where the game's timer ticks. */
class MakeADealAppletTest {

	/**
	 * The 620 x 420 size places the doors and buttons where the presses expect them.
	 */
	private static MakeADealApplet lesson() throws Exception {
		return (MakeADealApplet) open("nlvm.makeadeal.MakeADealApplet", "makeadeal", 620, 420);
	}

	/**
	 * Joins the three labels, as in "Games: 1 W 0 L 1"; the games label carries its own "Games: "
	 * prefix.
	 */
	private static String tally(StatsPanel stats) {
		return stats.gamesLabel.getText() + " W " + stats.winsLabel.getText() + " L " + stats.losesLabel.getText();
	}

	@Test
	void aSingleGameShowsAGoatThenSwitchingWinsWhenTheFirstPickWasWrongAndStickingWhenItWasRight() throws Exception {
		MakeADealApplet applet = lesson();
		GamePanel game = (GamePanel) field(applet, "gamePanel");
		StatsPanel stats = (StatsPanel) field(applet, "statsPanel");
		await(() -> game.stage == 2);
		assertEquals("Select a door.", text(game.messageLabel));
		// Each closed door shows (the placeholder door is a brown box over its clickable rectangle).
		BufferedImage shot = shot(applet);
		// Samples the centre of each door rectangle, offset by the panel's location, and masks off
		// alpha before comparing with the brown 0x996633.
		for (IntRect door : game.doorRects)
			assertEquals(0x996633, shot.getRGB(game.getLocation().xCoord + door.x + door.width / 2,
					game.getLocation().yCoord + door.y + door.height / 2) & 0xffffff);
		// The doors are clickable: the rectangles come from the 220 x 150 door images.
		press(applet, game, game.doorRects[1].x + 20, game.doorRects[1].y + 20);
		// The press 20 px inside door 1's rectangle picked door 1.
		assertEquals(1, game.selectedDoor);
		await(() -> game.stage == 10);
		assertTrue(game.switchButton.isVisible() && game.stickButton.isVisible());
		// The opened door is neither the pick nor a prize door, so it shows a goat.
		assertNotEquals(1, game.revealedDoor);
		assertFalse(game.prizeBehindDoor[game.revealedDoor]);
		// Where the prize is varies from game to game, so the expected message and tally are
		// chosen from firstPickWon.
		boolean firstPickWon = game.prizeBehindDoor[1];

		press(applet, game.switchButton);
		await(() -> game.stage == -1);
		// Doors 0 + 1 + 2, less the first pick and the goat shown: the one door left.
		assertEquals(3 - 1 - game.revealedDoor, game.selectedDoor);
		// A switch wins exactly when the first pick lost. With pick 1 and revealed door 2, the
		// switch goes to 3 - 1 - 2 = 0.
		assertEquals(firstPickWon ? "A loser!" : "A winner!", text(game.doorMessages[game.selectedDoor]));
		assertEquals(firstPickWon ? "Games: 1 W 0 L 1" : "Games: 1 W 1 L 0", tally(stats));
		assertTrue(game.playAgainButton.isVisible());

		press(applet, game.playAgainButton);
		// Play Again puts the stage back to 1 and hides the messages at once, while the games
		// count stays at 1 until the next game ends.
		assertEquals(1, game.stage);
		for (MComponent message : game.doorMessages)
			assertFalse(message.isVisible());
		assertEquals("Games: 1", stats.gamesLabel.getText());
		// Stick keeps the first pick.
		await(() -> game.stage == 2);
		press(applet, game, game.doorRects[0].x + 20, game.doorRects[0].y + 20);
		await(() -> game.stage == 10);
		press(applet, game.stickButton);
		await(() -> game.stage == -1);
		assertEquals(0, game.selectedDoor);
		assertEquals(game.prizeBehindDoor[0] ? "A winner!" : "A loser!", text(game.doorMessages[0]));
		assertEquals("Games: 2", stats.gamesLabel.getText());
		// Reset clears all three tallies.
		press(applet, (MComponent) field(applet, "resetButton"));
		assertEquals("Games: 0 W 0 L 0", tally(stats));
		close(applet);
	}

	@Test
	void multipleGamesPlayTheChosenStrategyWithTheirOwnTally() throws Exception {
		MakeADealApplet applet = lesson();
		StrategyPanel runner = (StrategyPanel) field(applet, "strategyPanel");
		// Switches to the strategy runner and hides the single game panel.
		press(applet, (MComponent) field(applet, "multipleGamesButton"));
		assertTrue(runner.isVisible());
		assertFalse(((MComponent) field(applet, "gamePanel")).isVisible());
		press(applet, runner.strategyButtons[1], 10, 12);
		assertTrue(runner.strategyButtons[1].isChecked());
		assertFalse(runner.strategyButtons[0].isChecked());
		// Presses near the field's right end, then three backspaces clear its text before 60 is
		// typed; the typing goes in on the event thread.
		press(applet, runner.gameCountField, runner.gameCountField.getWidth() - 2, 12);
		EventQueue.invokeAndWait(() -> type(applet, "\b\b\b60"));
		assertEquals("60", runner.gameCountField.getText());
		press(applet, runner.goButton);
		// Go stays unpressable during the run; runTimer is null once the 60 games are done.
		assertFalse(runner.goButton.isPressable());
		await(() -> runner.runTimer == null);
		// The bound of 24 wins leaves a wide margin under the expected 40 for a random run.
		assertEquals("Games: 60", runner.statsPanel.gamesLabel.getText());
		// Switching wins two games in three: 60 games give about 40 wins.
		assertTrue(Integer.parseInt(runner.statsPanel.winsLabel.getText()) > 24, tally(runner.statsPanel));
		assertTrue(runner.goButton.isPressable());

		press(applet, runner.singleGameButton);
		assertFalse(runner.isVisible());
		assertTrue(((MComponent) field(applet, "gamePanel")).isVisible());
		close(applet);
	}

	@Test
	void theStrategyQuizMarksEachAnswerAndEndsWithTheFormula() throws Exception {
		MakeADealApplet applet = lesson();
		// The quiz lives in the multiGamePanel field.
		StrategyQuizPanel quiz = (StrategyQuizPanel) field(applet, "multiGamePanel");
		press(applet, (MComponent) field(applet, "strategyButton"));
		assertTrue(quiz.isVisible());
		assertTrue(quiz.choiceButtons[0][0].isVisible());
		assertFalse(quiz.questionLabels[1].isVisible());
		// Each answer shows its mark and the next question; choice 0 is right for questions 0 and
		// 2 and wrong for question 1.
		press(applet, quiz.choiceButtons[0][0]);
		assertTrue(text(quiz.answerLabels[0]).startsWith("That's correct!"));
		assertTrue(quiz.questionLabels[1].isVisible());
		press(applet, quiz.choiceButtons[1][0]);
		assertTrue(text(quiz.answerLabels[1]).startsWith("No, "));
		press(applet, quiz.choiceButtons[2][0]);
		// After the third answer step is 3 and the first question is hidden.
		assertEquals(3, quiz.step);
		assertTrue(text(quiz.answerLabels[2]).startsWith("That's correct!"));
		assertFalse(quiz.questionLabels[0].isVisible());

		press(applet, quiz.playAgainButton);
		assertFalse(quiz.isVisible());
		assertTrue(((MComponent) field(applet, "gamePanel")).isVisible());
		close(applet);
	}

	@Test
	void aWinIsAnnouncedOnOneLineUnderTheDoor() throws Exception {
		MakeADealApplet applet = lesson();
		GamePanel game = (GamePanel) field(applet, "gamePanel");
		await(() -> game.stage == 2);
		// Fixes the prize behind door 0 on the event thread, so sticking with door 0 is a certain
		// win.
		EventQueue.invokeAndWait(() -> game.prizeBehindDoor = new boolean[] { true, false, false });
		press(applet, game, game.doorRects[0].x + 20, game.doorRects[0].y + 20);
		await(() -> game.stage == 10);
		press(applet, game.stickButton);
		await(() -> game.stage == -1);
		assertEquals("A winner!", text(game.doorMessages[0]));
		// The message label's lines vector holds one entry, so the text is not wrapped.
		assertEquals(1, ((java.util.Vector<?>) field(game.doorMessages[0], "lines")).size());
		close(applet);
	}

	@Test
	void aDoubleClickOnSwitchSwitchesOnce() throws Exception {
		MakeADealApplet applet = lesson();
		GamePanel game = (GamePanel) field(applet, "gamePanel");
		await(() -> game.stage == 2);
		press(applet, game, game.doorRects[1].x + 20, game.doorRects[1].y + 20);
		await(() -> game.stage == 10);
		MComponent b = game.switchButton;
		// Both clicks go in within one event-thread task, so the second arrives before a timer
		// tick moves the game on; the game still ends with a single switch to the one door left.
		EventQueue.invokeAndWait(() -> {
			click(applet, b, b.getWidth() / 2, b.getHeight() / 2);
			click(applet, b, b.getWidth() / 2, b.getHeight() / 2);
		});
		await(() -> game.stage == -1);
		assertEquals(3 - 1 - game.revealedDoor, game.selectedDoor);
		assertTrue(game.doorMessages[game.selectedDoor].isVisible());
		close(applet);
	}
}
