package matti.gui.scroll;

/**
 * Tells a FocusListener which component gained or lost the focus.
 */
public class FocusEvent
{
	private Object source;
	
	public FocusEvent( Object source )
	{
		this.source = source;
	}
	
	public Object getSource()
	{
		return this.source;
	}
}
