package matti.gui.scroll;

import java.util.Enumeration;

import matti.projection.ObjectList;

/**
 * The hit regions of a component. A hit goes to each region in turn until one takes it.
 */
public class HitRegionSet
{
	private ObjectList regions = new ObjectList();
	
	public void add( HitRegion hitregion )
	{
		this.regions.addElement( hitregion );
	}
	
	public void remove( HitRegion hitregion )
	{
		this.regions.removeElement( hitregion );
	}
	
	public boolean handleHit( HitEvent hitevent )
	{
		for ( Enumeration enumeration = this.regions.elements(); enumeration.hasMoreElements(); )
		{
			if ( ( ( HitRegion ) enumeration.nextElement() ).handleHit( hitevent ) )
			{
				return true;
			}
		}
		return false;
	}
}
