package matti.gui.scroll;

import matti.geometry.IntPoint;

/**
 * A mouse event. Types 1 to 8 are pressed, released, double-clicked, clicked, moved, entered,
 * exited and dragged.
 */
public class MouseEvent
{
	private int type;
	private IntPoint location;
	private boolean shiftDown;
	private boolean controlDown;
	
	public MouseEvent( int type, IntPoint location, boolean shiftDown, boolean controlDown )
	{
		this.type = type;
		this.location = new IntPoint( location );
		this.shiftDown = shiftDown;
		this.controlDown = controlDown;
	}
	
	public MouseEvent( MouseEvent mouseevent )
	{
		this( mouseevent.type, mouseevent.location, mouseevent.shiftDown, mouseevent.controlDown );
	}
	
	/** Returns a copy of the location. */
	public IntPoint getLocation()
	{
		return new IntPoint( this.location );
	}
	
	public void setLocation( IntPoint intpoint )
	{
		this.location = new IntPoint( intpoint );
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public void setType( int type )
	{
		this.type = type;
	}
	
	public boolean isShiftDown()
	{
		return this.shiftDown;
	}
	
	public boolean isControlDown()
	{
		return this.controlDown;
	}
}
