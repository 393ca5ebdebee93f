package matti.gui.widget;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.MApplet;

/**
 * A grid with one cell per colour. A press on a cell tells the ItemListeners its colour.
 */
public class ColorPalette extends ButtonGrid
{
	private ValueNotifier notifier = new ValueNotifier();
	
	public void addColorListener( ItemListener listener )
	{
		this.notifier.listeners.add( listener );
	}
	
	/**
	 * The colour of the pressed cell, or null when none is pressed.
	 */
	public MColor getSelectedColor()
	{
		for ( Enumeration e = this.itemsEnumerator(); e.hasMoreElements(); )
		{
			GridButton cell = ( GridButton ) e.nextElement();
			if ( cell.isPressed() )
			{
				return ( MColor ) cell.getUserData();
			}
		}
		return null;
	}
	
	public ColorPalette( MApplet mapplet, MColor[] colors )
	{
		super( mapplet );
		for ( int i = 0; i < colors.length; i++ )
		{
			GridButton cell = new GridButton();
			cell.setFillColor( colors[i] );
			cell.setPressedColor( colors[i] );
			cell.setUserData( colors[i] );
			this.addButton( cell );
		}
		this.addSelectionListener( this.notifier );
	}
}
