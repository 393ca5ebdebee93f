/*
 * Paintable marker that fills a dot at a fixed point and draws that point's coordinates, rounded
 * to one decimal, beside it. The text is centered horizontally on the point and shifted half a
 * line in y. The text offset and the dot radius are scaled by the painter's getWorldMaxY value.
 */
package matti.plot.widget;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.MathUtils;

/** Floating text label which shows the 2D coordinates of a point. */
public class CoordinateLabel extends PaintableItem{
	Vector2 position;
	String text;
	
	public void paint(Painter paint){
		paint.setColorTheme(MColor.PLAIN_STYLE);
		double worldSize = paint.getWorldMaxY();
		
		double ty = position.y + 0.5 * paint.getLineHeight() * worldSize,
			   tx = position.x - 0.5 * paint.stringWidth(text) * worldSize;
		paint.drawTextAt(text, new Vector2(tx, ty));
		paint.fillCircle(new Circle(position, 4.0*worldSize));
	}
	
	public CoordinateLabel(Vector2 position){
		this.position = position;
		// The text is built once here, so later changes to position's fields do not update the
		// label.
		this.text = (new StringBuffer()).
					append("(").
					append(MathUtils.formatDecimals(position.x, 1)).
					append(",").
					append(MathUtils.formatDecimals(position.y, 1))
					.append(")")
					.toString();
	}
}
