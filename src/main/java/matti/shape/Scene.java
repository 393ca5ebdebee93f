package matti.shape;

import java.util.Enumeration;

import matti.geometry.Rectangle2;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Viewport;
import matti.projection.ObjectList;
import matti.shape.composite.Composite;

/**
 * A viewport holding items and composites. The items are the component's paint items; every
 * composite is an item too, and is also kept in a list of its own.
 */
public abstract class Scene extends Viewport
{
	//- Data -----------------------------------------------------------------

	/** If set, a click near a vertex of a figure hits the figure. */
	public boolean vertexFirst = false;
	private ObjectList composites = new ObjectList();

	//- Accessing ------------------------------------------------------------

	public Enumeration getComposites()
	{
		return composites.elements();
	}

	/**
	 * Returns the composite that holds the item, or null. An item belongs to one composite at
	 * most (Composite.add).
	 */
	public Composite getParentGroup(Item item)
	{
		for(Enumeration e = getComposites(); e.hasMoreElements(); )
		{
			Composite composite = (Composite)e.nextElement();
			if(composite.contains(item))
			{
				return composite;
			}
		}
		return null;
	}

	//- Editing --------------------------------------------------------------

	public void addComposite(Composite composite)
	{
		composites.addElement(composite);
		addItem2(composite);
	}

	public void removeComposite(Composite composite)
	{
		composites.removeElement(composite);
		removeItem2(composite);
	}

	/**
	 * Removes an item. A composite goes with all its children; any other item also leaves the
	 * composite holding it.
	 */
	public void removeFromModel(Item item)
	{
		if(item instanceof Composite)
		{
			Composite composite = (Composite)item;
			for(Enumeration e = composite.childEnumeration(); e.hasMoreElements(); )
			{
				removeItem2((Item)e.nextElement());
			}
			composite.dispose();
			return;
		}
		Composite group = getParentGroup(item);
		if(group != null)
		{
			group.remove(item);
		}
		removeItem2(item);
	}

	/** Removes all items and composites. */

	public void removeAll()
	{
		super.removeAll();
		composites.removeAllElements();
	}

	/**
	 * Selects the items picked by a rectangle.
	 */
	public abstract void selectInRect(Rectangle2 rect, ObjectList items);

	//- Creating -------------------------------------------------------------

	public Scene(MApplet applet)
	{
		super(applet);
	}

	public Scene(MComponent parent)
	{
		super(parent);
	}
}
