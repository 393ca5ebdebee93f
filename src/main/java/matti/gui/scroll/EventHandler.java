package matti.gui.scroll;

/**
 * Takes mouse events; returns true when it used the event.
 */
public interface EventHandler
{
	public boolean handleEvent( MouseEvent mouseevent );
}
