/*
 * Hosts a CardShuffler panel with a Shuffle button below it and, to the button's right, a
 * card-count label and a spinner. Releasing the button starts one shuffle animation. Changing the
 * spinner sets the card count to twice its value, which restarts the shuffler and relabels the
 * count. createComponents builds the widgets, pushes the starting count of 6, and then lays
 * everything out.
 */
package nlvm.perfectshuffle;

import java.awt.Font;

import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.gui.widget.Spinner;
import matti.gui.widget.HitListener;

public class PerfectShuffleApplet extends MApplet implements ButtonListener, HitListener {
	private static final int margin = 5;
	private static final int controlHeight = 30;
	private static final int buttonWidth = 200;
	private static final int sliderWidth = 30;

	private CardShuffler shuffler;
	private Button shuffleButton;

	private int cardCount = 6;

	private MFont font = new MFont("Serif", Font.PLAIN, 16);
	private MTextField cardCountLabel;
	private Spinner cardSlider;

	public void buttonPressed(Pressable button) {}

	public void buttonReleased(Pressable button) {
		shuffler.performShuffle();
	}

	protected void createComponents() {
		shuffler = new CardShuffler(this);

		shuffleButton = new Button(this, "Shuffle");

		shuffleButton.addListener(this);

		cardCountLabel = new MTextField(this);
		cardCountLabel.setFont(font);

		// the spinner counts pairs of cards
		cardSlider = new Spinner(this);
		// Range 2 to 5 pairs gives card counts of 4 to 10, always even, as
		// CardShuffler.setCardCount requires.
		cardSlider.setRange(2,5);
		cardSlider.setValue(cardCount / 2);
		cardSlider.handleHit(this);

		setCardCount(cardCount);

		layoutControls();
	}

	protected void layoutControls() {
		int panelWidth = width - 2 * margin;
		// The three margins are above the panel, between panel and controls, and below the
		// controls.
		int panelHeight = height - 3 * margin - controlHeight;

		int top = margin;

		shuffler.setBounds2(margin, top, panelWidth, panelHeight);

		top += margin + panelHeight;

		int buttonX = (width - buttonWidth) / 2;

		shuffleButton.setBounds2(buttonX, top, buttonWidth, controlHeight);

		int labelX = buttonX + buttonWidth + margin;

		Painter painter = getPainter();

		painter.setFontSpec(font);

		// The width is measured for the count 10, the widest the spinner allows, so longer labels
		// still fit.
		int labelW = painter.stringWidth(format("Cards : {p0}", 10));

		cardCountLabel.setBounds2(labelX, top, labelW, controlHeight);
		cardSlider.setBounds2(labelX + labelW + margin, top, sliderWidth, controlHeight);
	}

	public void setCardCount(int count) {
		cardCount = count;

		// Once initialized, the shuffler clears its shuffle total and rebuilds its cards.
		shuffler.setCardCount(count);

		cardCountLabel.insertText("Cards: {p0}", count);

	}

	public void onHit(Spinner spinner) {
		// The check skips a rebuild when the count already matches, e.g. spinner 3 with cardCount
		// 6.
		if (spinner == cardSlider && cardCount != spinner.getValue() * 2) {
			setCardCount(spinner.getValue() * 2);
		}

	}

}
