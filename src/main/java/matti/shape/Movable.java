/*
 * Item whose anchor point can be placed at a given position.
 */
package matti.shape;

import matti.geometry.Vector2;

public interface Movable extends Item
{
	public boolean isMovable();
	public Vector2 getAnchor();
	/**
	 * to is where the anchor goes, not an offset.
	 */
	public void move(Vector2 to);
}
