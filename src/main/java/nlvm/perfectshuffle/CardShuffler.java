package nlvm.perfectshuffle;

import java.awt.Font;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MComponent;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Viewport;
import matti.gui.graphic.TextLabel;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.projection.Ticker;

public class CardShuffler extends Viewport implements TickListener {

	/** constants used to define phases of({@link nlvm.perfectshuffle.CardShuffler#goToPhase}) shuffle animation */
	public static final int PHASE_ROW = 1;
	public static final int PHASE_STAGGER = 2;
	public static final int PHASE_SPLIT = 3;
	public static final int PHASE_MERGE = 4;

	/** array of colors used for cards */
	private final static MColor cardColors[] = { MColor.PRIMARY, MColor.SECONDARY, MColor.TERTIARY, MColor.WARM.shaded(), MColor.COOL.shaded(), MColor.VIVID, MColor.MUTED, MColor.ACCENT, MColor.DEEP, MColor.FOREGROUND, };

	/** number of cards in array
	 * should always be even 
	 */
	private int cardCount = 6;

	/** array of card objects */
	private Card[] cards;

	/** horizontal distance between cards in "flat" mode */
	private double spacingX;
	/** vertical distance between cards in "flat" mode */
	private double spacingY;

	/** origin of the left stack of cards during {@link CardShuffler#PHASE_SPLIT} */
	private Vector2 leftOrigin;
	/** origin of the right stack of cards during {@link CardShuffler#PHASE_SPLIT} */
	private Vector2 rightOrigin;
	/** origin of the single row of cards during {@link CardShuffler#PHASE_ROW},{@link CardShuffler#PHASE_STAGGER},{@link CardShuffler#PHASE_MERGE} */
	private Vector2 centerOrigin;

	/** current animation phase */
	public int phase = PHASE_ROW;

	/** timer used to drive animation */
	private Ticker animator;

	/** maximum number of steps taken within a phase */
	private int speed;
	/** current step of phase */
	private int step;

	/** half deck array containing card objecs */
	private Card[] leftPile;
	/** other half deck array containing card objects */
	private Card[] rightPile;
	/** array of card objects being animated this phase */
	private Card[] currentCards;
	/** index of current last card to update on aggressive merge */
	private int mergeIndex = -1;

	/** label displaying current step in shuffling process */
	private TextLabel statusLabel;

	/** number of times the deck has been shuffled */
	private int shuffleCount = 0;

	/** progress from current {@link CardShuffler#phase} into the given phase.
	 * @param phase {@link CardShuffler#phase} constant to step to
	 * @param speed number of steps to move from current position
	 * to final position of cards within this phase */
	public void goToPhase(int phase, int speed) {
		this.phase = phase;
		this.speed = speed;

		// Every phase restarts its step count; onTick ends the phase once step passes speed.
		step = 0;

		switch (this.phase) {
			case PHASE_ROW :
				double halfWidth = getVisibleRect().getWidth() / 2 - spacingX;
				// With a 600-wide view and 6 cards, spacingX is 45, halfWidth 255 and stepX 85, so
				// centers run from x -210 to 215 while y falls by spacingY / cardCount per card.
				double stepX = (2 * halfWidth) / cardCount;
				double stepY = -spacingY / cardCount;
				double startX = -halfWidth + spacingX;
				double startY = spacingY / 2;
				for (int i = 0; i < cardCount; i++)
					currentCards[i].startMove(centerOrigin.offsetBy(startX + stepX * i, startY + stepY * i), this.speed);

				break;
			case PHASE_STAGGER :
				for (int i = 0; i < cardCount; i++) {
					currentCards[i].startMove(centerOrigin.offsetBy(2 * spacingX * (i - 1) / 4, -spacingY * i / 6), this.speed);
				}

				break;
			case PHASE_SPLIT :
				// The first half of the current order becomes leftPile and the second half
				// rightPile. Only cardCount / 2 iterations run, so cardCount must be even.
				for (int i = 0; i < cardCount / 2; i++) {
					currentCards[i].startMove(leftOrigin.offsetBy(spacingX * (i - 1) + 2 * (spacingX) / (cardCount), -spacingY * i / 4 - spacingY / cardCount),
						this.speed);
					leftPile[i] = currentCards[i];
					currentCards[i + cardCount / 2].startMove(rightOrigin.offsetBy(spacingX * (i - 1) - 2 * (spacingX) / (cardCount * cardCount), -spacingY * i / 4 - spacingY
						/ cardCount), this.speed);
					rightPile[i] = currentCards[i + cardCount / 2];
				}

				break;
			case PHASE_MERGE :
				this.speed = speed;
				// interleave the two piles
				for (int i = 0; i < cardCount / 2; i++) {
					// The left pile takes the even slots and the right pile the odd ones: 1 2 3 |
					// 4 5 6 becomes 1 4 2 5 3 6.
					currentCards[i * 2] = leftPile[i];
					currentCards[i * 2 + 1] = rightPile[i];
				}

				// In this phase updateCards moves only the card at mergeIndex, and onTick advances
				// it one card at a time.
				mergeIndex = 0;
				for (int i = 0; i < cardCount; i++) {
					currentCards[i].startMove(centerOrigin.offsetBy(spacingX * (i - 1) / 4, -spacingY * i / 6), this.speed);
				}

				break;
		}

		// A ticker that is already running is reused. onTick clears this field when the deck
		// returns to the row, so the next phase change starts a fresh one.
		if (animator == null) {
			animator = new Ticker(getApplet(), this, 40);
		}

	}

