/*
 * Lays out, paints and drags two scroll bars inside an owner and turns thumb positions into a
 * content offset. trackRect and thumbRect form the bar along the bottom, firstThumb and
 * secondThumb the bar along the right. layout builds the tracks from the owner's size and border,
 * and setExtent decides which bars show and sizes their thumbs. Every thumb change runs
 * updateMetrics, which writes the offset into size; DragController reads it through getEndPoint.
 * Thumb rectangles store positions relative to their track, so painting and hit tests add the
 * track origin.
 */
package matti.gui.scroll;

import matti.gui.MColor;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.projection.MathUtils;

public class ScrollBar
{
	/**
	 * Bar thickness in pixels; setExtent also uses a literal 17, so the two must be changed
	 * together.
	 */
	private static int margin = 17;
	public MComponent owner;
	private IntRect trackRect;
	private IntRect thumbRect;
	private IntRect firstThumb;
	private IntRect secondThumb;
	private IntRect middleRect;
	private MColor style;
	/**
	 * Content size; a bar shows only when extentX exceeds the owner's width, or extentY its
	 * height.
	 */
	public int extentX;
	public int extentY;
	/**
	 * Owner width and height, read once in the constructor; layout does not read them again.
	 */
	private int trackLength;
	private int breadth;
	/**
	 * Current content offset written by updateMetrics; layout copies it so the position survives a
	 * relayout.
	 */
	private IntPoint size;
	/**
	 * Visible fraction of the content along each axis, set by setExtent; it scales both the thumb
	 * length and the mapping between offset and thumb position.
	 */
	private double ratioA;
	private double ratioB;
	private boolean scrollableA;
	private boolean scrollableB;
	/**
	 * Press point and thumb offset at drag start; dragSecond moves the thumb by the pointer's
	 * travel since then.
	 */
	private IntPoint dragStart;
	private int dragOrigin;
	private boolean dragging;
	private boolean draggingFirst;
	/**
	 * Largest thumb offset along each track: track length minus thumb length.
	 */
	private int maxTravelA;
	private int maxTravelB;
	private int insetTop;
	private int insetRight;
	private int insetLeft;
	private int insetBottom;
	
	/**
	 * Rebuilds both tracks from the owner's size and border, then reapplies the extent and the
	 * saved offset. The offset is copied first because setExtent runs updateMetrics, which
	 * rewrites size.
	 */
	public void layout()
	{
		IntPoint intpoint = new IntPoint( this.size );
		this.insetTop = this.owner.getBorder().getTop();
		this.insetLeft = this.owner.getBorder().getLeft();
		this.insetRight = this.owner.getBorder().getBottom();
		this.insetBottom = this.owner.getBorder().getRight();
		int i = this.insetLeft;
		int j = this.breadth - margin - this.insetRight;
		int k = this.trackLength - this.insetLeft - this.insetBottom;
		int l = margin;
		this.trackRect = new IntRect( i, j, k, l );
		// The thumb starts as a copy of the track with x reset to 0, its track-relative start;
		// setExtent sets its width.
		this.thumbRect = new IntRect( this.trackRect );
		this.thumbRect.x = 0;
		int i1 = this.trackLength - margin - this.insetBottom;
		int j1 = this.insetTop;
		int k1 = margin;
		int l1 = this.breadth - this.insetTop - this.insetRight;
		this.firstThumb = new IntRect( i1, j1, k1, l1 );
		// The right-hand thumb likewise starts at y 0 relative to its track; setExtent sets its
		// height.
		this.secondThumb = new IntRect( this.firstThumb );
		this.secondThumb.y = 0;
		this.setExtent( this.extentX, this.extentY );
		this.setPosition( intpoint );
	}
	
	/**
	 * Returns true when the scroll bar consumed the event, which stops DragController from passing
	 * it on. Type 1 starts a drag on a thumb, 2 ends a drag, 3 moves the dragged thumb, and 4
	 * moves a thumb toward a point on its track; other types pass through.
	 */
	public boolean handles( IntPoint intpoint, int i )
	{
		switch ( i )
		{
			case 1: // '\001'
				return !this.dragging && this.tryStartDrag( intpoint );
				
			case 2: // '\002'
				return this.dragging && this.endDrag( intpoint );
				
			case 3: // '\003'
				return this.dragging && this.dragSecond( intpoint );
				
			case 4: // '\004'
				return this.updateDrag( intpoint );
		}
		return false;
	}
	
