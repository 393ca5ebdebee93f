package matti.gui.widget;

/**
 * Something that can be pressed, such as a button.
 */
public interface Pressable
{
}
