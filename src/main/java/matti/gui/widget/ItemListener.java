package matti.gui.widget;

import matti.gui.Anchor;

/**
 * Hears a colour being picked.
 */
public interface ItemListener
{
	public void onItem( Anchor anchor );
}
