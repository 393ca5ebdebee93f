package matti.shape;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintListener;

/**
 * Anything a scene holds: it paints itself, has bounds and can be hit by a point in world
 * coordinates.
 */
public interface Item extends PaintListener
{
	public boolean hitTest(Vector2 point);
	public Rectangle2 getBounds();
	public boolean isSelectable();
	public void setStartColor(MColor color);
}
