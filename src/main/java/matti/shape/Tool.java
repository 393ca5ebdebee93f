package matti.shape;

import matti.geometry.Vector2;

/**
 * Changes a target item while the user drags the pointer. The Model calls begin at the press,
 * dragTo for every drag step and end at the release.
 */
public abstract class Tool
{
	//- Data -----------------------------------------------------------------

	private Scene host;
	private Item target;
	/** Set by the Model: the press point and the latest pointer point. */
	Vector2 start;
	Vector2 location;

	//- Manipulating ---------------------------------------------------------

	public abstract void begin(Vector2 point);

	public abstract void dragTo(Vector2 point);

	public abstract void end(Vector2 point);

	/** Makes the item the target. */

	public void addItem(Item item)
	{
		target = item;
	}

	//- Accessing ------------------------------------------------------------

	public Item getTarget()
	{
		return target;
	}

	public Scene getHost()
	{
		return host;
	}

	public Vector2 getStart()
	{
		return start;
	}

	public Vector2 getLocation()
	{
		return location;
	}

	//- Creating -------------------------------------------------------------

	public Tool(Scene scene, Item target)
	{
		host = scene;
		addItem(target);
	}
}
