/*
 * Draws two strings as a pair, placed by the wider of them; SequencePanel uses it to show a pair
 * of terms in one cell. The cell is first cleared in the foreground color unless transparent is
 * set.
 */
package nlvm.fibonacci;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;

public class LabelPair extends MComponent {

	String label;
	String value;
	MColor color = MColor.TEXT;
	boolean leftAligned = false;
	boolean rightAligned = false;
	boolean transparent = false;
	
	public LabelPair(MComponent parent, String label, String value) {
		super (parent);
		this.label = label;
		this.value = value;
	}

	public void setColor(MColor color) {
		this.color = color;
	}
	
	public void setLabelAndValue(String label, String value) {
		this.label = label;
		this.value = value;
		repaint();
	}
	
	public void paintContent(Painter g) {

		int xOffset = 0;
		int yOffset = 0;
		
		if (!transparent) {
			// clear graphics
			g.setColorTheme (getForegroundColor());
			g.fillRectBox(getBounds().setPosition(0,0));
		}

		if ( label == null || label.length() == 0
		|| value == null || value.length() == 0) return;
	
		int labelWidth = Math.max 
		(g.stringWidth(label), g.stringWidth(value));
		// Right alignment wins if both flags are set. A pair wider than the cell is clamped to x =
		// 0: width 60 and text 80 give 0 rather than -20.
		if (rightAligned) { 
			xOffset = Math.max(0,width - labelWidth);
		} else if (leftAligned) {
			xOffset = 0;
		} else {
			xOffset = Math.max(0, MathUtils.roundHalf(width - labelWidth));
		}
		yOffset = height/2 - g.pairHeight(label, value)/8;

		// draw stuff
		g.setColorTheme (color);
		g.drawLabelPair (new IntPoint (xOffset,yOffset),
		label, value);
	}
}
