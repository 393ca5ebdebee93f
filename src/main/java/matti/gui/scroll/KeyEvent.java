package matti.gui.scroll;

import java.awt.Event;

/**
 * A key press, taken from a java.awt.Event. keyCode holds the Event's key: a character, or one
 * of the action key codes such as KEY_UP.
 */
public class KeyEvent
{
	public static final int KEY_ENTER = 10;
	public static final int KEY_UP = Event.UP;
	public static final int KEY_DOWN = Event.DOWN;
	public static final int KEY_LEFT = Event.LEFT;
	public static final int KEY_RIGHT = Event.RIGHT;
	
	public int keyCode;
	public char keyChar;
	public Event original;
	
	public KeyEvent( Event original )
	{
		this.original = original;
		this.keyCode = original.key;
		this.keyChar = ( char ) original.key;
	}
	
	/** True for a character key, control characters such as backspace included; false for an action key such as KEY_UP. */
	public boolean isCharacter()
	{
		return this.keyCode < Event.HOME;
	}
	
	/** True for a character that can be typed into text: not a control or action key. */
	public boolean isPrintable()
	{
		return this.keyCode >= 32 && this.keyCode != 127 && this.keyCode < Event.HOME;
	}
}
