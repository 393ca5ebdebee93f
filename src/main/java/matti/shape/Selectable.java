package matti.shape;

import matti.geometry.Vector2;

public interface Selectable extends Item
{
	/**
	 * The centre RotateTool turns the item around.
	 */
	public Vector2 getPosition();
	public void rotate(Vector2 anchor, double angle);
	/**
	 * Returns a vertex near the point, or null.
	 */
	public Vector2 findVertex(Vector2 point);
}
