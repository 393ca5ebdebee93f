/*
 * Draws an arrow that grows from a fixed origin point along one axis, lets a double-click set its
 * length, and can snap that length to a fixed number of steps. setupComponent works out the pixel
 * length from savedLength. It then calls layoutPosition, which places the origin and, through
 * setMaxLength, works out stepSize, and finally moves any attached child next to the arrow tip
 * through updateAttached. The mouse handlers change the length, active and hover fields, which
 * paintContent reads to choose the arrow's extent and color. While snapping, length is stored in
 * pixels, but getValue reports it as a step count.
 */
package brilara.slider;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.ObjectList;

/**
 * Component Slider is a classic slider control. Its size with any given
 * resolution is decided scaling given data ( min length - max length ) 
 * to given resolution.
 */
public class ArrowSlider extends MInteractiveComponent {

	/**
	 * Listeners are called in the order the ObjectList enumerates them, for pressed, moved and
	 * released events.
	 */
	private ObjectList listeners = new ObjectList();
	/**
	 * Fixed end of the arrow, set by layoutPosition or setPosition; paintContent and
	 * updateAttached read it without a null check, so it must be set before they run.
	 */
	private IntPoint origin;
	/**
	 * Largest pixel length, one less than the height or width; maxLength + 1 pixel positions are
	 * divided by steps to get stepSize.
	 */
	private int maxLength = 0;
	/**
	 * Half-width and depth of the triangular head in pixels; a double-click also cannot set a
	 * coordinate below this on the arrow axis.
	 */
	private int arrowSize = 7;
	private boolean snapping = true;

	private int steps = 10;
	/**
	 * Pixels per step while snapping, (maxLength + 1) / steps; for example, width 200 gives
	 * maxLength 199 and stepSize 20.0 with 10 steps.
	 */
	private double stepSize;

    private boolean enabled = true;
    private boolean forward = true;
    private int length;
    /**
     * Last value given to setLength, read in steps while snapping; it starts equal to steps, so a
     * new snapping slider comes up at full length (10 * 20.0 = 200).
     */
    private int savedLength = steps;
	private boolean vertical;
    private boolean active;
    private boolean hover;
    private MColor colorNormal = MColor.BLACK;
    private MColor colorActive = MColor.RED;
    private MColor colorHover = MColor.GRAY;
    private MComponent attached;
    /**
     * Chosen in attach; it decides which way layoutPosition shifts the shaft and where
     * updateAttached places the attached component.
     */
    private boolean attachedOnRight;

    public void addListener( final SliderListener l ) {
        listeners.add( l );
    }

