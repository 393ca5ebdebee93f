package matti.gui;

import matti.geometry.IntPoint;
import matti.gui.scroll.EventDispatcher;

public class MInteractiveComponent extends MComponent {

	/**
	 * These are no-op hooks; subclasses override only the events they need.
	 */
	public void mouseClicked(IntPoint hit) {
	}

	public void mouseDragged(IntPoint hit) {
	}

	public void mouseDoubleClicked(IntPoint hit) {
	}

	public void mouseEntered(IntPoint hit) {
	}

	public void mouseExited(IntPoint hit) {
	}

	public void mouseMoved(IntPoint hit) {
	}

	public void mousePressed(IntPoint hit) {
	}

	public void mouseReleased(IntPoint hit) {
	}

	/** Gets the shift and control state of each event before the event itself: shift makes the
	 * component selectable, control highlightable, as ScrollHandler does for a Viewport. */
	public void setModifiers(boolean shift, boolean ctrl) {
		setFlags(shift, ctrl);
	}

	public MInteractiveComponent(MApplet main) {
		super(main);
		setForegroundColor(MColor.CONTROL);
		// The EventDispatcher is given this component as its own dispatcher's next handler, which
		// initialize chains under the parent's.
		dispatcher.setNextHandler(new EventDispatcher(this));
	}

	public MInteractiveComponent(MComponent adopter) {
		super(adopter);
		setForegroundColor(MColor.CONTROL);
		dispatcher.setNextHandler(new EventDispatcher(this));
	}
}
