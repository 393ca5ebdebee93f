/*
 * Draws two strings as a pair through the painter's drawLabelPair, in the style color, placed
 * horizontally by the two alignment flags and vertically about the middle. Nothing is drawn unless
 * both strings are non-empty. setTexts repaints at once, while setStyle only takes effect on the
 * next paint.
 */
package brilara.gui;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;

public class TwoPartLabel extends MComponent {
	
	
	String leftText;
	String rightText;
	MColor style = MColor.BLACK;
	boolean leftAligned = false;
	boolean rightAligned = false;
	
	boolean laidOut = false;
	
	public void paintContent(Painter painter) {
		
		Object image = null;
		// While laidOut is false the whole component is first filled with the foreground color,
		// using its bounds moved to the origin.
		if(!laidOut) {
			painter.setColorTheme(getForegroundColor());
			IntRect component = getBounds();
			painter.fillRectBox(component.setPosition(0, 0));
		}
		if( (leftText == null || leftText.length() <= 0) || 
			(rightText == null || rightText.length() <= 0) ) return;
		// Placement uses the wider of the two strings. Example: widths 40 and 60 in a 100-wide
		// label give x = 40 right-aligned and round(40/2) = 20 centered; Math.max keeps x at 0
		// when the text is wider than the label. rightAligned wins when both flags are set.
		int width = Math.max(painter.stringWidth(leftText), painter.stringWidth(rightText));
		int x;
		if(rightAligned) {
			x = Math.max(0,this.width-width);
		} else if(leftAligned) {
			x = 0;
		} else { 
			x = Math.max(0,MathUtils.roundToInt((this.width-width)/2f));
		}
		// The baseline sits at mid-height, lifted by an eighth of the pair's height.
		int y =	this.height/2 - painter.pairHeight(leftText, rightText)/8;
		painter.setColorTheme(style);			
		IntPoint point = new IntPoint(x, y);
		painter.drawLabelPair(point, leftText, rightText);
	}
	public void setStyle(MColor style) {
		this.style = style;
	}
	public void setTexts(String leftText, String rightText) {
		this.leftText = leftText;
		this.rightText = rightText;
		repaint();
	}
	public TwoPartLabel(MComponent parent, String leftText, String rightText) {
		super(parent);
		this.leftText = leftText;
		this.rightText = rightText;
	}
}
