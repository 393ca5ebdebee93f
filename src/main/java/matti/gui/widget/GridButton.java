/*
 * Holds one cell's rectangle, state and look, and paints it on request. ButtonGrid sets its bounds
 * and its pressed, hovered and active flags; paint reads those flags to choose what to draw. The
 * back layer is the icon background image, if set. The face comes next: an image when one applies,
 * or else a filled, bordered box with the icon polygon. The text is always drawn last, on top of
 * either kind of face.
 */
package matti.gui.widget;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.gui.PaintListener;
import matti.gui.Painter;

/**
 * One pressable cell. Its icon polygon is given in the cell's own coordinates and drawn offset by
 * the cell's corner; images, when set, replace the drawn face.
 */
public class GridButton extends IntRect implements PaintListener, Pressable
{
	/**
	 * Inactive cells draw their icon and text in MColor.DISABLED, and ButtonGrid won't hit them.
	 */
	private boolean active = true;
	private boolean pressed = false;
	private boolean hovered = false;
	private boolean visible = true;
	private String text = null;
	private Object userData = null;
	private IntPolygon icon = null;
	private MColor iconColor = MColor.ARROW;
	private MColor fillColor = MColor.FACE;
	private MColor pressedColor = MColor.FACE;
	/**
	 * Null selects the 3D border; a colour selects a flat border in that colour.
	 */
	private MColor borderColor = null;
	private MColor textColor = MColor.INK;
	private MColor highlightTextColor = MColor.INK;
	private ImageHolder overlayImage = null;
	private ImageHolder pressedImage = null;
	private ImageHolder disabledImage = null;
	private ImageHolder iconBackground = null;
	
	public void paint( Painter painter )
	{
		if ( this.iconBackground != null )
		{
			painter.drawImageAtPoint( this.iconBackground, new IntPoint( this.x, this.y ) );
		}
		// Picks the face image: pressedImage while pressed, else disabledImage while hovered, else
		// overlayImage. Pressed wins when both flags are set.
		ImageHolder image = this.overlayImage;
		if ( this.pressed && this.pressedImage != null )
		{
			image = this.pressedImage;
		}
		else if ( this.hovered && this.disabledImage != null )
		{
			image = this.disabledImage;
		}
		// Any chosen image takes the place of the fill, border and icon, so none of these is
		// drawn.
		if ( image != null )
		{
			painter.drawImageAtPoint( image, new IntPoint( this.x, this.y ) );
		}
		else
		{
			painter.setColorTheme( this.pressed ? this.pressedColor : this.fillColor );
			painter.fillRectBox( this );
			if ( this.borderColor == null )
			{
				// The flag draws the 3D border in its pressed form while the cell is down.
				painter.draw3DBorder( this, this.pressed );
			}
			else
			{
				painter.setColorTheme( this.borderColor );
				painter.drawRectBox( this );
				if ( this.pressed )
				{
					// A pressed cell with a flat border also gets the pressed 3D border on the
					// rectangle inflated by -1 on each axis.
					painter.draw3DBorder( this.inflate( -1, -1 ), true );
				}
			}
			if ( this.icon != null )
			{
				painter.setColorTheme( this.active ? this.iconColor : MColor.DISABLED );
				// The icon is in cell coordinates; shifting by the corner (x, y) puts it on
				// screen, so a polygon point at (2, 3) in a cell at (40, 10) draws at (42, 13).
				painter.fillIntPolygon( this.icon.offsetBy( new IntPoint( this.x, this.y ) ) );
			}
		}
		if ( this.text != null )
		{
			// Inactive overrides everything; otherwise pressed picks the highlight colour.
			painter.setColorTheme( !this.active ? MColor.DISABLED : this.pressed ? this.highlightTextColor : this.textColor );
			painter.drawCenteredText( this.text, this );
		}
	}
	
	public boolean isVisible()
	{
		return this.visible;
	}
	
	/**
	 * Sets the flag isVisible returns. Active, which paint and hit-testing use, is left as it is.
	 */
	public void setEnabled( boolean flag )
	{
		this.visible = flag;
	}
	
	public boolean isActive()
	{
		return this.active;
	}
	
	public void setActive( boolean flag )
	{
		this.active = flag;
		// Clearing hover keeps a deactivated cell from going on showing its hover image.
		if ( !flag )
		{
			this.hovered = false;
		}
	}
	
	public boolean isPressed()
	{
		return this.pressed;
	}
	
	public void setPressed( boolean flag )
	{
		this.pressed = flag;
	}
	
	public void setHovered( boolean flag )
	{
		this.hovered = flag;
	}
	
	public String getText()
	{
		return this.text;
	}
	
	public void setText( String s )
	{
		this.text = s;
	}
	
	public Object getUserData()
	{
		return this.userData;
	}
	
	public void setUserData( Object data )
	{
		this.userData = data;
	}
	
	public void setIcon( IntPolygon polygon )
	{
		this.icon = polygon;
	}
	
	public void setIconColor( MColor anchor )
	{
		this.iconColor = anchor;
	}
	
	public void setFillColor( MColor anchor )
	{
		this.fillColor = anchor;
	}
	
	public void setPressedColor( MColor anchor )
	{
		this.pressedColor = anchor;
	}
	
	public void setBorderColor( MColor anchor )
	{
		this.borderColor = anchor;
	}
	
	public void setTextColor( MColor anchor )
	{
		this.textColor = anchor;
	}
	
	public void setHighlightTextColor( MColor anchor )
	{
		this.highlightTextColor = anchor;
	}
	
	public void setOverlayImage( ImageHolder image )
	{
		this.overlayImage = image;
	}
	
	public void setPressedImage( ImageHolder image )
	{
		this.pressedImage = image;
	}
	
	/**
	 * Shown while the pointer is over the cell.
	 */
	public void setDisabledImage( ImageHolder image )
	{
		this.disabledImage = image;
	}
	
	public void setIconBackground( ImageHolder image )
	{
		this.iconBackground = image;
	}
	
	public GridButton()
	{
		super();
	}
	
	public GridButton( String s )
	{
		super();
		this.text = s;
	}
	
	public GridButton( IntPolygon polygon )
	{
		super();
		this.icon = polygon;
	}
}
