package matti.layout;

import matti.shape.Item;

/**
 * Reacts to the pointer pressing, dragging and releasing an item.
 */
public interface Tool {

    public void onMouseDown(Item item);

    public void onMouseUp(Item item);

    public void onDrag(Item item);
}
