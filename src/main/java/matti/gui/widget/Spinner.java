/*
 * Up/down value spinner built as a one-column ButtonGrid of two triangle GridButtons. Releasing
 * either button steps value by one within minValue..maxValue and notifies HitListeners. With
 * repeating on, a press starts an applet timer with argument 50; once repeatDelay ticks have
 * passed, further ticks keep stepping while a button stays pressed. Styling and image setters
 * apply directly once initialised; before that they only store values for setupComponent, which
 * builds the buttons.
 */
package matti.gui.widget;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.geometry.Geometry;
import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.TickEvent;
import matti.projection.TickListener;

public class Spinner extends ButtonGrid implements ButtonListener, TickListener
{
	private ObjectList actionListeners;
	/**
	 * Direction of the most recent step, true for up.
	 */
	private boolean increasing;
	private int value;
	private int minValue;
	private int maxValue;
	private GridButton upButton;
	private GridButton downButton;
	private MColor style;
	private ImageHolder upNormal;
	private ImageHolder upPressed;
	private ImageHolder downNormal;
	private ImageHolder downPressed;
	private ImageHolder upHover;
	private ImageHolder downHover;
	/**
	 * Running repeat timer, or null; each stop path both cancels it and stops it on the applet.
	 */
	private TickEvent repeatTimer;
	private boolean repeating;
	private int repeatDelay;
	/**
	 * Ticks since the last press, compared with repeatDelay.
	 */
	private int repeatCount;
	
	/**
	 * Registers a HitListener, which is told after every step attempt, even when the value is
	 * already at a limit.
	 */
	public void handleHit( HitListener hitlistener )
	{
		this.actionListeners.add( hitlistener );
	}
	
	/**
	 * Restarts the timer rather than adding a second one: an existing timer is cancelled and
	 * stopped, and the tick count is reset so the delay applies again. A press does not change the
	 * value; the first step comes on release or after the delay.
	 */
	public void buttonPressed( Pressable pressable )
	{
		if ( this.repeating )
		{
			this.repeatCount = 0;
			if ( this.repeatTimer != null )
			{
				this.repeatTimer.cancel();
				this.getApplet().stopTicker( this.repeatTimer );
			}
			this.repeatTimer = this.getApplet().startTimer( this, 50 );
		}
	}
	
	/**
	 * Stops repeating, then steps once more, so a held button moves by its repeated steps plus
	 * this final one. Other Pressables change nothing but still notify. Example: range 1..10 at 10
	 * stays 10 on an up release, yet listeners are told.
	 */
	public void buttonReleased( Pressable pressable )
	{
		if ( this.repeatTimer != null )
		{
			this.repeatTimer.cancel();
			this.getApplet().stopTicker( this.repeatTimer );
			this.repeatTimer = null;
		}
		if ( pressable == this.upButton )
		{
			this.increasing = true;
			if ( this.value < this.maxValue )
			{
				this.value++;
			}
		}
		if ( pressable == this.downButton )
		{
			this.increasing = false;
			if ( this.value > this.minValue )
			{
				this.value--;
			}
		}
		HitListener hitlistener;
		for ( Enumeration enumeration = this.actionListeners.elements(); enumeration.hasMoreElements(); hitlistener.onHit( this ) )
		{
			hitlistener = ( HitListener ) enumeration.nextElement();
		}
	}
	
	public void setRepeating( boolean flag )
	{
		this.repeating = flag;
	}
	
	public int getValue()
	{
		return this.value;
	}
	
	public boolean isIncreasing()
	{
		return this.increasing;
	}
	
	/**
	 * Before initialisation the buttons do not exist yet, so the colour is only stored.
	 */
	public void setButtonStyle( MColor anchor )
	{
		if ( this.isInitialized() )
		{
			this.upButton.setIconColor( anchor );
			this.downButton.setIconColor( anchor );
			this.repaint();
		}
		else
		{
			this.style = anchor;
		}
	}
	
