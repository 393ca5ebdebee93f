/*
 * Slider whose knob moves along the x axis over a thin track across the middle, with the left end
 * mapped to minValue and the right end to maxValue. Mouse handlers move the knob, recompute value
 * from its position and fire the base class notifications. onSizeChanged rebuilds the track and
 * knob and reapplies the stored value.
 */
package matti.gui.slider;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.projection.MathUtils;

public class VerticalSlider extends BaseSlider
{
	protected int knobLength;
	protected int dragOffset;
	
	public VerticalSlider( MApplet applet )
	{
		super( applet );
		knobLength = 20;
		dragOffset = 0;
	}
	
	public VerticalSlider( MComponent parent )
	{
		super( parent );
		knobLength = 20;
		dragOffset = 0;
	}
	
	public double getValue()
	{
		// With width 120 and knobLength 20 the knob travels from 0 to 100; knob.x 75 with the
		// range -10 to 10 gives -10 + 0.75 * 20 = 5.
		double d = (double)knob.x / (double)(width - knobLength);
		return minValue + d * (maxValue - minValue);
	}

	public void mouseClicked( IntPoint intpoint )
	{
		if( knob.contains( intpoint ) )
			return;
		knob.x = (int)((double)knob.x + 0.5D * (double)(intpoint.xCoord - knob.x));
		value = getValue();
	    repaint();
	    fireDragged( true );
	    fireReleased( true );
	    fireChanged( true );
	}

	public void mouseDoubleClicked( IntPoint intpoint )
	{
		if( !dragging )
		{
			return;
		} else
		{
			knob.x = MathUtils.clampInt( intpoint.xCoord - dragOffset, 0, width - knobLength );
			value = getValue();
			repaint();
			fireReleased( true );
			return;
		}
	}

	public void mousePressed( IntPoint intpoint )
	{
		repaint();
		dragging = knob.contains( intpoint );
		if( !dragging )
		{
			return;
		} else
		{
		    dragOffset = intpoint.xCoord - knob.x;
		    repaint();
		    fireDragged( true );
		    return;
		}
	}

	public void setValue( double d )
	{
		if( knob == null )
		{
            value = d;
		} else
		{
            value = d;
    		double d1 = (d - minValue) / (maxValue - minValue);
    		// The fraction is clamped to 0..1 before scaling, so a value of 5 maps back to knob.x
    		// 75 and out-of-range values pin the knob to an end, while value keeps the unclamped
    		// input.
    		int i = (int)Math.round( (d1 > 0.0D? d1 >= 1.0D? 1.0D: d1: 0.0D) * (double)(width - knobLength) );

	    	if( i > width - knobLength )
	    		i = width - knobLength;
	    	else if( i < 0 )
	    		i = 0;
		    knob.x = i;

    		if( isInitialized() )
    			repaint();
        }
	}

	public void setKnobLength( int i )
	{
		knobLength = i;
	}

	protected void setupComponent()
	{
		onSizeChanged();
	}

	protected void onSizeChanged()
	{
		track = new IntRect( 0, (int)((double)height / 2D) - 3, width, 4 );
		knob = new SliderKnob( new IntRect( 0, 0, knobLength, height - 3 ) );
		knob.color = knobColor;
		setValue( value );
	}
}
