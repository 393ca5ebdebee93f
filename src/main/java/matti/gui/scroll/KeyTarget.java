package matti.gui.scroll;

/**
 * A component that says whether it takes input.
 */
public interface KeyTarget
{
	public boolean acceptsInput( boolean keyboard );
}
