package matti.gui.widget;

/**
 * Hears buttons being pressed and released.
 */
public interface ButtonListener
{
	public void buttonPressed( Pressable pressable );
	
	public void buttonReleased( Pressable pressable );
}
