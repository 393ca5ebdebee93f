package matti.gui.widget;

/**
 * Hears a spinner's value being stepped.
 */
public interface HitListener
{
	public void onHit( Spinner spinner );
}
