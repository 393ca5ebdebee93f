/*
 * Routes mouse events for one owner component through a fixed chain of stages. Each event is
 * copied and shifted into the owner's coordinates, then offered in turn to an optional ScrollBar,
 * to the handler that consumed the previous event, to the registered listeners, and finally to
 * enter/exit bookkeeping that forwards to the next handler. The inside and pressed flags persist
 * between calls, so the type 6 and type 7 events (which EventDispatcher routes to mouseEntered and
 * mouseExited) are sent only when the pointer crosses the owner's bounds. The private update
 * methods retype the shared event copy before forwarding it.
 */
package matti.gui.scroll;

import java.util.Enumeration;

import matti.gui.MComponent;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.projection.ObjectList;

public class DragController implements EventHandler
{
	/**
	 * Static, so it flips the listener order for every DragController at once: when true,
	 * listeners are walked with enumerateReverse instead of elements.
	 */
	public static boolean reverseOrder = false;
	private MComponent owner = null;
	private ScrollBar layout = null;
	private ObjectList listeners;
	private EventHandler next;
	/**
	 * Listener that returned true for the most recent event; it gets the next event first and is
	 * dropped as soon as it declines one.
	 */
	private EventHandler activeHandler;
	/**
	 * Working copy of the event being dispatched; the update methods change its type in place and
	 * send it on, so after a call its type may differ from what arrived.
	 */
	private MouseEvent event;
	/**
	 * True while the last handled position lay within the owner's bounds; it decides when enter
	 * and exit events are synthesised.
	 */
	private boolean inside;
	private boolean pressed;
	private boolean repaintOnChange;
	
	public void addListener( DragController draghandler )
	{
		this.listeners.addElement( draghandler );
	}
	
