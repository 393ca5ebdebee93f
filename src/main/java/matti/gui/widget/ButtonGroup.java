/*
 * Makes a set of IconCheckBoxes mutually exclusive. The group listens to each member, and when one
 * becomes checked it unchecks all the others. Unchecking a box changes nothing else, so no member
 * may end up checked.
 */
package matti.gui.widget;

import java.util.Enumeration;

import matti.projection.ObjectList;

public class ButtonGroup implements CheckListener
{
	ObjectList members;
	
	public void addMember( IconCheckBox iconcheckbox )
	{
		iconcheckbox.addIconListener( this );
		this.members.add( iconcheckbox );
	}
	
	public void checkChanged( IconCheckBox iconcheckbox )
	{
		if ( iconcheckbox.isChecked() )
		{
			Enumeration enumeration = this.members.elements();
			while ( enumeration.hasMoreElements() )
			{
				IconCheckBox iconcheckbox1 = ( IconCheckBox ) enumeration.nextElement();
				if ( iconcheckbox1 != iconcheckbox )
				{
					iconcheckbox1.setChecked( false );
				}
			}
		}
	}
	
	public ButtonGroup()
	{
		this.members = new ObjectList();
	}
}