    /**
     * draws the slider
     */
    public void paintContent( final Painter g ) {

        // The whole bounds are filled with the foreground color first, then the arrow is drawn
        // over that fill.
        g.setColorTheme( getForegroundColor() );
        IntRect r = getBounds();
        g.fillRectXYWH( 0, 0, r.width, r.height );

        // draw slider
        if( active ) g.setColorTheme( colorActive );
        else if( hover ) g.setColorTheme( colorHover );
        else g.setColorTheme( colorNormal );

        // array[0] is the tip; the other two points are the base corners, arrowSize back along the
        // shaft and arrowSize out to each side.
        IntPoint array[] = new IntPoint[ 3 ];
        if( vertical ) {
            // thick sliding bar
            if( forward ) {
                // A forward vertical arrow grows upward from a bottom origin: the shaft is three
                // 1-pixel lines at x - 1, x and x + 1, with the centre line one pixel longer so it
                // reaches the tip.
                g.drawLineXY( origin.xCoord-1, origin.yCoord, 
							  origin.xCoord-1, origin.yCoord-length );
                g.drawLineXY( origin.xCoord, origin.yCoord, 
							  origin.xCoord, origin.yCoord-length-1 );
                g.drawLineXY( origin.xCoord+1, origin.yCoord, 
							  origin.xCoord+1, origin.yCoord- length );
                array[ 0 ] = new IntPoint(origin.xCoord, origin.yCoord-length-1);
                array[ 1 ] = new IntPoint( origin.xCoord-arrowSize,
										   origin.yCoord-length+arrowSize );
                array[ 2 ] = new IntPoint( origin.xCoord+arrowSize, 
										   origin.yCoord-length+arrowSize );
                // thick reversed sliding bar
            }
            else {
                // A reversed vertical arrow grows downward from a top origin; the side lines stop
                // 3 pixels short of the tip so they stay inside the head.
                g.drawLineXY( origin.xCoord-1, origin.yCoord, 
							  origin.xCoord-1, origin.yCoord+length-3 );
                g.drawLineXY( origin.xCoord, origin.yCoord, 
							  origin.xCoord, origin.yCoord+length-1 );
                g.drawLineXY( origin.xCoord+1, origin.yCoord, 
							  origin.xCoord+1, origin.yCoord+length-3 );
                array[ 0 ] = new IntPoint( origin.xCoord, 
										   origin.yCoord+length );
                array[ 1 ] = new IntPoint( origin.xCoord-arrowSize, 
										   origin.yCoord+length-arrowSize );
                array[ 2 ] = new IntPoint( origin.xCoord+arrowSize, 
										   origin.yCoord+length-arrowSize );
            }

            g.drawPolygonOutlineB( new IntPolygon( array, 3 ) );
        }
        else {

            if( forward ) {
                // A forward horizontal arrow grows rightward from a left origin, with the head
                // opening back toward the origin.
                g.drawLineXY( origin.xCoord, origin.yCoord-1, 
							  origin.xCoord+length-3, origin.yCoord-1 );
                g.drawLineXY( origin.xCoord, origin.yCoord, 
							  origin.xCoord+length-1, origin.yCoord );
                g.drawLineXY( origin.xCoord, origin.yCoord+1, 
							  origin.xCoord+length-3, origin.yCoord+1 );

                array[ 0 ] = new IntPoint( origin.xCoord+length, 
										   origin.yCoord );
                array[ 1 ] = new IntPoint( origin.xCoord+length-arrowSize, 
										   origin.yCoord - arrowSize );
                array[ 2 ] = new IntPoint( origin.xCoord+length-arrowSize, 
										   origin.yCoord + arrowSize );
                array[ 0 ] = new IntPoint( origin.xCoord+length, origin.yCoord );
            }
            else {
                // A reversed horizontal arrow grows leftward from an origin on the right edge.
                g.drawLineXY( origin.xCoord-length, origin.yCoord-1, 
							  origin.xCoord, origin.yCoord-1 );
                g.drawLineXY( origin.xCoord-length-1, origin.yCoord, 
							  origin.xCoord, origin.yCoord );
                g.drawLineXY( origin.xCoord-length, origin.yCoord+1, 
							  origin.xCoord, origin.yCoord+1 );
                array[ 0 ] = new IntPoint( origin.xCoord-length, 
										   origin.yCoord );
                array[ 1 ] = new IntPoint( origin.xCoord-length+arrowSize, 
										   origin.yCoord - arrowSize );
                array[ 2 ] = new IntPoint( origin.xCoord-length+arrowSize, 
										   origin.yCoord + arrowSize );
                array[ 0 ] = new IntPoint( origin.xCoord-length, 
										   origin.yCoord );
            }

            g.drawPolygonOutlineB( new IntPolygon( array, 3 ) );
        }
    }

    public IntPoint getPosition() { return origin; }

    /**
     * returns slider length in "pixels"
     */
    public int getPixelLength() {
        // While snapping, the length is rounded to the nearest step and turned back into pixels,
        // then clamped to [stepSize, maxLength]. With stepSize 20 and maxLength 199: length 47
        // gives step 2 and 40 pixels; length 205 gives step 10, 200 pixels, clamped to 199; length
        // 3 gives step 0, raised to 20.
        if( !snapping ) return length;
        double r = getValue() * stepSize;
        if(  r > maxLength ) r = maxLength;
        if(  r < stepSize ) r = stepSize;
        return (int)r;
    }

