package matti.gui.scroll;

/**
 * Hears when a component gains or loses the keyboard focus.
 */
public interface FocusListener
{
	public void focusGained( FocusEvent focusevent );
	
	public void focusLost( FocusEvent focusevent );
}
