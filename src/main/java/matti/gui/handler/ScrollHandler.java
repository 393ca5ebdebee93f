package matti.gui.handler;

import matti.gui.Viewport;
import matti.gui.scroll.EventHandler;
import matti.gui.scroll.MouseEvent;

/**
 * Hands a Viewport its mouse events as world points. The hooks' names do not tell what each is
 * for; the Viewport subclasses use them this way: onExit pressed, onLeave released, onRelease
 * dragged (type 3, as MApplet sends drags), onPress clicked, onEnter moved, onHover entered and
 * onClick exited. onDrag gets type 8, which MApplet does not send.
 */
public class ScrollHandler implements EventHandler
{
	Viewport view;

	public boolean handleEvent( MouseEvent mouseevent )
	{
		// Shift makes the view selectable, control highlightable (SolidCanvas, PointEditor).
		this.view.setFlags( mouseevent.isShiftDown(), mouseevent.isControlDown() );
		switch ( mouseevent.getType() )
		{
			case 1:
				this.view.onExit( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 2:
				this.view.onLeave( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 3:
				this.view.onRelease( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 4:
				this.view.onPress( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 5:
				this.view.onEnter( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 6:
				this.view.onHover( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 7:
				this.view.onClick( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
			case 8:
				this.view.onDrag( this.view.toWorldPoint( mouseevent.getLocation() ) );
				break;
		}
		return true;
	}

	public ScrollHandler( Viewport viewport )
	{
		this.view = viewport;
	}
}
