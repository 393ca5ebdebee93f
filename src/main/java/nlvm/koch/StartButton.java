package nlvm.koch;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

/**
 * Sticky: it stays down after release, and KochApplet reads isPressed() to decide between starting
 * and pausing.
 */
public class StartButton extends Button {
	/*
	 * Draws a play triangle on top of the normal button look; the triangle
	 * shifts while the button is pressed.
	 * @param g Graphics object associated with the button
	 */
	protected void paintContent(Painter g) {
		super.paintContent(g);
		int shift = isPressed() ? 2 : 0;
		// A right-pointing triangle 40 wide and 30 tall, moved 2 pixels down-right while pressed.
		int[] xPoints = { 35 + shift, 75 + shift, 35 + shift };
		int[] yPoints = { 8 + shift, 23 + shift, 38 + shift };
		IntPolygon arrow = new IntPolygon(xPoints, yPoints, 3);
		// Shadow rim
		g.setColorTheme(MColor.SHADOW);
		// The shadow goes down-right and the highlight up-left. The main triangle is painted last
		// so it covers their middle.
		g.fillIntPolygon(arrow.offsetBy(new IntPoint(1, 1)));
		g.setColorTheme(MColor.HIGHLIGHT);
		g.fillIntPolygon(arrow.offsetBy(new IntPoint(-1, -1))); // Brighter
		// Actual button
		g.setColorTheme(isPressable() ? MColor.ACTIVE : MColor.INACTIVE);
		g.fillIntPolygon(arrow);
	}
	
	public StartButton(KochApplet appRef, int x, int y, int w, int h) {
		super(appRef);
		setBounds2(x, y, w, h);
		setSticky(true);
	}
}