    /**
     * Returns snapped slider length.
     */
    public int getValue() {
        if( !snapping ) return length;
        // Adding half a step before the int cast rounds to the nearest step: with stepSize 20,
        // length 29 gives 39 / 20 = 1.95, truncated to 1, while length 30 gives 2.
        return (int)( (length + (stepSize / 2.0)) / stepSize );
    }

    public boolean isEnabled() { return enabled; }
    public MComponent getAttached() { return attached; }
    public boolean isForward() { return forward; }
    public int getLength() { return length; }
    public int getMaxLength() { return maxLength; }
    public boolean isSnapping() { return snapping; }
    public int getSteps() { return steps; }
    public double getStepSize() { return stepSize; }
    public boolean isActive() { return active; }


    public void mouseDoubleClicked( IntPoint r ) { 
    	if( enabled ) {
	        IntRect b = getBounds();
	        if( vertical ) {
	            // The clamp writes into the caller's point object and limits the coordinate to the
	            // range arrowSize up to the last pixel row or column.
	            if( r.yCoord < arrowSize ) 
	                r.yCoord = arrowSize; 
	            else if( r.yCoord > b.height - 1 ) r.yCoord = b.height - 1;
	            // The length is the distance from origin to the click along the growth direction;
	            // a reversed horizontal slider of width 200 has origin x 200, so a click at x 150
	            // gives length 50.
	            if( forward ) length = origin.yCoord - r.yCoord; 
	            else length = r.yCoord - origin.yCoord;
	        } 
	        else {
	            if( r.xCoord < arrowSize ) 
	                r.xCoord = arrowSize; 
	            else if( r.xCoord > b.width - 1 ) r.xCoord = b.width - 1;
	            if( forward ) length = r.xCoord - origin.xCoord; 
	            else length = origin.xCoord - r.xCoord;
	        }
	        // Nothing is snapped here; updateAttached runs before listeners hear sliderMoved, and
	        // the repaint comes last.
	        updateAttached();
	
	        for( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
	            ( (SliderListener)e.nextElement() ).sliderMoved(this);
	        }
	        repaint();
    	}
    }

    public void mouseEntered( IntPoint r ) { 
    	if( enabled ) setHover( true ); 
    }
    public void mouseExited( IntPoint r ) { 
    	if( enabled ) setHover( false ); 
    }
    
    public void mousePressed( IntPoint r ) { 
    	if( enabled ) {
	        // Listeners are told about the press before the active flag is set and the slider is
	        // redrawn in the active color.
	        for( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
	            ( (SliderListener)e.nextElement() ).sliderPressed( this );
	        }
	        setActive( true ); 
    	}
    }

    public void mouseReleased( IntPoint r ) {
    	if( enabled ) {
	        // While snapping, the length jumps to the nearest step boundary in pixels before
	        // sliderReleased, so listeners then read a length equal to getPixelLength.
	        if( snapping ) {
	            length = getPixelLength();
	            updateAttached();
	        }
	        for( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
	            ( (SliderListener)e.nextElement() ).sliderReleased( this );
	        }
	        setActive( false ); 
    	}
    }

