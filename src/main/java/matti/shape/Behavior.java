package matti.shape;

/**
 * Reacts to what the user does with an item.
 */
public interface Behavior
{
	public void onMouseDown(Item item);
	public void onMouseUp(Item item);
	public void onDrag(Item item);
	public void onReleaseSelect(Item item);
	public void onReleaseDeselect(Item item);
}