	/** sets up CardShuffler, computes spacing/size of cards based on visible width and card count */
	protected void performSetup() {
		// setCardCount removes all items before calling this, so the status label is added again
		// on every setup.
		addItem2(statusLabel);

		// base card separation on cardCount and visible width
		Rectangle2 area = getVisibleRect();

		// Width 600 with 6 cards gives 600 / 12 = 50, scaled to 45, which makes spacingY 85.5.
		spacingX = area.getWidth() / (cardCount * 2);
		if (cardCount == 4) {
			spacingX *= .7;
		}
		else if (cardCount == 6) {
			spacingX *= .9;
		}

		spacingY = spacingX * 1.9; // determines card dimensions as well
		// use spacingX/Y as card width/height
		Card.setCardSize(spacingX, spacingY);

		double halfHeight = area.getHeight() / 5;
		double halfWidth = area.getWidth() / 4;
		// determine origins for animation
		leftOrigin = new Vector2(-halfWidth, halfHeight);
		rightOrigin = new Vector2(+halfWidth, halfHeight);

		centerOrigin = new Vector2(0, -halfHeight);

		// Arrays are rebuilt for the new count. cardColors has ten entries, so cardCount above 10
		// would index past it.
		cards = new Card[cardCount];
		currentCards = new Card[cardCount];
		leftPile = new Card[cardCount / 2];
		rightPile = new Card[cardCount / 2];

		for (int i = 0; i < cardCount; i++) {
			cards[i] = new Card(this, centerOrigin, cardColors[i], "" + (i + 1));
			currentCards[i] = cards[i];
		}

		// Speed 1 puts the new cards into the row almost at once and starts the ticker.
		goToPhase(PHASE_ROW, 1);
	}

	/** update the step of the current card group(s) */
	private final void updateCards() {
		switch (phase) {
			case PHASE_MERGE :
				// Cards before mergeIndex have already reached their places and are not moved
				// again.
				currentCards[mergeIndex].setProgress(step);
				break;
			default :
				for (int i = 0; i < cardCount; i++) {
					currentCards[i].setProgress(step);
				}
		}

	}

	/** progresses throutgh phases of the shuffle animation */
	public void nextPhase() {
		// The cycle is ROW, STAGGER, SPLIT, MERGE and back to ROW. Merge gets 5 steps per card
		// because it moves cards one at a time.
		switch (phase) {
			case PHASE_ROW :
				goToPhase(PHASE_STAGGER, 10);
				break;
			case PHASE_STAGGER :
				goToPhase(PHASE_SPLIT, 10);
				break;
			case PHASE_SPLIT :
				goToPhase(PHASE_MERGE, 5);
				break;
			case PHASE_MERGE :
				goToPhase(PHASE_ROW, 10);
				break;
		}

	}

	/** change the card count, update application labels
	 * @param count number of cards to use, must be even
	 */
	public void setCardCount(int count) {
		// Odd counts are ignored. Before initialization only the count is stored, and
		// setupComponent uses it later.
		if (count % 2 == 0) {
			cardCount = count;
			if (isInitialized()) {
				shuffleCount = 0;
				statusLabel.setText("");
				removeAll();
				performSetup();
			}
		}
	}

	/** creates cards, sets card size, and sets up border/status label */
	public void setupComponent() {
		setBorder(Border.SUNKEN);

		statusLabel = new TextLabel();
		statusLabel.setFont(new MFont("Serif", Font.BOLD, 18));
		statusLabel.setBounds(0, 20, width, 20);

		performSetup();
	}

	/** shuffles the cards */
	public void performShuffle() {
		// Starts from STAGGER because the cards rest in the row. A call made mid-animation
		// restarts from the cards' current positions.
		shuffleCount++;
		goToPhase(PHASE_STAGGER, 10);
	}

	/** called by the timer; animates the cards and and update shuffle count on completion of animation
	 * @param event timer event
	 */
	public void onTick(TickEvent event) {
		// Step runs from 0 to speed inclusive, so a phase takes speed + 1 updates.
		if (step > speed) { // animation finished, process next step
			if (phase == PHASE_MERGE && mergeIndex < cardCount - 1) { // aggresive merge code
				step = 0; //update next step immediately
				mergeIndex++;
				// Inserting from the highest index down leaves the placed cards first, in index
				// order.
				for (int i = mergeIndex - 1; i >= 0; i--) {
					insertChildFirst(currentCards[i]);
				}
				return;
			}

			// The field is cleared before stopping so that goToPhase creates a new ticker next
			// time.
			if (phase == PHASE_ROW) { // deck is back to initial positions;
				showShuffleCount();
				TickEvent anim = animator;
				animator = null;
				anim.cancel();
			}
			else { // go onto next step
				nextPhase();
			}
		}
		else {
			// shuffling not yet done

			updateCards();
			// update card positions
			repaint();
			
			step++;
		}
	}

	/** displays number of times deck has been shuffled */
	private final void showShuffleCount() {
		// Nothing is shown before the first shuffle or after setCardCount resets the count.
		if (shuffleCount > 0) {
			statusLabel.setFormattedText("Number of shuffles: {p0}", shuffleCount);
			repaint();
		}
	}

	public CardShuffler(MApplet applet) {
		super(applet);
	}

	public CardShuffler(MComponent parent) {
		super(parent);
	}

}
