package nlvm.coinproblem;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.shape.Item;

/** The coin puzzle as the program hosts it (600 x 444), coins dragged with the applet's own mouse events. */
class CoinProblemAppletTest {

	private Frame frame;
	private CoinProblemApplet applet;
	private CoinProblemPanel board;

	@BeforeEach
	void open() throws Exception {
		MApplet created = (MApplet) (Applet) Class.forName("nlvm.coinproblem.CoinProblemApplet")
				.getDeclaredConstructor().newInstance();
		String app = new File("app").getAbsolutePath();
		created.setCodeBaseUrl("file:" + app + "/classes/");
		created.setResourceUrl("file:" + app + "/resources/coinproblem/");
		frame = new Frame();
		frame.add(created);
		created.setBounds(0, 0, 600, 444);
		frame.addNotify();
		created.setAppletMode(false);
		created.init();
		applet = (CoinProblemApplet) created;
		board = (CoinProblemPanel) get(applet, "scaleView");
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	void mouse(int id, IntPoint p) {
		applet.handleEvent(new Event(applet, 0L, id, p.xCoord, p.yCoord, 0, 0));
	}

	/** Where the board shows a world point, in applet pixels. */
	IntPoint screen(Vector2 world) {
		return board.toScreenPoint(world).addXY(board.getLocation().xCoord, board.getLocation().yCoord);
	}

	/** Drags a coin, by a point where no other coin lies over it, to a world point of the board. */
	void drag(CoinPan coin, double x, double y) {
		IntPoint from = grip(coin).addXY(board.getLocation().xCoord, board.getLocation().yCoord), to = screen(new Vector2(x, y));
		mouse(Event.MOUSE_DOWN, from);
		mouse(Event.MOUSE_DRAG, from.addXY(5, 5));
		mouse(Event.MOUSE_DRAG, to);
		mouse(Event.MOUSE_UP, to);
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

	void click(int x, int y) {
		mouse(Event.MOUSE_DOWN, new IntPoint(x, y));
		mouse(Event.MOUSE_UP, new IntPoint(x, y));
	}

	/** The counterfeit coin and a good one. */
	CoinPan[] pick() throws Exception {
		CoinPan fake = null, good = null;
		for (CoinPan coin : (CoinPan[]) get(board, "coins"))
			if (coin.getHeight() != 10)
				fake = coin;
			else
				good = coin;
		return new CoinPan[] { fake, good };
	}

	/** Fake on the left of the scale, a good coin on the right, Weigh, until the beam stops. */
	void weigh(CoinPan fake, CoinPan good) throws Exception {
		drag(fake, 160, 120);
		drag(good, 400, 120);
		click(205, 419); // Weigh Coins
		for (int i = 0; i < 60 && !(Boolean) get(get(board, "scale"), "settled"); i++)
			Thread.sleep(50);
	}

	String line(String field) throws Exception {
		MTextField text = (MTextField) get(get(applet, "messagePanel"), field);
		Field content = MTextField.class.getDeclaredField("content");
		content.setAccessible(true);
		return ((matti.gui.graphic.TextLabel) content.get(text)).getText();
	}

	@Test
	void aWeighingTipsTheScaleAndTheFakeOnBadIsCorrect() throws Exception {
		assertEquals("Here are 8 coins. One is counterfeit.", line("firstField"));
		assertEquals("Use the balance scale to find the counterfeit coin in 2 weighings.", line("thirdField"));
		CoinPan[] coins = pick();
		weigh(coins[0], coins[1]);
		assertEquals("Number of weighings: 1", get(board, "weighingsLabel"));
		// The lighter fake on the left rides higher than the good coin on the right.
		assertTrue(coins[0].getAnchor2().y > coins[1].getAnchor2().y + 10);

		drag(coins[1], 50, 200); // Good
		drag(coins[0], 50, 100); // Bad
		assertTrue((Boolean) get(board, "showCorrect"));
		assertFalse((Boolean) get(board, "showGuessing"));
	}

	@Test
	void twelveCoinsAskHeavyOrLightAndNewCoinSetStartsOver() throws Exception {
		click(340, 105); // 12 Coins
		assertEquals("Here are 12 coins. One is counterfeit.", line("firstField"));
		assertEquals(12, ((CoinPan[]) get(board, "coins")).length);
		CoinPan[] coins = pick();
		weigh(coins[0], coins[1]);
		drag(coins[0], 50, 100);
		assertTrue((Boolean) get(board, "askHeavyLight"));
		// Light is the upper half of the selector, Heavy the lower.
		IntPoint choice = screen(new Vector2(50, coins[0].getHeight() < 10 ? 40 : 15));
		click(choice.xCoord, choice.yCoord);
		assertTrue((Boolean) get(board, "showDirectionHint"));

		click(395, 419); // New Coin Set
		assertEquals("Number of weighings: 0", get(board, "weighingsLabel"));
		for (CoinPan coin : (CoinPan[]) get(board, "coins"))
			assertSame(get(board, "bank"), coin.getStack());
	}
}