	boolean isOverThumb( IntPoint intpoint )
	{
		// True when the point lies anywhere in a visible bar's track, not only on its thumb.
		return this.scrollableA && this.trackRect.contains( intpoint ) || this.scrollableB && this.firstThumb.contains( intpoint );
	}
	
	/**
	 * Each visible bar draws its track in the style colour, a FACE line along its inner edge, and
	 * a bevelled thumb placed at track origin plus thumb offset. The corner square is drawn only
	 * when both bars show, since setExtent creates middleRect only in that case.
	 */
	public void paint( Painter painter )
	{
		if ( this.scrollableA )
		{
			painter.setColorTheme( this.style );
			painter.fillRectBox( this.trackRect );
			painter.setColorTheme( MColor.FACE );
			painter.drawLine( this.trackRect.getBottomLeft(), this.trackRect.getBottomRight() );
			IntRect intrect = new IntRect( this.thumbRect );
			intrect.x += this.trackRect.x;
			// beveled thumb
			painter.setColorTheme( MColor.FACE );
			painter.fillRectBox( intrect );
			painter.setColorTheme( MColor.DARK );
			painter.drawLine( intrect.getBottomRight().addXY( -1, 0 ), intrect.getTopRight().addXY( -1, -1 ) );
			painter.drawLine( intrect.getTopLeft().addXY( 0, -1 ), intrect.getTopRight().addXY( -1, -1 ) );
			painter.setColorTheme( MColor.SHADOW );
			painter.drawLine( intrect.getBottomRight().addXY( -2, 1 ), intrect.getTopRight().addXY( -2, -2 ) );
			painter.drawLine( intrect.getTopLeft().addXY( 1, -2 ), intrect.getTopRight().addXY( -2, -2 ) );
			painter.setColorTheme( MColor.LIGHT );
			painter.drawLine( intrect.getBottomLeft().addXY( 1, 1 ), intrect.getTopLeft().addXY( 1, -3 ) );
			painter.drawLine( intrect.getBottomLeft().addXY( 1, 1 ), intrect.getBottomRight().addXY( -3, 1 ) );
		}
		if ( this.scrollableB )
		{
			painter.setColorTheme( this.style );
			painter.fillRectBox( this.firstThumb );
			painter.setColorTheme( MColor.FACE );
			painter.drawLine( this.firstThumb.getBottomLeft(), this.firstThumb.getTopLeft() );
			IntRect intrect = new IntRect( this.secondThumb );
			intrect.y += this.firstThumb.y;
			painter.setColorTheme( MColor.FACE );
			painter.fillRectBox( intrect );
			painter.setColorTheme( MColor.DARK );
			painter.drawLine( intrect.getBottomRight().addXY( -1, 0 ), intrect.getTopRight().addXY( -1, -1 ) );
			painter.drawLine( intrect.getTopLeft().addXY( 0, -1 ), intrect.getTopRight().addXY( -1, -1 ) );
			painter.setColorTheme( MColor.SHADOW );
			painter.drawLine( intrect.getBottomRight().addXY( -2, 1 ), intrect.getTopRight().addXY( -2, -2 ) );
			painter.drawLine( intrect.getTopLeft().addXY( 1, -2 ), intrect.getTopRight().addXY( -2, -2 ) );
			painter.setColorTheme( MColor.LIGHT );
			painter.drawLine( intrect.getBottomLeft().addXY( 1, 1 ), intrect.getTopLeft().addXY( 1, -3 ) );
			painter.drawLine( intrect.getBottomLeft().addXY( 1, 1 ), intrect.getBottomRight().addXY( -3, 1 ) );
		}
		if ( this.scrollableA && this.scrollableB )
		{
			painter.setColorTheme( MColor.FACE );
			painter.fillRectBox( this.middleRect );
			painter.setColorTheme( MColor.DARK );
			painter.drawLine( this.middleRect.getBottomRight().addXY( -1, 0 ), this.middleRect.getTopRight().addXY( -1, -1 ) );
			painter.drawLine( this.middleRect.getTopLeft().addXY( 0, -1 ), this.middleRect.getTopRight().addXY( -1, -1 ) );
			painter.setColorTheme( MColor.SHADOW );
			painter.drawLine( this.middleRect.getBottomRight().addXY( -2, 1 ), this.middleRect.getTopRight().addXY( -2, -2 ) );
			painter.drawLine( this.middleRect.getTopLeft().addXY( 1, -2 ), this.middleRect.getTopRight().addXY( -2, -2 ) );
			painter.setColorTheme( MColor.LIGHT );
			painter.drawLine( this.middleRect.getBottomLeft().addXY( 1, 1 ), this.middleRect.getTopLeft().addXY( 1, -3 ) );
			painter.drawLine( this.middleRect.getBottomLeft().addXY( 1, 1 ), this.middleRect.getBottomRight().addXY( -3, 1 ) );
		}
	}
	
