/*
 * Knob rectangle that paints either an image at a 3 pixel inset or a raised 3D face with an inner
 * fill in its own color.
 */
package matti.gui.slider;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.gui.Painter;

public class SliderKnob extends IntRect
{

	public MColor color;
	ImageHolder image;

	public SliderKnob( IntRect intrect )
	{
		super( intrect );
		color = MColor.FILL;
		image = null;
	}

	public void paint( Painter painter, boolean flag )
	{
		if( image == null )
		{
			painter.setColorTheme( MColor.FACE );
			painter.fill3DRect( x, y, width, height, true );
			painter.setColorTheme( color );
			painter.fillRectBox( new IntRect( x + 3, y + 3, width - 6, height - 6 ) );
			// The flag, which the slider passes as its dragging state, adds an ink rectangle
			// inside the fill to mark an active drag.
			if( flag )
			{
				painter.setColorTheme( MColor.INK );
				painter.drawRectXYWH( x + 5, y + 5, width - 11, height - 12 );
			}
		} else
		{
			painter.drawImageAtPoint( image, new IntPoint( x + 3, y + 3 ) );
		}
	}

    public void setImage( ImageHolder image1 ){
        image = image1;
    }
}
