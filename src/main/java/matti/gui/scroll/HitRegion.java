package matti.gui.scroll;

/**
 * A region of a component that can take a hit.
 */
public interface HitRegion
{
	public boolean handleHit( HitEvent hitevent );
}
