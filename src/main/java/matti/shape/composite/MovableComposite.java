/*
 * Group of Movable items that moves as one. Its anchor is the centroid of the children's anchors,
 * and move shifts every child by the same offset. The movable flag is only reported, and move does
 * not check it.
 */
package matti.shape.composite;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.Vector2;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Movable;

public class MovableComposite extends Composite implements Movable
{
	//- Data -----------------------------------------------------------------

	private boolean movable = true;

	//- Queries --------------------------------------------------------------

    
	public boolean add(Item item)
	{
		// Nested MovableComposites are refused here, and Composite.add then applies its own
		// checks.
		if(!(item instanceof MovableComposite) &&
				item instanceof Movable)
		{
			return super.add(item);
		}
		return false;
	}

	/** True if the item is movable. */

	public boolean isMovable()
	{
		return movable;
	}
    
	//- Editing --------------------------------------------------------------
    
	public void setMovable(boolean movable)
	{
		this.movable = movable;
	}
    
	/** Returns the shape's anchor. */

	public Vector2 getAnchor()
	{
		Vector2[] anchors = new Vector2[size()];
		int i = 0;
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			anchors[i++] = ((Movable)e.nextElement()).getAnchor();
		}
		return Geometry.centroid(anchors, i);
	}

	/** Moves the group. */

	public void move(Vector2 to)
	{
		// Delta is taken once, before any child moves, because getAnchor is recomputed from the
		// children. Moving the anchor from (10,10) to (15,10) moves each child by (5,0).
		Vector2 delta = to.minus(getAnchor());
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			Movable connection = (Movable)e.nextElement();
			connection.move(connection.getAnchor().plus(delta));
		}
	}

	//- Creating -------------------------------------------------------------
    
	public MovableComposite(Model model)
	{
		super(model);
	}
}
