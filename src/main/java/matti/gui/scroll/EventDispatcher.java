/*
 * Adapts numbered mouse events to calls on one MInteractiveComponent. The modifier state is pushed
 * first, then the event type picks the callback, with types 1 to 8 each mapping to one method. The
 * event is reported as handled whatever its type, so a chain ending here consumes unmapped types
 * silently.
 */
package matti.gui.scroll;

import matti.gui.MInteractiveComponent;
import matti.geometry.IntPoint;

public class EventDispatcher implements EventHandler
{
	MInteractiveComponent target;
	
	public boolean handleEvent( MouseEvent mouseevent )
	{
		// Runs before the switch, including for unmapped types, so a callback always sees the
		// shift and control state of its own event.
		this.target.setModifiers( mouseevent.isShiftDown(), mouseevent.isControlDown() );
		IntPoint intpoint = mouseevent.getLocation();
		switch ( mouseevent.getType() )
		{
			default:
				break;
				
			case 5: // '\005'
				this.target.mouseMoved( intpoint );
				break;
				
			case 6: // '\006'
				this.target.mouseEntered( intpoint );
				break;
				
			case 7: // '\007'
				this.target.mouseExited( intpoint );
				break;
				
			case 4: // '\004'
				this.target.mouseClicked( intpoint );
				break;
				
			case 3: // '\003'
				this.target.mouseDoubleClicked( intpoint );
				break;
				
			case 1: // '\001'
				this.target.mousePressed( intpoint );
				break;
				
			case 8: // '\b'
				this.target.mouseDragged( intpoint );
				break;
				
			case 2: // '\002'
				this.target.mouseReleased( intpoint );
				break;
		}
		return true;
	}
	
	public EventDispatcher( MInteractiveComponent minteractivecomponent )
	{
		this.target = null;
		this.target = minteractivecomponent;
	}
}
