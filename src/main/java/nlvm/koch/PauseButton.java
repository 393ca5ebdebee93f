package nlvm.koch;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

/**
 * Sticky; KochApplet sets its selected state to match the pause flag.
 */
public class PauseButton extends Button {
	/*
	 * Draws two pause bars on top of the normal button look; the bars shift
	 * while the button is pressed.
	 * @param g Graphics object associated with the button
	 */
	protected void paintContent(Painter g) {
		super.paintContent(g);
		// The two bars
		int shift = isPressed() ? 2 : 0;
		// Two 8x20 bars with a 4-pixel gap between them (x 25 to 29).
		IntRect[] frames = { 
				new IntRect((17) + shift, 10 + shift, 8, 20), // Left
				new IntRect((29) + shift, 10 + shift, 8, 20) // Right
		};
		for (int i = 0; i < frames.length; i++) {
			g.setColorTheme(isPressable() ? MColor.ACTIVE : MColor.INACTIVE);
			g.fillRectBox(frames[i]);
			g.draw3DBorder(frames[i], true);
		}
	}
	
	public PauseButton(KochApplet appRef, int x, int y, int w, int h) {
		super(appRef);
		setBounds2(x, y, w, h);
		setSticky(true);
	}
}
