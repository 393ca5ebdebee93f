/*
 * Toggles the fixed flag of items that are MovableNode instances in response to mouse, selection
 * and handle events, and ignores any other item. Mouse-down and deselection unfix the node;
 * mouse-up, selection release and handle start fix it; a handle update unfixes it only when it is
 * not the model's current selection. The model given to the constructor is consulted only for that
 * check.
 */
package matti.layout;

import matti.geometry.Vector2;
import matti.shape.Behavior;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Transformer;

/**
 * A handler that fixes movable nodes while they are selected or handled, and
 * releases them again when they are deselected or updated while another item
 * is the selected one.
 */
public class ToggleListener implements Behavior, Transformer, Tool {

    // ================================================== Fields.

    private Model selection;

    // ================================================== Implementation.

    public void onMouseDown(Item shape) {
        if (shape instanceof MovableNode) {
            ((MovableNode) shape).setFixed(false);
        }
    }

    public void onMouseUp(Item shape) {
        if (shape instanceof MovableNode) {
            ((MovableNode) shape).setFixed(true);
        }
    }

    public void onReleaseSelect(Item shape) {
        if (shape instanceof MovableNode) {
            ((MovableNode) shape).setFixed(true);
        }
    }

    public void onReleaseDeselect(Item shape) {
        if (shape instanceof MovableNode) {
            ((MovableNode) shape).setFixed(false);
        }
    }

    public void handleStart(Item t, Vector2 point) {
        if (t instanceof MovableNode) {
            ((MovableNode) t).setFixed(true);
        }
    }

    public void handleUpdate(Item t, Vector2 point) {
        // The comparison is by reference, so the node that is the current selection stays fixed
        // during updates and only other nodes are released.
        if (t != selection.getSelection() && t instanceof MovableNode) {
            ((MovableNode) t).setFixed(false);
        }
    }

    public void handleEnd(Item t, Vector2 point) {
    }

    public void onDrag(Item shape) {
    }

    public ToggleListener(Model selection) {
        this.selection = selection;
    }
}
