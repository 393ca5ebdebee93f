/*
 * Shared state and listener handling for sliders whose knob moves over a track inside an
 * interactive component. Subclasses build the track and knob on setup or resize, map the knob
 * position to a value between minValue and maxValue, and call the fire methods from their mouse
 * handlers. Each fire method first runs an overridable hook and then notifies listeners. Painting
 * dereferences knob, so paintContent must not run before the subclass has created it.
 */
package matti.gui.slider;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;

public abstract class BaseSlider extends MInteractiveComponent
{
	protected double minValue;
	protected double maxValue;
	protected double value;
	protected IntRect track;
	protected SliderKnob knob = null;
	protected MColor knobColor;
	protected boolean dragging = false;
	/**
	 * Growable listener array in which only the first listenerCount entries are in use.
	 */
	private SliderListener listeners[];
	private int listenerCount;

	protected BaseSlider( MComponent parent )
	{
		super( parent );
		setRange( -10, 10 );
		value = 0;
		setBorder( Border.NONE );
		knobColor = MColor.FILL;
		listeners = new SliderListener[10];
		listenerCount = 0;
		setForegroundColor( MColor.MUTED );
	}

	protected BaseSlider( MApplet applet )
	{
		super( applet );
		setRange( -10, 10 );
		value = 0;
		setBorder( Border.NONE );
		knobColor = MColor.FILL;
		listeners = new SliderListener[10];
		listenerCount = 0;
		setForegroundColor( MColor.MUTED );
	}

	/**
	 * A listener that is already registered, compared by identity, is ignored; when the array is
	 * full it is copied into one 10 slots larger, so the 11th listener grows it from 10 to 20.
	 */
	public void addListener( SliderListener sliderlistener ){
	    for( int i = 0; i < listenerCount; i ++ )
			if( sliderlistener == listeners[i] )
				return;

		if( listenerCount == listeners.length )
		{
			SliderListener sliderlistener1[] = new SliderListener[listenerCount + 10];
			for( int i = 0; i < listenerCount; i ++ )
				sliderlistener1[i] = listeners[i];

			listeners = sliderlistener1;
		}
		listeners[listenerCount ++] = sliderlistener;
	}

	protected void onDragged(){
	}

	protected void fireDragged( boolean flag ){
	    onDragged();

		// Listeners hear sliderPressed only while a drag is active, though the onDragged hook runs
		// either way.
		if( !dragging )
			return;

	    for( int i = 0; i < listenerCount; i ++ )
			listeners[i].sliderPressed( this );

	}

	protected void paintContent( Painter painter )
	{
		painter.setColorTheme( MColor.INK );
		painter.draw3DBorder( track, false );
		knob.paint( painter, dragging );
	}

	protected void onChanged()
	{
	}

	protected void fireChanged( boolean flag )
	{
	    onChanged();
	    for( int i = 0; i < listenerCount; i++ )
			listeners[i].sliderReleased( this );
	}

	public double getMaxValue()
	{
		return maxValue;
	}

	public double getMinValue()
	{
		return minValue;
	}

	public abstract double getValue();

	public void mouseExited( IntPoint intpoint )
	{
		isControlDown();
	}

	public void mouseMoved( IntPoint intpoint )
	{
		if( !knob.contains( intpoint ) && !track.contains( intpoint ) )
			isControlDown();
		else
			isAltDown();
	}

	public void mouseReleased( IntPoint intpoint )
	{
	    fireChanged( true );
	    dragging = false;
	    repaint();
	}

	public abstract void setValue( double d );

	public void setRange( double d, double d1 )
	{
		// A range whose maximum is not above its minimum is ignored, which leaves the previous
		// bounds, initially -10 to 10, in place.
		if( d1 <= d )
		{
			return;
		} else
		{
			maxValue = d1;
			minValue = d;
			return;
		}
	}

	public void setKnobColor( MColor colortheme )
	{
		if( knob == null )
		{
			knobColor = colortheme;
		} else
		{
			SliderKnob sliderknob = knob;
			knobColor = colortheme;
			sliderknob.color = colortheme;
		}
	}

	protected void onReleased() {
	}

	protected void fireReleased( boolean flag ){
	    onReleased();
	    for( int i = 0; i < listenerCount; i ++ )
			listeners[i].sliderMoved( this );

	}
}
