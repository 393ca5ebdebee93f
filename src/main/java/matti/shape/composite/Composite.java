package matti.shape.composite;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;
import matti.shape.Item;
import matti.shape.Scene;
import matti.shape.Shape;

/**
 * Compound item for reshaping several items simultaneously.
 */

public class Composite extends Shape
{
	//- Data -----------------------------------------------------------------

	private ObjectList children;

	//- Queries --------------------------------------------------------------

	/**
	 * Adds the item unless it is a composite or another composite
	 * already contains it.
	 */

	public boolean add(Item item)
	{
		// No nesting: a composite never becomes a child.
		if(item instanceof Composite)
		{
			return false;
		}
		// An item may belong to at most one composite, so every composite registered in the scene
		// except this one is checked.
		for(Enumeration e = getScene().getComposites(); e.hasMoreElements(); )
		{
			Composite composite = (Composite)e.nextElement();
			if(composite != this && composite.contains(item))
			{
				return false;
			}
		}
		// ObjectList.tryAdd has the final say, and its result is returned. An added item already in
		// the scene comes to the front, so a group sits right behind its members (the shape savers
		// write a group before its members on that basis).
		if(!children.tryAdd(item))
			return false;
		getScene().addChild(item);
		return true;
	}

	/**
	 * Returns true if any child is hit.
	 */

	public boolean hitTest(Vector2 point)
	{
		for(Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			if(((Item)e.nextElement()).hitTest(point))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if the item is a child of this composite.
	 */

	public boolean contains(Item child)
	{
		for(Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			// Membership uses identity, not equals.
			if(child == e.nextElement())
			{
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Empty, since a Composite does not have a visual appearance.
	 */

	public void paint(Painter painter)
	{
	}
    
	public ObjectList getChildren()
	{
		return children;
	}
    
	/**
	 * Returns the union of the children's bounds.
	 */

	public Rectangle2 getBounds()
	{
		Rectangle2 result = null;
		// The first child's bounds are taken as is, and the rest are unioned in.
		for(Enumeration e = childEnumeration(); e.hasMoreElements(); )
		{
			Rectangle2 bounds = ((Item)e.nextElement()).getBounds();
			if(result == null)
			{
				result = bounds;
			}
			else
			{
				result = Geometry.union(bounds, result);
			}
		}
		// An empty composite reports a zero-size rectangle at the origin instead of null.
		return result == null ? new Rectangle2(new Vector2(0, 0), 0, 0) : result;
	}
    
	/** Returns the number of children. */

	public int size()
	{
		return children.size();
	}

	/**
	 * Returns the child with the given index.
	 */

	public Item getChild(int index)
	{
		return (Item)children.elementAt(index);
	}
    
	/**
	 * Returns the child at the given point, or null if no such child was found.
	 */

	public Item childAt(Vector2 point)
	{
		// Children are tested in list order, so an earlier child wins where children overlap.
		for(Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			Item item = (Item)e.nextElement();

			if(item.hitTest(point))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Creates an enumeration over the children.
	 */

	public StringEnumeration childEnumeration()
	{
		return children.elements();
	}

	/**
	 * Returns true if any child is selectable.
	 */

	public boolean isSelectable()
	{
		for(Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			if(((Item)e.nextElement()).isSelectable())
			{
				return true;
			}
		}
		return false;
	}

	//- Editing --------------------------------------------------------------

	/** Removes a child from the group. Disposes the group if at most one
	 * item is left. */

	public void remove(Item item)
	{
		children.remove(item);
		// A group left with one child or none is dissolved: dispose clears the rest and
		// unregisters it from the scene.
		if(children.size() <= 1)
		{
			dispose();
		}
	}

	/** Sets the visibility of all children. */
    
	public void setEnabled(boolean visible)
	{
		// Visibility is only forwarded; the composite does not keep its own flag.
		for(Enumeration e = children.elements(); e.hasMoreElements(); )
		{
			((Item)e.nextElement()).setEnabled(visible);
		}
	}

	//- Destroying -----------------------------------------------------------
    
	/**
	 * Clears the children and removes this Composite from the scene.
	 */

	public void dispose()
	{
		// The children are cleared before the composite is removed from the scene's list.
		children.clear();
		getScene().removeComposite(this);
	}
    
	//- Creating -------------------------------------------------------------
    
	public Composite(Scene scene)
	{
		super(scene);
		children = new ObjectList();
		// Registering here makes every composite take part in the other composites' add checks
		// until it is disposed.
		scene.addComposite(this);
	}
}
