package matti.shape.composite;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Movable;
import matti.shape.Selectable;
import matti.layout.MovableNode;

/**
 * A group of figures that are moved, rotated and styled together.
 */

public class StyledGroup extends Composite implements MovableNode
{
	//- Data -----------------------------------------------------------------

	private boolean hittable = true;
	private boolean movable = true;

	//- Queries --------------------------------------------------------------

	public boolean add(Item item)
	{
		// Only Figures are admitted, which the Figure casts in the other methods rely on.
		if(item instanceof Figure)
		{
			return super.add(item);
		}
		return false;
	}

	/** True if the item is hittable. */

	public boolean isHittable()
	{
		return hittable;
	}
   
	/** True if the item is movable. */

	public boolean isMovable()
	{
		return movable;
	}
	
	//- Editing --------------------------------------------------------------

	public void setFixed(boolean fixed)
	{
		// Forwards the flag to every figure, where it toggles the dot grid.
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			((Figure)e.nextElement()).setFixed(fixed);
		}
	}

	public void setMovable(boolean movable)
	{
		this.movable = movable;
	}

	/** Returns the end color. */

	public MColor getEndColor()
	{
		// The group always reports CENTER for both colours, whatever its figures hold.
		return MColor.CENTER;
	}

	/** Returns the start color. */

	public MColor getStartColor()
	{
		return MColor.CENTER;
	}
    
	/** Returns the shape's anchor. */

	public Vector2 getAnchor()
	{
		// The group anchor is the centroid of the figures' anchors, each of which is that figure's
		// centroid.
		Vector2[] points = new Vector2[size()];
		int i = 0;
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			points[i++] = ((Figure)e.nextElement()).getAnchor();
		}
		return Geometry.centroid(points, i);
	}
    
	/** Returns the shape's position. */

	public Vector2 getPosition()
	{
		return getAnchor();
	}
    
	/** Moves the shape. */

	public void move(Vector2 to)
	{
		// delta is computed once before the loop, because moving children changes getAnchor.
		Vector2 delta = to.minus(getAnchor());
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			Movable connection = (Movable)e.nextElement();
			// Each child's anchor is shifted by the same delta, so the figures keep their relative
			// layout.
			connection.move(connection.getAnchor().plus(delta));
		}
	}

	/** Rotates the shape. */
    
	public void rotate(Vector2 anchor, double angle)
	{
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			((Selectable)e.nextElement()).rotate(anchor, angle);
		}
	}

	/** Sets the end color of all figures. */

	public void setEndColor(MColor style)
	{
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			((Figure)e.nextElement()).setEndColor(style);
		}
	}

	/** Sets the start color of all figures. */

	public void setStartColor(MColor style)
	{
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			((Figure)e.nextElement()).setStartColor(style);
		}
	}

	/** 
	 * Returns a vertex near a given point, or null if no vertex found.
	 * The vertex search is performed for elements of the group. The
	 * elements themselves may search for vertices in subelements.
	 */

	public Vector2 findVertex(Vector2 point)
	{
		// Walks the scene's items in scene order and considers only figures in this group.
		for(Enumeration e = getScene().getItemList(); e.hasMoreElements(); )
		{
			Item item = (Item)e.nextElement();
			if(item instanceof Figure)
			{
				Figure figure = (Figure)item;
				if(contains(figure) && figure.hitTest(point))
				{
					// The first figure that is hit decides the result, even when its vertex search
					// returns null.
					return figure.findVertex(point);
				}
			}
		}
		return null;
	}

	//- Creating -------------------------------------------------------------

	public StyledGroup(Model model)
	{
		super(model);
	}
}
