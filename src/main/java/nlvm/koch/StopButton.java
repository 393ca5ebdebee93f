package nlvm.koch;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

/**
 * It does not call setSticky, unlike StartButton and PauseButton.
 */
public class StopButton extends Button {

	/*
	 * Draws a stop square on top of the normal button look; the square
	 * shifts while the button is pressed.
	 * @param g Graphics object associated with the button
	 */
	protected void paintContent(Painter g) {
		super.paintContent(g);
		g.setColorTheme(isPressable() ? MColor.ACTIVE : MColor.INACTIVE);
		// The square
		int shift = isPressed() ? 2 : 0;
		// The 20x20 square is centered in the 50x40 button: margins of 15 and 10.
		IntRect frame = new IntRect(15 + shift, 10 + shift, 20, 20);
		g.fillRectBox(frame);
		g.draw3DBorder(frame, true);
	}
	
	public StopButton(KochApplet appRef, int x, int y, int w, int h) {
		super(appRef);
		setBounds2(x, y, w, h);
	}
}
