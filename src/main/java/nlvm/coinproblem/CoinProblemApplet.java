/*
 * Runs a counterfeit-coin puzzle in a 600 by 444 applet with a message panel, four grouped check
 * boxes that pick the variant, a CoinProblemPanel holding the scale, and two action buttons.
 * Choosing a variant sets coinCount, weighings and the lighterFake, mayBeHeavier and challenge
 * flags. resetScale then passes these to the panel and rewrites the problem text. Weigh Coins
 * starts a timer of 100 and advances the panel. finishWeighing restarts the timer and makes Weigh
 * Coins available again, and onTick cancels the timer once the panel reports its scale full.
 */
package nlvm.coinproblem;

import matti.gui.MApplet;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.projection.TickEvent;
import matti.projection.TickListener;

public class CoinProblemApplet extends MApplet implements ButtonListener, TickListener, CheckListener {

	private CoinProblemPanel scaleView;

	private CoinFormPanel messagePanel;

	private Button weighButton;
	private Button newSetButton;

	private IconCheckBox coins8Button;
	private IconCheckBox coins9Button;
	private IconCheckBox coins12Button;
	private IconCheckBox challengeButton;

	private TickEvent animationTimer = null;
	/**
	 * The defaults match the 8 Coins box, which initComponents checks.
	 */
	private int coinCount = 8;
	private int weighings = 2;
	private boolean lighterFake = true;
	private boolean mayBeHeavier = false;
	private boolean challenge = false;

	public CoinProblemApplet() {
		super();
		setSize(600,444);
	}

	public void buttonPressed(Pressable p) {
	}

	public void buttonReleased(Pressable p) {
		if (p == weighButton) {
			startWeighing();
		} else if (p == newSetButton) {
			resetScale();
		}
	}

	protected void initComponents() {
		int x = 5;
		int y = 5;
		int w = getWidth() - 10;
		int h = 80;
		messagePanel = new CoinFormPanel(this);
		messagePanel.setBounds2(x, y, w, h);

		// The check boxes are 130 wide with 10 between them, so their left edges fall at 40, 180,
		// 320 and 460 and the last ends at 590.
		int buttonY = y + h + 5;
		int buttonX = 40;
		int bw = 130;
		int bh = 30;
		int space2 = 10;
		coins8Button = new IconCheckBox(this, "8 Coins");
		coins8Button.addIconListener(this);
		coins8Button.setBounds2(buttonX, buttonY, bw, bh);
		coins8Button.setChecked(true);
		buttonX += bw + space2;

		coins9Button = new IconCheckBox(this, "9 Coins");
		coins9Button.addIconListener(this);
		coins9Button.setBounds2(buttonX, buttonY, bw, bh);
		buttonX += bw + space2;

		coins12Button = new IconCheckBox(this, "12 Coins");
		coins12Button.addIconListener(this);
		coins12Button.setBounds2(buttonX, buttonY, bw, bh);
		buttonX += bw + space2;

		challengeButton = new IconCheckBox(this, "Challenge");
		challengeButton.addIconListener(this);
		challengeButton.setBounds2(buttonX, buttonY, bw, bh);

		ButtonGroup group = new ButtonGroup();
		group.addMember(coins8Button);
		group.addMember(coins9Button);
		group.addMember(coins12Button);
		group.addMember(challengeButton);

		int scaleY = buttonY + bh + 5;

		int scaleW = w;
		int scaleH = 270;
		int minAmount = 600;
		scaleView = new CoinProblemPanel(this, minAmount);
		scaleView.setBounds2(x, scaleY, scaleW, scaleH);

		int actionY = scaleY + scaleH;
		int actionX = 50;
		int actionW = 140;
		int actionH = 30;
		// Centres the two 140-wide buttons with 50 between them: at a width of 600, bk is 135 and
		// the second button starts at 325. bm centres them vertically below the scale, which ends
		// at 395, giving 404 for a height of 444.
		int bk = (width - (2 * actionW + actionX)) / 2;
		int bm = actionY + (getHeight() - actionY - actionH) / 2;
		weighButton = new Button(this, "Weigh Coins");
		weighButton.setBounds2(bk, bm, actionW, actionH);
		// Weigh Coins stays unavailable until finishWeighing enables it.
		weighButton.setAvailable(false);
		weighButton.addListener(this);

		bk += actionW + actionX;
		newSetButton = new Button(this, "New Coin Set");
		newSetButton.setBounds2(bk, bm, actionW, actionH);
		newSetButton.addListener(this);
		
		// Runs last because resetScale uses both scaleView and weighButton, which must exist by
		// then.
		resetScale();
	}

