package matti.gui.handler;

import matti.geometry.Vector2;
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
		Vector2 point = this.view.toWorldPoint( mouseevent.getLocation() );
		switch ( mouseevent.getType() )
		{
			case 1:
				this.view.onExit( point );
				break;
			case 2:
				this.view.onLeave( point );
				break;
			case 3:
				this.view.onRelease( point );
				break;
			case 4:
				this.view.onPress( point );
				break;
			case 5:
				this.view.onEnter( point );
				break;
			case 6:
				this.view.onHover( point );
				break;
			case 7:
				this.view.onClick( point );
				break;
			case 8:
				this.view.onDrag( point );
				break;
		}
		return true;
	}

	public ScrollHandler( Viewport viewport )
	{
		this.view = viewport;
	}
}
