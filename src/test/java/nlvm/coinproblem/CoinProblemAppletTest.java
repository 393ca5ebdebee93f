package nlvm.coinproblem;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MComponent;
import matti.shape.Item;

/** The coin puzzle as the program hosts it (600 x 444), coins dragged with the applet's own mouse events. */
class CoinProblemAppletTest {

	private CoinProblemApplet applet;
	private CoinProblemPanel board;

	@BeforeEach
	void open() throws Exception {
		applet = (CoinProblemApplet) nlvm.LessonHost.open("nlvm.coinproblem.CoinProblemApplet", "coinproblem", 600, 444);
		board = (CoinProblemPanel) field(applet, "scaleView");
	}

	@AfterEach
	void close() {
		nlvm.LessonHost.close(applet);
	}

	/** Drags a coin, by a point where no other coin lies over it, to a world point of the board. */
	void drag(CoinPan coin, double x, double y) throws Exception {
		IntPoint from = grip(coin).addXY(board.getLocation().xCoord, board.getLocation().yCoord), to = at(board, x, y);
		nlvm.LessonHost.drag(applet, from.xCoord, from.yCoord, from.xCoord + 5, from.yCoord + 5, to.xCoord, to.yCoord);
	}

	/** A board point whose topmost coin, as the board hit-tests a press, is this one. */
	IntPoint grip(CoinPan coin) {
		IntRect box = board.toScreenBox(coin.getBounds());
		for (int y = box.y + 1; y < box.y + box.height; y += 2)
			for (int x = box.x + 1; x < box.x + box.width; x += 2) {
				Vector2 at = board.toWorldPoint(new IntPoint(x, y));
				for (Enumeration<?> e = board.getItemList(); e.hasMoreElements();) {
					Item item = (Item) e.nextElement();
					if (item.isVisible() && item.isSelectable() && item.hitTest(at)) {
						if (item == coin)
							return new IntPoint(x, y);
						break;
					}
				}
			}
		throw new AssertionError("coin covered");
	}

	/** The counterfeit coin and a good one. */
	CoinPan[] pick() throws Exception {
		CoinPan fake = null, good = null;
		for (CoinPan coin : (CoinPan[]) field(board, "coins"))
			if (coin.getHeight() != 10)
				fake = coin;
			else
				good = coin;
		return new CoinPan[] { fake, good };
	}

	/** Fake on the left of the scale, a good coin on the right, Weigh, until the beam stops at its full tilt. */
	void weigh(CoinPan fake, CoinPan good) throws Exception {
		drag(fake, 160, 120);
		drag(good, 400, 120);
		click(applet, 205, 419); // Weigh Coins
		Beam beam = (Beam) field(field(board, "scale"), "beam");
		await(() -> Math.abs(beam.getTilt()) > 0.14);
		run(200);
	}

	String line(String name) throws Exception {
		return text((MComponent) field(field(applet, "messagePanel"), name));
	}

	@Test
	void aWeighingTipsTheScaleAndTheFakeOnBadIsCorrect() throws Exception {
		assertEquals("Here are 8 coins. One is counterfeit.", line("firstField"));
		assertEquals("Use the balance scale to find the counterfeit coin in 2 weighings.", line("thirdField"));
		CoinPan[] coins = pick();
		weigh(coins[0], coins[1]);
		assertEquals("Number of weighings: 1", field(board, "weighingsLabel"));
		// The lighter fake on the left rides higher than the good coin on the right.
		assertTrue(coins[0].getAnchor().y > coins[1].getAnchor().y + 10);

		drag(coins[1], 50, 200); // Good
		drag(coins[0], 50, 100); // Bad
		assertTrue((Boolean) field(board, "showCorrect"));
		assertFalse((Boolean) field(board, "showGuessing"));
	}

	@Test
	void aCoinTheFullBadRackRefusesGoesBackToItsRack() throws Exception {
		CoinPan[] coins = (CoinPan[]) field(board, "coins");
		CoinRack bank = (CoinRack) field(board, "bank"), good = (CoinRack) field(board, "leftPan");
		drag(coins[0], 50, 100); // Bad holds one coin
		drag(coins[1], 50, 200);
		drag(coins[2], 50, 200); // a stack of two on Good
		Vector2 from = coins[3].getAnchor(), top = coins[2].getAnchor();
		drag(coins[3], 50, 100); // a single coin from the bank
		drag(coins[1], 50, 100); // the Good stack as a group
		assertEquals(from.x, coins[3].getAnchor().x, 0.5);
		assertEquals(from.y, coins[3].getAnchor().y, 0.5);
		assertTrue(Arrays.asList((CoinPan[]) field(bank, "coins")).contains(coins[3]));
		assertEquals(top.y, coins[2].getAnchor().y, 0.5);
		assertEquals(Arrays.asList(coins[1], coins[2]), Arrays.asList((CoinPan[]) field(good, "coins")).subList(0, 2));
		drag(coins[3], 50, 200); // and it can be picked up again
		assertSame(good, coins[3].getStack());
	}

	@Test
	void twelveCoinsAskHeavyOrLightAndNewCoinSetStartsOver() throws Exception {
		click(applet, 340, 105); // 12 Coins
		assertEquals("Here are 12 coins. One is counterfeit.", line("firstField"));
		assertEquals(12, ((CoinPan[]) field(board, "coins")).length);
		CoinPan[] coins = pick();
		weigh(coins[0], coins[1]);
		drag(coins[0], 50, 100);
		assertTrue((Boolean) field(board, "askHeavyLight"));
		// The selector's outline and its Light and Heavy labels show in black on the white board.
		IntPoint a = at(board, 10, 45), b = at(board, 95, 10);
		int w = b.xCoord - a.xCoord, black = MColor.BLACK.toColor().getRGB();
		assertTrue(Arrays.stream(shot(applet).getRGB(a.xCoord, a.yCoord, w, b.yCoord - a.yCoord, null, 0, w))
				.filter(p -> p == black).count() > 100);
		// Light is the upper half of the selector, Heavy the lower.
		IntPoint choice = at(board, 50, coins[0].getHeight() < 10 ? 40 : 15);
		click(applet, choice.xCoord, choice.yCoord);
		assertTrue((Boolean) field(board, "showDirectionHint"));
		// The chosen half is filled yellow.
		assertTrue(pixels(applet, board, MColor.HIGHLIGHT_COLOR) > 800);

		click(applet, 395, 419); // New Coin Set
		assertEquals("Number of weighings: 0", field(board, "weighingsLabel"));
		for (CoinPan coin : (CoinPan[]) field(board, "coins"))
			assertSame(field(board, "bank"), coin.getStack());
	}
}
