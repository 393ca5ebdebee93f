/*
 * Base for painted items whose visible flag, set by setEnabled, makes paintItems skip them when
 * false.
 */
package matti.gui;

import matti.BaseObject;

public abstract class PaintableItem extends BaseObject implements PaintListener {
	protected boolean visible = true;

	public abstract void paint(Painter g);

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean enabled) {
		visible = enabled;
	}
}
