package matti.gui.scroll;

/**
 * A hit passed to a component's hit regions.
 */
public class HitEvent
{
}
