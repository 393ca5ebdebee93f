package nlvm.perfectshuffle;

import java.awt.Font;

import matti.geometry.IntRect;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.PaintListener;
import matti.gui.Painter;
import matti.gui.Viewport;

public class Card extends Rectangle2 implements PaintListener{
	private static final MColor outlineColor = MColor.INK; // FOREGROUND is white here: card 10 and the numbers vanished
	/**
	 * These defaults hold until setCardSize is called; only cards built afterwards pick up new
	 * values.
	 */
	private static double cardWidth = 2, cardHeight = 1;
	private static MFont labelFont = new MFont("Serif", Font.BOLD, 16);
	private static int labelWidth, labelHeight;

	private Viewport shuffler;
	private boolean faceUp = true;
	private MColor color = MColor.ACCENT;
	private String label;
	/** initial position of this card during animation */
	private Vector2 position, target;
	/** number of steps to move from current position to {@link nlvm.perfectshuffle.Card#target} */
	private int steps;
	/** amount to increment X value of card on each step of animation */
	private double stepX;
	/** like {@link nlvm.perfectshuffle.Card#stepX} but for Y value */
	private double stepY;

	public void paint(Painter g) {
		g.setColorTheme(color);
		IntRect bounds = shuffler.toScreenBox(this);
		
		// The fill is inset one pixel so the outline drawn next stays visible.
		g.fillRectXYWH(bounds.x+1,bounds.y+1,bounds.width-2, bounds.height-2);
		
		g.setColorTheme(outlineColor);

		g.drawRectWorld(this);

		if (label != null) {
			g.setFontSpec(labelFont);

			// Measured once, on the first paint of a labelled card, and shared by all cards; zero
			// means not measured yet.
			if (labelWidth == 0) {
				labelWidth = 3 * g.stringWidth("8");
				labelHeight = (int)(1.5 * g.getLineHeight());
			}

			IntRect labelBox = new IntRect(bounds.x + 2, bounds.y + 2, labelWidth, labelHeight);
			g.setColorTheme(MColor.LIGHT);

			g.fillRectBox(labelBox);

			g.setColorTheme(outlineColor);
			g.drawRectBox(labelBox);

			g.drawCenteredText(label, labelBox);
		}		
	}

	public boolean isVisible() {
		return faceUp;
	}

	/** moves the card towards it destination using linear interpolation
	 * @param progress number of steps to move from the X/Y values held when {@link #startMove} was called
	 */
	public void setProgress(int progress) {
		// Progress counts from the position saved by startMove: moving from x 0 to 100 in 10
		// steps, progress 4 puts the center at x 40. Values past steps are ignored, so the card
		// stays where it was last set.
		if (progress <= steps) {
			double dx = progress * stepX;
			double dy = progress * stepY;

			setCenter(position.offsetBy(dx,dy));
		}
	}

	public void setFillColor(MColor color) {
		this.color = color;
	}

	/** set card size of all cards to specified values; only affects new Card objects
	 * @param height card height to use
	 * @param width card width to use
	 */	
	public static void setCardSize(double height,double width) {
		cardHeight=height;
		cardWidth=width;
	}

	/** shows or hides this card
	 * @param visible specifies visibility of card
	 */
	public void setEnabled(boolean visible) {
		faceUp = visible;
	}

	/** Moves this card to the given position in no more than numFrames
	 * discrete steps. The amount of each step is computed by
	 * (targetX-initialX)/numFrames; setProgress can use this
	 * value to set the rectangle to different locations
	 * @param target destination to move card
	 * @param numFrames number of of steps to get to this destination
	 */
	public void startMove(Vector2 target, int numFrames) {

		// The current center is the start point, so a move begun mid-animation continues from
		// wherever the card is.
		this.position = getCenter();
		steps = numFrames;

		this.target = target;
		// numFrames must be positive.
		stepX=(this.target.x-position.x)/steps;
		stepY=(this.target.y-position.y)/steps;
	}

	public Card(Viewport shuffler, Vector2 start, MColor c, String label) {
		// Size is read from the static fields now, and the card adds itself to the viewport, so
		// callers need not add it.
		super(new Rectangle2(start,cardHeight,cardWidth));
		this.shuffler=shuffler;
		this.color = c;
		this.label = label;
		shuffler.addItem2(this);

	}
}