    /**
     * layoutPosition
     */
    private final void layoutPosition() {
    	// The origin is the middle of the edge the arrow grows from: bottom or top centre when
    	// vertical, left or right middle when horizontal.
    	final IntRect b = getBounds(); 

        if( vertical ) {
            if( forward ) {
                origin = new IntPoint(b.width / 2, b.height); 
            }
            else {
                origin = new IntPoint(b.width / 2, 0); 
            }
            if( attached != null ) {
                // With a component attached, the origin moves a quarter of the cross size; for
                // width 40 the centre 20 becomes 30 when attachedOnRight, otherwise 10.
                if( attachedOnRight ) origin.xCoord += (b.width / 4);
                else origin.xCoord -= (b.width / 4);
            }
            // setMaxLength also recomputes stepSize and, while snapping, applies savedLength again
            // with the new step size.
            setMaxLength( b.height - 1 );
        }
        else {
            if( forward ) {
                origin = new IntPoint( 0, b.height / 2); 
            }
            else {
                origin = new IntPoint( b.width, b.height / 2 ); 
            }
            if( attached != null ) {
                if( attachedOnRight ) origin.yCoord += (b.height / 4);
                else origin.yCoord -= (b.height / 4);
            }
            setMaxLength( b.width - 1 );
        } 
    }

    private final void updateAttached() {
        int tmp;
        // Nothing happens before initialization or when nothing is attached.
        if( !isInitialized() || attached == null ) return;
    	final IntRect b = getBounds(); 
    	
        final IntRect b2 = attached.getBounds();
        if( vertical ) {
            if( forward ) {
                // tmp is the attached component's position along the axis, clamped to stay inside
                // the slider. For example, with height 100, origin y 100 and length 30, tmp is 70;
                // for an attached height of 40, 110 > 100 pulls tmp back to 60.
                tmp = origin.yCoord - length;
                if( tmp < 0 ) tmp = 0;
                if( tmp + b2.height > b.height ) tmp = b.height - b2.height;
                if( attachedOnRight ) {
                    // Across the axis, the attached component sits three quarters of its own width
                    // away from the shaft.
                    attached.repaintAt( new IntPoint( origin.xCoord - ((3 * b2.width) / 4), tmp ) );
                }
                else {
                    attached.repaintAt( new IntPoint( origin.xCoord + ((3 * b2.width) / 4), 
                                                      tmp ) );
                }
            }
            else {
                tmp = length - b2.height;
                if( tmp < 0 ) tmp = 0;
                if( tmp + b2.height > b.height ) tmp = b.height - b2.height;
                if( attachedOnRight ) {
                    attached.repaintAt( new IntPoint( origin.xCoord - ((3 * b2.width) / 4), 
                                                         tmp ) );
                }
                else {
                    attached.repaintAt( new IntPoint( origin.xCoord + ((3 * b2.width) / 4), 
                                                         tmp ) );
                }
            }
        }
        else {
            if( forward ) {
                // Horizontally the component ends at the tip when moving forward, or starts at the
                // tip when reversed, and sits above the shaft when attachedOnRight, otherwise
                // below it.
                tmp = length - b2.width;
                if( tmp < 0 ) tmp = 0;
                if( tmp + b2.width > b.width ) tmp = b.width - b2.width;
                if( attachedOnRight ) {
                    attached.repaintAt( new IntPoint( tmp, 
                                                      origin.yCoord - b2.height ) );
                }
                else {
                    attached.repaintAt( new IntPoint( tmp, origin.yCoord ) );
                }
            }
            else {
                tmp = origin.xCoord - length;
                if( tmp < 0 ) tmp = 0;
                if( tmp + b2.width > b.width ) tmp = b.width - b2.width;
                if( attachedOnRight ) {
                    attached.repaintAt( new IntPoint( tmp, origin.yCoord - b2.height ) );
                }
                else {
                    attached.repaintAt( new IntPoint( tmp, origin.yCoord ) );
                }
            }
        }

        attached.repaint();
    }

    public void setPosition( final IntPoint r ) {
        origin = r;
    }
    
    public void setLength( final int value ) {
    	// Before initialization only savedLength changes. Afterwards the value counts as pixels
    	// without snapping, and as steps while snapping: 3 steps at 20.0 gives length 60.
    	if( isInitialized() ) {
	        if( !snapping ) {
	            length = value;
	            updateAttached();
	        }
	        else {
	            length = (int)(value*stepSize);
	            updateAttached();
	        }
	        repaint();
    	}
        // remembered for setupComponent and setMaxLength
        savedLength = value;
    }

