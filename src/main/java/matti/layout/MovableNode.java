package matti.layout;

import matti.gui.MColor;
import matti.shape.Movable;
import matti.shape.Selectable;

/**
 * A selectable, movable node of a node-link diagram that has a start and an
 * end color and can be fixed in place.
 */
public interface MovableNode extends Selectable, Movable {

    /**
     * Declared in an interface, so it is implicitly public, static and final and shared by every
     * implementing class. ToggleListener drives setFixed on press, release, selection and handle
     * events.
     */
    public static final int MAX_STEPS = 6;

    /**
     * Define whether the node is fixed or not.
     * 
     * @param flag
     *            the new state.
     */
    public void setFixed(boolean flag);

    /**
     * Get the color theme on the "outside" of the object.
     * 
     * @return an instance of an MColor class denoting the colors.
     */
    public MColor getEndColor();

    /**
     * Get the color theme at the "start" of the object.
     * 
     * @return an instance of an MColor class denoting the colors.
     */
    public MColor getStartColor();

    /**
     * Set the border color of the node.
     * 
     * @param color a color anchor.
     */
    public void setEndColor(MColor color);

    /**
     * Set the start color of the node.
     * 
     * @param color a color anchor.
     */
    public void setStartColor(MColor color);
}
