/*
 * A clickable component that keeps its look and its pressed, hover and active flags in a
 * GridButton item covering its whole area, and reports presses and releases to ButtonListeners.
 * Mouse callbacks do nothing while the button is inactive, except that exit still clears hover. A
 * press marks the button pressed and requests a repaint before listeners are told; a release
 * clears the pressed flag unless the button is sticky. setupComponent places the GridButton at the
 * component's origin and adds it; setters repaint only after initialisation.
 */
package matti.gui.widget;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.projection.ObjectList;

public class Button extends MInteractiveComponent implements Pressable
{
	/**
	 * ButtonListeners, told in the order they were added.
	 */
	private ObjectList listeners;
	protected GridButton state;
	private boolean sticky;
	
	public void addListener( ButtonListener listener )
	{
		listeners.add( listener );
	}
	
	public String getText()
	{
		return state.getText();
	}
	
	public boolean isPressable()
	{
		return state.isActive();
	}
	
	public boolean isSelectable2()
	{
		return state.isActive();
	}
	
	public boolean isSticky()
	{
		return this.sticky;
	}
	
	public boolean isPressed()
	{
		return this.state.isPressed();
	}
	
	/**
	 * Clears hover even when inactive, so a hover set while active is cleared on exit even if the
	 * button was disabled in the meantime.
	 */
	public void mouseExited( IntPoint location )
	{
		this.state.setHovered( false );
		this.repaint();
	}
	
	public void mouseMoved( IntPoint location )
	{
		if ( !this.state.isActive() )
		{
			return;
		}
		else
		{
			this.state.setHovered( true );
			this.repaint();
			return;
		}
	}
	
	public void mousePressed( IntPoint location )
	{
		int i = 0;
		
		if ( !this.state.isActive() )
		{
			return;
		}
		else
		{
			this.state.setPressed( true );
			this.repaint();
			ButtonListener buttonlistener;
			// Listeners are called after the state change and repaint request.
			for ( Enumeration enumeration = this.listeners.elements(); enumeration.hasMoreElements(); buttonlistener.buttonPressed( this ) )
			{
				buttonlistener = ( ButtonListener ) enumeration.nextElement();
			}
			
			return;
		}
	}
	
	public void mouseReleased( IntPoint location )
	{
		if ( !this.state.isActive() )
		{
			return;
		}
		else
		{
			// a sticky button stays pressed after release
			if ( !this.sticky )
			{
				this.state.setPressed( false );
			}
			this.repaint();
			ButtonListener buttonlistener;
			// Listeners hear the release on every active release, whether or not the sticky
			// setting kept the button pressed.
			for ( Enumeration enumeration = this.listeners.elements(); enumeration.hasMoreElements(); buttonlistener.buttonReleased( this ) )
			{
				buttonlistener = ( ButtonListener ) enumeration.nextElement();
			}
			
			return;
		}
	}
	
	/**
	 * The GridButton's bounds are relative to this component, so it is placed at 0,0 with the new
	 * size.
	 */
	public void setBounds2( int i, int j, int k, int l )
	{
		super.setBounds2( i, j, k, l );
		this.state.setBounds( 0, 0, k, l );
	}
	
	public void setAppearance( MColor appearance )
	{
		this.state.setPressedColor( appearance );
		this.state.setFillColor( appearance );
	}
	
	/**
	 * setCaptionImage, setCaption and setHoverText all store into the GridButton's disabled image.
	 */
	public void setCaptionImage( ImageHolder imageholder )
	{
		this.state.setDisabledImage( imageholder );
	}
	
	public void setCaption( String s )
	{
		this.setCaptionImage( this.loadImage( s ) );
	}
	
	public void setAvailable( boolean flag )
	{
		this.state.setActive( flag );
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	public void setSticky( boolean flag )
	{
		this.sticky = flag;
	}
	
	public void setHoverImage( ImageHolder imageholder )
	{
		this.state.setIconBackground( imageholder );
	}
	
	public void setHoverText( String s )
	{
		ImageHolder imageholder = this.loadImage( s );
		this.state.setDisabledImage( imageholder );
	}
	
	public void setCaptions( String s, String s1 )
	{
		this.setImagePair( this.loadImage( s ), this.loadImage( s1 ) );
	}
	
	public void setImage( ImageHolder imageholder )
	{
		this.state.setOverlayImage( imageholder );
	}
	
	public void setImagePair( ImageHolder imageholder, ImageHolder imageholder1 )
	{
		this.state.setOverlayImage( imageholder );
		this.state.setPressedImage( imageholder1 );
	}
	
	public void setShape( IntPolygon intpolygon )
	{
		this.state.setIcon( intpolygon );
	}
	
	public void setBorder( MColor anchor )
	{
		this.state.setIconColor( anchor );
	}
	
	public void setSelected( boolean flag )
	{
		this.state.setPressed( flag );
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	public void setText( String s )
	{
		// Text goes through the applet's translate when the applet is translating.
		this.state.setText( !this.getApplet().isTranslating() ? s : this.getApplet().translate( s ) );
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	public void setStyle( MColor anchor )
	{
		this.state.setHighlightTextColor( anchor );
		this.state.setTextColor( anchor );
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	/**
	 * state is itself an IntRect, so its bounds are set to the component's full size before it is
	 * added as an item.
	 */
	protected void setupComponent()
	{
		IntRect intrect = this.state;
		this.state.y = 0;
		intrect.x = 0;
		this.state.width = this.width;
		this.state.height = this.height;
		this.addItem2( this.state );
		this.setBorder( Border.NONE );
		this.repaint();
	}
	
	public Button( MApplet mapplet )
	{
		super( mapplet );
		this.listeners = new ObjectList();
		this.state = new GridButton();
		this.sticky = false;
	}
	
	/**
	 * Convenience constructor: 18 font, text translated when the applet translates, DARK text
	 * colours. setStyle does not repaint here because the component is not yet initialised.
	 */
	public Button( MApplet mapplet, String s )
	{
		this( mapplet );
		this.setFont( new MFont( 18 ) );
		this.state.setText( !mapplet.isTranslating() ? s : mapplet.translate( s ) );
		this.setStyle( MColor.DARK );
	}
	
	/**
	 * Same initialisation as the applet-based constructor, for a component parent.
	 */
	public Button( MComponent mcomponent )
	{
		super( mcomponent );
		this.listeners = new ObjectList();
		this.state = new GridButton();
		this.sticky = false;
	}
	
	public Button( MComponent mcomponent, String s )
	{
		this( mcomponent );
		this.setFont( new MFont( 18 ) );
		this.state.setText( !this.getApplet().isTranslating() ? s : this.getApplet().translate( s ) );
		this.setStyle( MColor.DARK );
	}
}