	/**
	 * Entering from outside sends a type 6 event, then the event retyped to 4; staying inside
	 * forwards it unchanged. Leaving sends the event itself and then a type 7, so the exit follows
	 * the last position update. Returns whether the point is inside.
	 */
	private final boolean updateOnHover( IntPoint intpoint )
	{
		if ( this.isInside( intpoint ) )
		{
			if ( !this.inside )
			{
				this.event.setType( 6 );
				this.sendEvent( this.event );
				this.event.setType( 4 );
			}
			this.sendEvent( this.event );
			this.inside = true;
			return true;
		}
		if ( this.inside )
		{
			this.sendEvent( this.event );
			this.event.setType( 7 );
			this.sendEvent( this.event );
			this.inside = false;
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Tests the point against the owner's size only, with the bounds moved to the origin because
	 * handleEvent has already subtracted the owner's location. Example: with the owner at (100,
	 * 50), the point (10, 5) is tested as lying 10 and 5 pixels into the owner, and (-1, 5) is
	 * outside. Returns false when there is no owner.
	 */
	boolean isInside( IntPoint intpoint )
	{
		if ( this.owner != null )
		{
			IntRect intrect = this.owner.getBounds();
			intrect.y = 0;
			intrect.x = 0;
			return intrect.contains( intpoint );
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Same pattern as updateOnHover, except that after an entry the event is retyped to 8.
	 */
	private final boolean updateOnPress( IntPoint intpoint )
	{
		if ( this.isInside( intpoint ) )
		{
			if ( !this.inside )
			{
				this.event.setType( 6 );
				this.sendEvent( this.event );
				this.event.setType( 8 );
			}
			this.sendEvent( this.event );
			this.inside = true;
			return true;
		}
		if ( this.inside )
		{
			this.sendEvent( this.event );
			this.event.setType( 7 );
			this.sendEvent( this.event );
			this.inside = false;
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Forwards only while the pointer is inside and a press is held; otherwise the event is
	 * swallowed and false returned.
	 */
	private final boolean isReleasing( IntPoint intpoint )
	{
		if ( this.inside && this.pressed )
		{
			this.sendEvent( this.event );
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * While a press is held, the event is neither forwarded nor checked against the bounds, and
	 * true is returned so the gesture stays with this owner. Without a press, crossing into the
	 * owner sends one type 6 event in place of the move itself, moves inside are forwarded, and
	 * leaving sends only a type 7.
	 */
	private final boolean updateOnDrag( IntPoint intpoint )
	{
		if ( this.pressed )
		{
			return true;
		}
		if ( !this.isInside( intpoint ) )
		{
			if ( this.inside )
			{
				this.event.setType( 7 );
				this.sendEvent( this.event );
				this.inside = false;
			}
			return false;
		}
		if ( !this.inside )
		{
			this.event.setType( 6 );
			this.sendEvent( this.event );
			this.inside = true;
		}
		else
		{
			this.sendEvent( this.event );
		}
		return true;
	}
	
	/**
	 * Only a click inside sets pressed, which later makes updateOnDrag keep the gesture and
	 * isReleasing forward. Leaving sends just the type 7 event, not the click.
	 */
	private final boolean updateOnClick( IntPoint intpoint )
	{
		if ( this.isInside( intpoint ) )
		{
			if ( !this.inside )
			{
				this.event.setType( 6 );
				this.sendEvent( this.event );
				this.event.setType( 1 );
			}
			this.sendEvent( this.event );
			this.inside = true;
			this.pressed = true;
			return true;
		}
		if ( this.inside )
		{
			this.event.setType( 7 );
			this.sendEvent( this.event );
			this.inside = false;
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Clears pressed first, so drags after the release are bounds-checked again. The release is
	 * forwarded only if the pointer had been inside; the inside flag is then updated for the
	 * release position.
	 */
	private final boolean updateOnRelease( IntPoint intpoint )
	{
		this.pressed = false;
		if ( this.inside )
		{
			this.sendEvent( this.event );
		}
		if ( !this.isInside( intpoint ) )
		{
			if ( this.inside )
			{
				this.event.setType( 7 );
				this.sendEvent( this.event );
			}
			this.inside = false;
			return false;
		}
		if ( !this.inside )
		{
			this.event.setType( 6 );
			this.sendEvent( this.event );
			this.inside = true;
		}
		return true;
	}
	
	public void setRepaintOnChange( boolean flag )
	{
		// Repainting needs an owner, so the flag stays false when there is none; the constructor
		// sets the owner before this can be called.
		this.repaintOnChange = flag && this.owner != null;
	}
	
	public void setNextHandler( EventHandler eventhandler )
	{
		this.next = eventhandler;
	}
	
	public void setLayout( ScrollBar scrollbar )
	{
		this.layout = scrollbar;
	}
	
	public void setModifierKeys( boolean flag, boolean flag1 )
	{
	}
	
	/**
	 * Every forward goes through here; with no next handler, each send is dropped.
	 */
	private final void sendEvent( MouseEvent mouseevent )
	{
		if ( this.next != null )
		{
			this.next.handleEvent( mouseevent );
		}
	}
	
	/**
	 * Returns true when some stage consumed the event. The scroll bar sees owner-relative
	 * coordinates, the active handler and the listeners see them further shifted by the layout's
	 * end point, and the enter/exit stage tests the owner-relative intpoint.
	 */
	public boolean handleEvent( MouseEvent mouseevent )
	{
		boolean flag = false;
		// Works on a new MouseEvent built from the caller's, so the setType and setLocation calls
		// below act on that object.
		this.event = new MouseEvent( mouseevent );
		IntPoint intpoint = this.event.getLocation();
		// translate into the owner's coordinates
		if ( this.owner != null )
		{
			// intpoint is shifted in place and stored back; this owner-relative point is the one
			// the update methods later test.
			intpoint.subtractInPlace( this.owner.getLocation() );
			this.event.setLocation( intpoint );
		}
		if ( this.layout != null )
		{
			if ( this.layout.handles( this.event.getLocation(), this.event.getType() ) )
			{
				return true;
			}
			// ScrollBar derives its end point from the current content offset, so the active
			// handler and the listeners receive content-relative positions.
			this.event.setLocation( intpoint.subtract( this.layout.getEndPoint() ) );
		}
		// a handler that took the previous event gets the first chance at this one
		if ( this.activeHandler != null )
		{
			if ( this.activeHandler.handleEvent( this.event ) )
			{
				return true;
			}
			// A decline ends the capture, so the listener search below starts fresh.
			this.activeHandler = null;
		}
		EventHandler handler = null;
		// Stops at the first listener returning true, leaving it in handler; with no listeners,
		// flag stays false.
		for ( Enumeration enumeration = !reverseOrder ? this.listeners.elements() : this.listeners.enumerateReverse(); enumeration.hasMoreElements() && !( flag = ( handler = ( EventHandler ) enumeration.nextElement() ).handleEvent( this.event ) ); ) { }
		if ( flag )
		{
			this.activeHandler = handler;
			return flag;
		}
		// Enter/exit tracking runs only with a visible owner and a next handler to receive its
		// events.
		if ( this.next != null && this.owner != null && this.owner.isVisible() )
		{
			flag = false;
			switch ( this.event.getType() )
			{
				// Types not listed, including 6 and 7, are handled like type 5.
				default:
					flag = this.updateOnDrag( intpoint );
					break;
					
				case 5: // '\005'
					flag = this.updateOnDrag( intpoint );
					break;
					
				case 4: // '\004'
					flag = this.updateOnHover( intpoint );
					break;
					
				case 1: // '\001'
					flag = this.updateOnClick( intpoint );
					break;
					
				case 2: // '\002'
					flag = this.updateOnRelease( intpoint );
					break;
					
				case 3: // '\003'
					flag = this.isReleasing( intpoint );
					break;
					
				case 8: // '\b'
					flag = this.updateOnPress( intpoint );
					break;
			}
			// Repaints only when the event was consumed.
			if ( this.repaintOnChange && flag )
			{
				this.owner.repaint();
			}
			return flag;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * owner may be null; handleEvent then skips both coordinate translation and the enter/exit
	 * stage.
	 */
	public DragController( MComponent mcomponent )
	{
		this.listeners = new ObjectList();
		this.next = null;
		this.activeHandler = null;
		this.event = null;
		this.inside = false;
		this.pressed = false;
		this.repaintOnChange = false;
		this.owner = mcomponent;
	}
}
