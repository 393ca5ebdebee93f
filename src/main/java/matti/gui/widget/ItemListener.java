package matti.gui.widget;

import matti.gui.MColor;

/**
 * Hears a colour being picked.
 */
public interface ItemListener
{
	public void onItem( MColor anchor );
}