    public void setColors( final MColor normal, final MColor active ) {
        colorNormal = normal;
        colorActive = active;
    }

    public void setHover( final boolean hover ) {
        this.hover = hover;
        repaint();
    }


    public void setEnabled( final boolean enabled ) {
        // A disabled slider ignores every mouse handler but is not redrawn here.
        this.enabled = enabled;
    }

    /**
     * Attach another Component to this slider. The Component is 
     * only attached if this slider is its parent.
     *
     * @param action the Component to attach
     * @param atRightSide which side of the slider the Component is placed on
     */
    public void attach( final MComponent action,
                        final boolean atRightSide ) {
        // The side is stored even when the component is refused.
        attachedOnRight = atRightSide;
        // Only a child whose parent is this slider is kept; any other component clears the
        // previous attachment.
        if( action.getParent() != this ) {
            attached = null;
        }
        else {
            attached = action;
            updateAttached();
        }
    }

    public void setForward( final boolean on ) {
        // Only the flag changes; origin stays where layoutPosition last put it until that method
        // runs again.
        forward = on;
    }

    /**
     * This does not clip the slider length, can be used to set 
     * slider "out of bounds"
     *
     * @param value length in pixels
     */
    public void setLengthRaw( final int value ) {
        // No snapping, clamping or repaint is done, so the shaft can run past the bounds.
        length = value;
        updateAttached();
    }


    /**
     * Set the maximum length of the slider ( in pixels )
     * Example:
     * 0 | 1 | 2 | 3 | 4 | 5
     * Maximum length would be setMaxLength( 5 )
     * @param max
     */
    public void setMaxLength( final int max ) {
        maxLength = max;
        if( snapping ) {
            // The + 1 counts the pixel positions 0 to max, as in the example above; max 199 with
            // 10 steps gives 20.0 pixels per step.
            stepSize = (double)(maxLength + 1) / (double)steps;
            setLength( savedLength );
        }
        else {
            // Without snapping, getValue and getPixelLength return length directly, so this value
            // is not used in those calls.
            stepSize = (double) (maxLength + 1);
        }
    }

    public void setActive( final boolean active ) {
        this.active = active;
        repaint();
    }
    
    /**
     * setSnapping shows if slider result needs to be rounded to integer
     */

    public void setSnapping( final boolean on ) {
        // stepSize keeps the value from the previous mode until setMaxLength or setSteps runs
        // again.
        snapping = on;
    }
    
        
    /**
     *  setSteps determines the slider resolution, i.e. 10 steps over
     *  a length of 1000 jumps by hundreds
     * @param value 
     */

    public void setSteps( final int value ) {
        // The current length is left as it is; only later setLength, setupComponent or snapping on
        // release use the new step size.
        steps = value;
        if( snapping ) {
            stepSize = (double)(maxLength + 1) / (double)steps;
        }
    }    
    
    protected void setupComponent() {
        // savedLength is turned into pixels with the current stepSize; for example, 5 steps at
        // 20.0 gives 100.
        length = snapping ? (int)(stepSize * savedLength) : savedLength;
        // Must run before updateAttached and repaint, which read the origin it sets.
        layoutPosition();
        updateAttached();
        repaint();
    }
    
    public void setVertical( final boolean on ) {
        vertical = on;
    }

    public ArrowSlider( final MApplet parent, final boolean vertical ) {
        super( parent );
        this.vertical = vertical;
        // No border and no background are drawn, because paintContent fills the bounds itself.
        setBorder( Border.NONE );
        setDrawBackground( false );
    }
    
	public ArrowSlider( final MComponent parent, final boolean vertical ) {
	    super( parent );
	    this.vertical = vertical;
	    setBorder( Border.NONE );
	    setDrawBackground( false );
	}
}