	public void setHoverImages( ImageHolder imageholder, ImageHolder imageholder1 )
	{
		if ( this.isInitialized() )
		{
			this.upButton.setDisabledImage( imageholder );
			this.downButton.setDisabledImage( imageholder1 );
			this.repaint();
		}
		else
		{
			this.upHover = imageholder;
			this.downHover = imageholder1;
		}
	}
	
	public void setHoverTexts( String s, String s1 )
	{
		this.setHoverImages( this.loadImage( s ), this.loadImage( s1 ) );
	}
	
	public void setImages( ImageHolder imageholder, ImageHolder imageholder1, ImageHolder imageholder2, ImageHolder imageholder3 )
	{
		if ( this.isInitialized() )
		{
			this.upButton.setOverlayImage( imageholder );
			this.upButton.setPressedImage( imageholder1 );
			this.downButton.setOverlayImage( imageholder2 );
			this.downButton.setPressedImage( imageholder3 );
			this.repaint();
		}
		else
		{
			this.upNormal = imageholder;
			this.upPressed = imageholder1;
			this.downNormal = imageholder2;
			this.downPressed = imageholder3;
		}
	}
	
	public void setImageNames( String s, String s1, String s2, String s3 )
	{
		this.setImages( this.loadImage( s ), this.loadImage( s1 ), this.loadImage( s2 ), this.loadImage( s3 ) );
	}
	
	/**
	 * Clamps to the current range; setRange does not re-clamp an existing value, so call it first.
	 */
	public void setValue( int i )
	{
		this.value = MathUtils.clampInt( i, this.minValue, this.maxValue );
	}
	
	public void setRange( int i, int j )
	{
		this.minValue = i;
		this.maxValue = j;
	}
	
	public void setRepeatDelay( int i )
	{
		this.repeatDelay = i;
	}
	
	/**
	 * With the default delay of 5, ticks 1 to 5 do nothing and stepping starts on the sixth. If
	 * neither button is pressed the timer is stopped, and listeners are still notified on that
	 * tick.
	 */
	public void onTick( TickEvent tick )
	{
		if ( !this.repeating )
		{
			return;
		}
		this.repeatCount++;
		// auto-repeat only starts after the delay has passed
		if ( this.repeatCount <= this.repeatDelay )
		{
			return;
		}
		if ( this.upButton.isPressed() )
		{
			this.increasing = true;
			if ( this.value < this.maxValue )
			{
				this.value++;
			}
		}
		else if ( this.downButton.isPressed() )
		{
			this.increasing = false;
			if ( this.value > this.minValue )
			{
				this.value--;
			}
		}
		else if ( this.repeatTimer != null )
		{
			this.repeatTimer.cancel();
			this.getApplet().stopTicker( this.repeatTimer );
			this.repeatTimer = null;
		}
		HitListener hitlistener;
		for ( Enumeration enumeration = this.actionListeners.elements(); enumeration.hasMoreElements(); hitlistener.onHit( this ) )
		{
			hitlistener = ( HitListener ) enumeration.nextElement();
		}
	}
	
