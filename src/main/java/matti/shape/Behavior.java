package matti.shape;

import matti.layout.Tool;

/**
 * Reacts to what the user does with an item: the Tool's press, drag and release, and selection.
 */
public interface Behavior extends Tool
{
	public void onReleaseSelect(Item item);
	public void onReleaseDeselect(Item item);
}