	/**
	 * A release during a drag ends the drag and is consumed wherever the pointer is.
	 */
	private final boolean endDrag( IntPoint intpoint )
	{
		this.dragging = false;
		return true;
	}
	
	public IntPoint getEndPoint()
	{
		// Derived from the content offset; DragController subtracts it to move listener
		// coordinates into content space.
		return this.size.scale( -1 );
	}
	
	public int getExtentX()
	{
		return this.extentX;
	}
	
	public int getExtentY()
	{
		return this.extentY;
	}
	
	public static int getMargin()
	{
		return margin;
	}
	
	/**
	 * Keeps the thumb within its track: 0 to maxTravelA.
	 */
	private final int clampTravelA( int i )
	{
		return MathUtils.clampInt( i, 0, this.maxTravelA );
	}
	
	private final int clampTravelB( int i )
	{
		return MathUtils.clampInt( i, 0, this.maxTravelB );
	}
	
	/**
	 * Moves the thumb the drag began on by the pointer's distance from dragStart, counted from
	 * dragOrigin. Example: thumb at 40, press at x 100, pointer now at 130 gives 70, which is then
	 * clamped to maxTravelA.
	 */
	private final boolean dragSecond( IntPoint intpoint )
	{
		if ( this.draggingFirst )
		{
			this.thumbRect.x = this.clampTravelA( this.dragOrigin + intpoint.xCoord - this.dragStart.xCoord );
		}
		else
		{
			this.secondThumb.y = this.clampTravelB( this.dragOrigin + intpoint.yCoord - this.dragStart.yCoord );
		}
		this.updateMetrics();
		this.owner.invalidate();
		return true;
	}
	
	/**
	 * Handles a point on a track beside its thumb. Points beyond the thumb's far end move it
	 * forward, points before it move it back, and a point on the thumb returns false and changes
	 * nothing.
	 */
	private final boolean updateDrag( IntPoint intpoint )
	{
		// Thumb positions are relative to their track, so the point is made relative too.
		int i = intpoint.xCoord - this.trackRect.x;
		int j = intpoint.yCoord - this.firstThumb.y;
		if ( this.scrollableA && this.trackRect.contains( intpoint ) )
		{
			if ( i > this.thumbRect.x + this.thumbRect.width )
			{
				this.thumbRect.x = this.clampTravelA( MathUtils.roundHalf( this.thumbRect.x + i - this.thumbRect.width ) );
			}
			else
			{
				if ( i >= this.thumbRect.x )
				{
					return false;
				}
				this.thumbRect.x = this.clampTravelA( MathUtils.roundHalf( this.thumbRect.x + i ) );
			}
		}
		else if ( this.scrollableB && this.firstThumb.contains( intpoint ) )
		{
			if ( j > this.secondThumb.y + this.secondThumb.height )
			{
				this.secondThumb.y = this.clampTravelB( MathUtils.roundHalf( this.secondThumb.y + j - this.secondThumb.height ) );
			}
			else
			{
				if ( j >= this.secondThumb.y )
				{
					return false;
				}
				this.secondThumb.y = this.clampTravelB( MathUtils.roundHalf( this.secondThumb.y + j ) );
			}
		}
		else
		{
			return false;
		}
		this.updateMetrics();
		this.owner.invalidate();
		return true;
	}
	
	/**
	 * Maps a content offset to thumb positions by scaling with the visible fraction. Example:
	 * ratioA 0.5 and offset x 60 put the thumb at 30, clamped to maxTravelA.
	 */
	public void setPosition( IntPoint intpoint )
	{
		this.thumbRect.x = this.clampTravelA( MathUtils.roundToInt( this.ratioA * ( double ) intpoint.xCoord ) );
		this.secondThumb.y = this.clampTravelB( MathUtils.roundToInt( this.ratioB * ( double ) intpoint.yCoord ) );
		this.updateMetrics();
		this.owner.invalidate();
	}
	
