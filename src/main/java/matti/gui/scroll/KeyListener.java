package matti.gui.scroll;

/**
 * A component that can hold the keyboard focus.
 */
public interface KeyListener
{
	public void blinkCaret();
	
	public boolean canGainFocus();
	
	public void gainFocus();
	
	public void loseFocus();
	
	public void processKeyEvent( KeyEvent keyevent );
}
