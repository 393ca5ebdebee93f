package matti.shape;

import matti.geometry.Vector2;

/**
 * A transformer handles user actions on items.
 */

public interface Transformer
{
	/**
	 * Handles the start of a user action.
	 */

	public void handleStart(Item item, Vector2 point);

	/**
	 * Handles a position update of a user action.
	 */

	public void handleUpdate(Item item, Vector2 point);

	/**
	 * Handles the end of a user action.
	 */

	public void handleEnd(Item item, Vector2 point);
}