	/**
	 * Reverses setPosition: the thumb offset as a fraction of its travel, times the hidden part of
	 * the content. Example: extentX 400, ratioA 0.5 and a thumb at 45 of 90 travel give 400 * 0.5
	 * * 0.5 = 100. An axis without a bar gets 0.
	 */
	private final void updateMetrics()
	{
		double d = ( double ) this.thumbRect.x / ( double ) ( this.trackRect.width - this.thumbRect.width );
		double d1 = ( double ) this.secondThumb.y / ( double ) ( this.firstThumb.height - this.secondThumb.height );
		this.size.xCoord = this.scrollableA ? MathUtils.roundToInt( ( double ) this.extentX * d * ( 1.0D - this.ratioA ) ) : 0;
		this.size.yCoord = this.scrollableB ? MathUtils.roundToInt( ( double ) this.extentY * d1 * ( 1.0D - this.ratioB ) ) : 0;
	}
	
	/**
	 * Decides which bars appear and sizes their thumbs. When both show, each track gives up 17
	 * pixels for the corner square. Thumbs are at least 7 pixels long and keep their old
	 * positions, clamped to the new travel.
	 */
	public void setExtent( int i, int j )
	{
		this.extentX = i;
		this.extentY = j;
		// Both flags are set before any sizing because each bar's ratio subtracts the other bar's
		// thickness when that bar shows.
		this.scrollableB = this.extentY > this.breadth;
		this.scrollableA = this.extentX > this.trackLength;
		this.trackRect.width = this.trackLength - this.insetLeft - this.insetBottom;
		this.firstThumb.height = this.breadth - this.insetTop - this.insetRight;
		if ( this.scrollableA && this.scrollableB )
		{
			this.trackRect.width -= 17;
			this.firstThumb.height -= 17;
			// The corner square takes x and width from the right-hand bar, and y and height from
			// the bottom bar.
			this.middleRect = new IntRect( this.secondThumb.x, this.thumbRect.y, this.secondThumb.width, this.thumbRect.height );
		}
		if ( this.scrollableA )
		{
			// Example: owner 200 wide, both bars shown and extentX 366 give ratioA = (200 - 17) /
			// 366 = 0.5.
			this.ratioA = ( double ) ( this.trackLength - ( this.scrollableB ? 17 : 0 ) ) / ( double ) this.extentX;
			this.thumbRect.width = Math.max( 7, MathUtils.roundToInt( ( double ) this.trackRect.width * this.ratioA ) );
			this.maxTravelA = this.trackRect.width - this.thumbRect.width;
			this.thumbRect.x = this.clampTravelA( this.thumbRect.x );
		}
		if ( this.scrollableB )
		{
			this.ratioB = ( double ) ( this.breadth - ( this.scrollableA ? 17 : 0 ) ) / ( double ) this.extentY;
			this.secondThumb.height = Math.max( 7, MathUtils.roundToInt( ( double ) this.firstThumb.height * this.ratioB ) );
			this.maxTravelB = this.firstThumb.height - this.secondThumb.height;
			this.secondThumb.y = this.clampTravelB( this.secondThumb.y );
		}
		this.updateMetrics();
	}
	
	/**
	 * Thumbs are hit-tested where they are drawn. When both contain the point, the bottom thumb
	 * wins. Records the press point, the thumb being dragged and its starting offset.
	 */
	private final boolean tryStartDrag( IntPoint intpoint )
	{
		// Thumbs are hit tested where they are drawn: track origin plus relative offset.
		IntRect intrect = new IntRect( this.thumbRect );
		intrect.x += this.trackRect.x;
		IntRect intrect1 = new IntRect( this.secondThumb );
		intrect1.y += this.firstThumb.y;
		if ( this.scrollableA && intrect.contains( intpoint ) || this.scrollableB && intrect1.contains( intpoint ) )
		{
			this.dragging = true;
			this.dragStart = intpoint;
			this.draggingFirst = this.scrollableA && intrect.contains( intpoint );
			this.dragOrigin = this.draggingFirst ? this.thumbRect.x : this.secondThumb.y;
			return true;
		}
		else
		{
			this.dragging = false;
			return false;
		}
	}
	
	/**
	 * Both flags start true until layout's setExtent call decides them. extentX and extentY start
	 * at 0, so no bar shows until setExtent gets larger values. size must exist before layout runs
	 * because layout copies it.
	 */
	public ScrollBar( MComponent mcomponent, MColor anchor )
	{
		this.scrollableA = true;
		this.scrollableB = true;
		this.dragging = false;
		this.draggingFirst = false;
		this.owner = mcomponent;
		this.trackLength = mcomponent.getWidth();
		this.breadth = mcomponent.getHeight();
		this.style = anchor;
		this.size = new IntPoint( 0, 0 );
		this.layout();
	}
}
