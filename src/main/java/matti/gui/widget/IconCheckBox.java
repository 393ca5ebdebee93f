/*
 * Draws a small check box and label, and toggles the check on a mouse release when active. The
 * checked and active flags set what paintContent draws. A change made through a click repaints and
 * then reaches every CheckListener. A change made through setChecked or setActive only repaints,
 * and only once the component is initialized.
 */
package matti.gui.widget;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.ObjectList;

/**
 * A box with a label. A click on an active box toggles it and tells the CheckListeners;
 * setChecked changes the state without telling them.
 */
public class IconCheckBox extends MInteractiveComponent
{
	private ObjectList listeners = new ObjectList();
	private String label;
	private boolean checked = false;
	private boolean active = true;
	
	public void addIconListener( CheckListener listener )
	{
		this.listeners.add( listener );
	}
	
	public boolean isChecked()
	{
		return this.checked;
	}
	
	public void setChecked( boolean flag )
	{
		this.checked = flag;
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	public void setActive( boolean flag )
	{
		this.active = flag;
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	public void mouseReleased( IntPoint point )
	{
		if ( !this.active )
		{
			return;
		}
		// Toggles before telling listeners, so isChecked already returns the new state inside
		// checkChanged.
		this.setChecked( !this.checked );
		for ( Enumeration e = this.listeners.elements(); e.hasMoreElements(); )
		{
			( ( CheckListener ) e.nextElement() ).checkChanged( this );
		}
	}
	
	protected void paintContent( Painter painter )
	{
		super.paintContent( painter );
		// a 12 pixel box at the left, centred vertically, with the label after it
		IntRect box = new IntRect( 4, ( this.height - 12 ) / 2, 12, 12 );
		painter.setColorTheme( this.active ? MColor.WHITE : MColor.LIGHT_GRAY );
		painter.fillRectBox( box );
		painter.draw3DBorder( box, true );
		painter.setColorTheme( this.active ? MColor.INK : MColor.DISABLED );
		if ( this.checked )
		{
			// Two thick strokes draw the tick: down from (3, 6) to (5, 9), then up to (9, 3),
			// relative to the box corner.
			painter.drawThickLineXY( box.x + 3, box.y + 6, box.x + 5, box.y + 9, 2 );
			painter.drawThickLineXY( box.x + 5, box.y + 9, box.x + 9, box.y + 3, 2 );
		}
		// The label starts at x 22, six pixels past the box's right edge at 16. For height 20,
		// ascent 12 and descent 3, the baseline is (20 + 12 - 3) / 2 = 14, which centres the text
		// vertically.
		painter.drawLabel( this.label, 22, ( this.height + painter.getAscent() - painter.getDescent() ) / 2 );
	}
	
	public IconCheckBox( MApplet mapplet, String s )
	{
		super( mapplet );
		this.label = s;
		// Set to no border here so only the drawn box and label show.
		this.setBorder( Border.NONE );
	}
	
	public IconCheckBox( MComponent mcomponent, String s )
	{
		super( mcomponent );
		this.label = s;
		this.setBorder( Border.NONE );
	}
}
