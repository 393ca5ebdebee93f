package matti.gui.widget;

/**
 * Hears a check box being checked or unchecked.
 */
public interface CheckListener
{
	public void checkChanged( IconCheckBox iconcheckbox );
}
