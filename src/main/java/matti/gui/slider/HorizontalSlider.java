/*
 * Slider whose knob moves along the y axis over a narrow centered track, with the top end mapped
 * to maxValue and the bottom end to minValue. onSizeChanged rebuilds the track and knob and
 * reapplies the stored value, so a value set before setup is kept and placed once the knob exists.
 */
package matti.gui.slider;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.projection.MathUtils;

public class HorizontalSlider extends BaseSlider
{
	protected int knobLength;
	protected int dragOffset;
	
	public HorizontalSlider( MApplet applet )
	{
		super( applet );
		knobLength = 20;
		dragOffset = 0;
	}
	
	public HorizontalSlider( MComponent parent )
	{
		super( parent );
		knobLength = 20;
		dragOffset = 0;
	}
	
    public double getValue()
    {
        // With height 120 and knobLength 20 the knob travels from 0 to 100; knob.y 25 gives d =
        // 0.25 and, for the range -10 to 10, a value of -10 + 20 * 0.75 = 5.
        double d = (double)knob.y / (double)(height - knobLength);
        return minValue + (maxValue - minValue) * (1.0D - d);
    }

	public void mouseClicked( IntPoint intpoint )
	{
		if( knob.contains( intpoint ) )
			return;
		// A click outside the knob moves it halfway toward the click, for example from y 20 to 40
		// for a click at 60.
		knob.y = (int)((double)knob.y + 0.5D * (double)(intpoint.yCoord - knob.y));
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
			knob.y = MathUtils.clampInt( intpoint.yCoord - dragOffset, 0, height - knobLength );
			value = getValue();
			repaint();
			fireReleased( true );
			return;
		}
	}

	public void mousePressed( IntPoint intpoint )
	{
		dragging = knob.contains( intpoint );
		if( !dragging )
		{
			return;
		} else
		{
		    dragOffset = intpoint.yCoord - knob.y;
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
    		double d1 = (maxValue - d) / (maxValue - minValue);
            if( d1 <= 0.0D )
                d1 = 0.0D;
            else
            if( d1 >= 1.0D )
                d1 = 1.0D;
    		knob.y = (int)Math.round( d1 * (double)(height - knobLength) );
    		value = d;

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
		track = new IntRect( (int)((double)width / 2D) - 2, 0, 4, height );
		knob = new SliderKnob( new IntRect( 0, 0, width, knobLength ) );
		knob.color = knobColor;
		setValue( value );
	}
}
