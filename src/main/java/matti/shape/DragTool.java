/*
 * Drags a Movable target with the pointer: begin records the offset from the pointer to the
 * target's anchor, and dragTo places the anchor at the pointer plus that offset. When constrained,
 * the default, dragTo then shifts the target back inside the host's visible area. begin must run
 * before dragTo, since dragStart is set only there.
 */
package matti.shape;

import matti.geometry.IntRect;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.Border;

public class DragTool extends Tool
{
	//- Data -----------------------------------------------------------------

	private boolean constrained = true;
	private Vector2 dragStart;

	//- Manipulating ---------------------------------------------------------

	public void begin(Vector2 point)
	{
		// Keeping this offset stops the anchor from jumping under the pointer.
		dragStart = ((Movable)getTarget()).getAnchor().minus(point);
	}

	public void end(Vector2 point)
	{
	}

	/** Sets a flag that restricts drag inside the scene extent. */

	public void setConstrained(boolean flag)
	{
		constrained = flag;
	}

	/** Allows only Movables to be added. */

	public void addItem(Item item)
	{
		if(item instanceof Movable)
		{
			super.addItem(item);
		}
	}
    
	/**
	 * Moves the target with the pointer. When constrained, the target is
	 * kept inside the host's client area.
	 */

	public void dragTo(Vector2 point)
	{
		final int margin = 1;
		Vector2 p = point.plus(dragStart);
		Movable movable = (Movable)getTarget();
		movable.move(p);
		if(constrained)
		{
			Rectangle2 bounds = movable.getBounds();
			Scene host = getHost();
			IntRect area = host.getScrollBounds();
			Border border = host.getBorder();
			area.x = border.getLeft() + margin;
			area.y = border.getTop() + margin;
			// Width 200 with left and right borders of 2 gives x = 3 and width 200 - 7 = 193, so
			// the area spans 3 to 196 in screen units.
			area.width = area.width - (border.getLeft() + border.getRight() + 2*margin + 1);
			area.height = area.height - (border.getTop() + border.getBottom() + 2*margin + 1);
			Rectangle2 areaW = host.toWorldRect(area);
			Vector2 delta = new Vector2(0, 0);
			// The minimum side is checked first, so it wins when the target overhangs both sides.
			if(bounds.getMinX() < areaW.getMinX())
			{
				delta.x = areaW.getMinX() - bounds.getMinX();
			}
			else if(bounds.getMaxX() > areaW.getMaxX())
			{
				delta.x = areaW.getMaxX() - bounds.getMaxX();
			}

			if(bounds.getMinY() < areaW.getMinY())
			{
				delta.y = areaW.getMinY() - bounds.getMinY();
			}
			else if(bounds.getMaxY() > areaW.getMaxY())
			{
				delta.y = areaW.getMaxY() - bounds.getMaxY();
			}
	
			movable.move(p.plus(delta));
		}
	}
	
	//- Creating -------------------------------------------------------------

    
	public DragTool(Scene scene, Movable movable)
	{
		super(scene, movable);
	}
}
