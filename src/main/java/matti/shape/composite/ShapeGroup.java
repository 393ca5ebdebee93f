package matti.shape.composite;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.Vector2;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Selectable;

public class ShapeGroup extends Composite implements Selectable
{
	//- Data -----------------------------------------------------------------

	private boolean hittable = true;

	//- Queries --------------------------------------------------------------

	public boolean add(Item item)
	{
		if(!(item instanceof ShapeGroup) &&
				item instanceof Selectable)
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
   
	/** Returns the shape's position. */

	public Vector2 getPosition()
	{
		// The array is sized to the child count, and i is passed to centroid as the number of
		// filled entries.
		Vector2[] points = new Vector2[size()];
		int i = 0;
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			// Every child is cast to Selectable.
			points[i++] = ((Selectable)e.nextElement()).getPosition();
		}
		return Geometry.centroid(points, i);
	}
    
	//- Editing --------------------------------------------------------------
    
	public void rotate(Vector2 anchor, double angle)
	{
		// All children turn about the same anchor, so the group rotates as one piece.
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			((Selectable)e.nextElement()).rotate(anchor, angle);
		}
	}

	/** 
	 * Returns a vertex near a given point, or null if no vertex found.
	 * The vertex search is performed for elements of the group. The
	 * elements themselves may search for vertices in subelements.
	 */

	public Vector2 findVertex(Vector2 point)
	{
		// Walks the scene's items in scene order and picks only this group's members.
		for(Enumeration e = getScene().getItemList(); e.hasMoreElements(); )
		{
			Item item = (Item)e.nextElement();
			if(item instanceof Selectable)
			{
				Selectable selectable = (Selectable)item;
				if(contains(selectable) && selectable.hitTest(point))
				{
					// The first member that is hit decides the result, even when its vertex search
					// returns null; later members are not tried.
					return selectable.findVertex(point);
				}
			}
		}
		return null;
	}

	//- Creating -------------------------------------------------------------
    
	public ShapeGroup(Model model)
	{
		super(model);
	}
}