	protected void setupComponent()
	{
		this.addSelectionListener( this );
		this.setColumns( 1 );
		// Each cell is roundHalf of the height less 2, so the two stacked cells fit within the
		// component.
		int i = MathUtils.roundHalf( this.height ) - 2;
		this.setCellSize( this.width, i );
		// upward triangle: one vertex rotated by 120 and 240 degrees
		IntPolygon intpolygon = new IntPolygon();
		// The apex is 40% of the cell height from the centre, at least 6. Example: cell height 20
		// gives 8; cell height 10 gives 4, which is raised to 6.
		IntPoint intpoint = new IntPoint( 0, -Math.max( 6, MathUtils.roundToInt( 0.40000000000000002D * ( double ) i ) ) );
		IntPoint intpoint1 = Geometry.rotatePoint( intpoint, 2.0943951023931953D );
		IntPoint intpoint2 = Geometry.rotatePoint( intpoint, 4.1887902047863905D );
		// Gives the two base corners the same y, so the base stays level after the rotated points
		// are rounded to integers.
		intpoint1.yCoord = intpoint2.yCoord;
		intpolygon.addVertex( intpoint );
		intpolygon.addVertex( intpoint1 );
		intpolygon.addVertex( intpoint2 );
		IntPoint intpoint3 = new IntPoint( MathUtils.roundHalf( this.width ), MathUtils.roundHalf( i ) );
		// Shifts the triangle so its centroid sits at the cell centre.
		this.upButton = new GridButton( intpolygon.offsetBy( intpoint3.subtract( intpolygon.getCentroid() ) ) );
		// Images replace the drawn triangle only when both image slots are set; otherwise the
		// triangle is kept and coloured with style.
		if ( this.upNormal != null && this.upPressed != null )
		{
			this.upButton.setOverlayImage( this.upNormal );
			this.upButton.setPressedImage( this.upPressed );
			this.upButton.setIcon( null );
		}
		else
		{
			this.upButton.setIconColor( this.style );
		}
		if ( this.upHover != null )
		{
			this.upButton.setDisabledImage( this.upHover );
		}
		this.addButton( this.upButton );
		// downward triangle
		intpolygon = new IntPolygon();
		intpoint = new IntPoint( 0, Math.max( 6, MathUtils.roundToInt( 0.40000000000000002D * ( double ) i ) ) );
		intpoint1 = Geometry.rotatePoint( intpoint, 2.0943951023931953D );
		intpoint2 = Geometry.rotatePoint( intpoint, 4.1887902047863905D );
		intpoint1.yCoord = intpoint2.yCoord;
		intpolygon.addVertex( intpoint );
		intpolygon.addVertex( intpoint1 );
		intpolygon.addVertex( intpoint2 );
		// The down arrow's centre is placed 3 lower in y than the up arrow's.
		intpoint3.yCoord -= 3;
		this.downButton = new GridButton( intpolygon.offsetBy( intpoint3.subtract( intpolygon.getCentroid() ) ) );
		if ( this.downNormal != null && this.downPressed != null )
		{
			this.downButton.setOverlayImage( this.downNormal );
			this.downButton.setPressedImage( this.downPressed );
			this.downButton.setIcon( null );
		}
		else
		{
			this.downButton.setIconColor( this.style );
		}
		if ( this.downHover != null )
		{
			this.downButton.setDisabledImage( this.downHover );
		}
		this.addButton( this.downButton );
		// The grid's own setup runs last, after both buttons are added.
		super.setupComponent();
	}
	
	/**
	 * Defaults: value 5 in 1..10, ARROW icon colour, repeating on with a delay of 5 ticks.
	 */
	public Spinner( MApplet mapplet )
	{
		super( mapplet );
		this.actionListeners = new ObjectList( 1 );
		this.increasing = false;
		this.value = 5;
		this.minValue = 1;
		this.maxValue = 10;
		this.style = MColor.ARROW;
		this.upNormal = null;
		this.upPressed = null;
		this.downNormal = null;
		this.downPressed = null;
		this.upHover = null;
		this.downHover = null;
		this.repeatTimer = null;
		this.repeating = true;
		this.repeatDelay = 5;
	}
	
	/**
	 * Same defaults as the applet-based constructor.
	 */
	public Spinner( MComponent mcomponent )
	{
		super( mcomponent );
		this.actionListeners = new ObjectList( 1 );
		this.increasing = false;
		this.value = 5;
		this.minValue = 1;
		this.maxValue = 10;
		this.style = MColor.ARROW;
		this.upNormal = null;
		this.upPressed = null;
		this.downNormal = null;
		this.downPressed = null;
		this.upHover = null;
		this.downHover = null;
		this.repeatTimer = null;
		this.repeating = true;
		this.repeatDelay = 5;
	}
}
