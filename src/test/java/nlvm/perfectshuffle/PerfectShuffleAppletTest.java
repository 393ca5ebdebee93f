/*
 * Checks the perfect-shuffle lesson through the deck the shuffler holds. The tests reach its
 * private fields by name and press its buttons and spinner. Each check waits for the card
 * animation to end before reading the deck as a string of labels. The tests cover the interleaving
 * of the deck's halves, the shuffle count shown in the status label, the range of deck sizes and
 * the outline of a white card.
 */
package nlvm.perfectshuffle;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;

/** The perfect shuffle lesson as TalroVik opens it; clicks go in on the event thread, where the animation ticks. */
class PerfectShuffleAppletTest {

	/**
	 * Joins the `label` field of every card in `currentCards`, in deck order, so a six-card deck
	 * reads as "123456".
	 */
	private static String order(CardShuffler shuffler) throws Exception {
		StringBuilder s = new StringBuilder();
		for (Object card : (Object[]) field(shuffler, "currentCards"))
			s.append(field(card, "label"));
		return s.toString();
	}

	private static void waitForTheRow(CardShuffler shuffler) throws Exception {
		// Waits first so that a press's animation has begun. The wait for `animator` to be null
		// then only ends once the cards have come to rest.
		Thread.sleep(100);
		await(() -> field(shuffler, "animator") == null);
	}

	@Test
	void shuffleInterleavesTheHalvesAndCountsTheShuffles() throws Exception {
		PerfectShuffleApplet applet = (PerfectShuffleApplet) open("nlvm.perfectshuffle.PerfectShuffleApplet",
				"perfectshuffle", 600, 400);
		CardShuffler shuffler = (CardShuffler) field(applet, "shuffler");
		MComponent shuffle = (MComponent) field(applet, "shuffleButton");
		TextLabel status = (TextLabel) field(shuffler, "statusLabel");
		waitForTheRow(shuffler);
		assertEquals("123456", order(shuffler));
		press(applet, shuffle);
		waitForTheRow(shuffler);
		// The halves 123 and 456 interleave card by card, giving 1,4,2,5,3,6.
		assertEquals("142536", order(shuffler));
		assertEquals("Number of shuffles: 1", status.getText());
		close(applet);
	}

	@Test
	void theSpinnerSetsTheCardsInPairsFromFourToTenAndRestartsTheCount() throws Exception {
		PerfectShuffleApplet applet = (PerfectShuffleApplet) open("nlvm.perfectshuffle.PerfectShuffleApplet",
				"perfectshuffle", 600, 400);
		CardShuffler shuffler = (CardShuffler) field(applet, "shuffler");
		MComponent spinner = (MComponent) field(applet, "cardSlider"), shuffle = (MComponent) field(applet, "shuffleButton");
		press(applet, shuffle);
		// Presses at (15, 5) step the deck up by two from six: 8, then 10. The third press leaves
		// it at 10.
		for (int i = 0; i < 3; i++)
			press(applet, spinner, 15, 5);
		waitForTheRow(shuffler);
		assertEquals("Cards: 10", text((MComponent) field(applet, "cardCountLabel")));
		assertEquals("12345678910", order(shuffler));
		// The new deck's first shuffle is counted from one again.
		press(applet, shuffle);
		waitForTheRow(shuffler);
		// The halves 1–5 and 6–10 interleave to 1,6,2,7,3,8,4,9,5,10.
		assertEquals("16273849510", order(shuffler));
		assertEquals("Number of shuffles: 1", ((TextLabel) field(shuffler, "statusLabel")).getText());
		// From ten cards, four lower presses give 8, 6 and 4, and the fourth press leaves the deck
		// at 4.
		for (int i = 0; i < 4; i++)
			press(applet, spinner, 15, 25);
		assertEquals("Cards: 4", text((MComponent) field(applet, "cardCountLabel")));
		close(applet);
	}

	@Test
	void theWhiteTenthCardIsOutlinedOnTheWhiteTable() throws Exception {
		PerfectShuffleApplet applet = (PerfectShuffleApplet) open("nlvm.perfectshuffle.PerfectShuffleApplet",
				"perfectshuffle", 600, 400);
		CardShuffler shuffler = (CardShuffler) field(applet, "shuffler");
		for (int i = 0; i < 2; i++)
			press(applet, (MComponent) field(applet, "cardSlider"), 15, 5);
		waitForTheRow(shuffler);
		// Index 9 is the tenth card, which exists because the two presses above raise the deck to
		// ten.
		matti.geometry.IntRect card = shuffler.toScreenBox((Card) ((Object[]) field(shuffler, "currentCards"))[9]);
		java.awt.image.BufferedImage shot = shot(applet);
		// Adds the shuffler's location because `toScreenBox` gives coordinates inside the
		// shuffler, while the shot covers the whole applet. The scan row sits three quarters of
		// the way down the card.
		int black = 0, y = shuffler.getLocation().yCoord + card.y + card.height * 3 / 4;
		// Scans one pixel past each side of the card and masks off alpha, so only pure black
		// counts.
		for (int x = card.x - 1; x <= card.x + card.width + 1; x++)
			if ((shot.getRGB(shuffler.getLocation().xCoord + x, y) & 0xffffff) == 0)
				black++;
		// At least two black pixels means the row crosses the card's outline rather than running
		// into plain white.
		assertTrue(black >= 2, "outline pixels " + black);
		close(applet);
	}
}