	protected void onStart() {
		showProblemText();
	}

	public void checkChanged(IconCheckBox b) {
		// Variants: 8 coins in 2 weighings with a lighter fake, 9 in 2 with a heavier fake, 12 in
		// 4 where the fake may be either, and the challenge with 12 in 3.
		if (b == coins8Button) {
			coinCount = 8;
			weighings = 2;
			lighterFake = true;
			mayBeHeavier = false;
			challenge = false;
		} else if (b == coins9Button) {
			coinCount = 9;
			weighings = 2;
			lighterFake = false;
			mayBeHeavier = false;
			challenge = false;
		} else if (b == coins12Button) {
			coinCount = 12;
			weighings = 4;
			lighterFake = false;
			mayBeHeavier = true;
			challenge = false;
		} else if (b == challengeButton) {
			coinCount = 12;
			weighings = 3;
			lighterFake = false;
			mayBeHeavier = true;
			challenge = true;
		}
		resetScale();
	}

	/**
	 * Before the applet has started, the board is only cleared and configured; resetGame and the
	 * text update wait until isStarted is true.
	 */
	private final void resetScale() {
		scaleView.clearBoard();
		scaleView.configure(coinCount, weighings, lighterFake, mayBeHeavier, challenge);
		if (isStarted()) {
			scaleView.resetGame();
		}
		scaleView.repaint();
		weighButton.setAvailable(false);
		if (isStarted()) {
			showProblemText();
		}
	}

	public void finishWeighing() {
		animationTimer = startTimer(this, 100);
		scaleView.redrawScale();
		weighButton.setAvailable(true);
	}

	public void onTick(TickEvent event) {
		// Only the timer from the latest startWeighing or finishWeighing is matched; it is
		// cancelled once the panel reports isScaleFull.
		if (event == animationTimer) {
			if (scaleView.isScaleFull()) {
	 			animationTimer.cancel();
			}
		}
	}

	/**
	 * Builds three lines: the coin-count line, a line on the fake's weight in which mayBeHeavier
	 * takes precedence over lighterFake, and the weighing-count line.
	 */
	private final void showProblemText() {
		String properties = "";
		String ctext = "Here are {p0} coins. One is counterfeit.";
		if (challenge) {
			ctext = "Special Challenge! Here are {p0} coins. One is counterfeit.";
		}
		String str = format(ctext, coinCount);
		if (mayBeHeavier) {
			ctext = "The counterfeit coin may be either lighter or heavier than the good coins.";
		} else if (lighterFake) {
			ctext = "The counterfeit coin is lighter than the good coins.";
		} else {
			ctext = "The counterfeit coin is heavier than the good coins.";
		}
		String fakeText = translate(ctext);
		if (challenge) {
			ctext = "Use the balance scale to find the counterfeit coin in only {p0} weighings.";
		} else {
			ctext = "Use the balance scale to find the counterfeit coin in {p0} weighings.";
		}
		ctext = format(ctext, weighings);
		messagePanel.setTexts(str, fakeText, ctext);
	}

	public void startWeighing() {
		// Weigh Coins is disabled while the panel advances; finishWeighing makes it available
		// again.
		animationTimer = startTimer(this, 100);
		scaleView.advanceWeighing();
		weighButton.setAvailable(false);
	}

}
