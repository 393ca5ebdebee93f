package matti.gui.widget;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.projection.ObjectList;

class ValueNotifier implements ButtonListener
{
	ObjectList listeners = new ObjectList( 1 );
	MColor value = null;
	
	public void buttonPressed( Pressable pressable )
	{
		// Every Pressable that reaches this must be a GridButton whose user data is an MColor, or
		// the casts throw. The value is stored before listeners hear it.
		this.value = ( MColor ) ( ( GridButton ) pressable ).getUserData();
		ItemListener itemlistener;
		for ( Enumeration enumeration = this.listeners.elements(); enumeration.hasMoreElements(); itemlistener.onItem( this.value ) )
		{
			itemlistener = ( ItemListener ) enumeration.nextElement();
		}
	}
	
	public void buttonReleased( Pressable pressable )
	{
	}
	
	ValueNotifier()
	{
	}
}
