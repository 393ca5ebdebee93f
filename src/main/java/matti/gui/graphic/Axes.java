package matti.gui.graphic;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.gui.Viewport;

/**
 * Axis lines through an origin, with optional labels.<br>
 * With a Viewport the axes span its visible range.
 */
public class Axes extends PaintableItem {
	/**
	 * When set, the axis ends are read from this viewport and the stored end vectors are not used.
	 */
	private Viewport bounds = null ;
    public String xLabel;
    public String yLabel;
    public Vector2 origin;
    private Vector2 xPositiveEnd;
    private Vector2 xNegativeEnd;
    private Vector2 yPositiveEnd;
    private Vector2 yNegativeEnd;
	private MColor axisColor;
	private MColor labelColor;
	// will not draw labels if false:
	private boolean showLabels;
    
    public void paint(Painter g){
		g.setColorTheme( axisColor );
		// Each end is an offset added to origin, so moving origin shifts both axes as a whole.
		Vector2 x1 = new Vector2(
				bounds == null ? xPositiveEnd.x : bounds.getXMax() + 1.0,
						0.0
		);
		// With a viewport, each end is placed 1 unit in from the value read from it.
		Vector2 x2 = new Vector2(
				bounds == null ? xNegativeEnd.x : bounds.getXMin() - 1.0,
						0.0
		);
		Vector2 y1 = new Vector2(
				0.0,
				bounds == null ? yPositiveEnd.y : bounds.getYMax() + 1.0
		);
		Vector2 y2 = new Vector2(
				0.0,
				bounds == null ? yNegativeEnd.y : bounds.getYMin() - 1.0
		);
		// draw two crossing lines:
		g.drawLineBetween( origin.plus(x1), origin.plus(x2) );
		g.drawLineBetween( origin.plus(y1), origin.plus(y2) );
		// draw label over each axis:
		if( !showLabels ) return;
		// Half a line height, converted to world units by the painter's scale. The x label goes
		// below the x1 end and the y label to the right of the y1 end.
		double charHeight = 0.5* g.getLineHeight() * g.getScale();
		g.setColorTheme( labelColor );
		g.drawTextAt( xLabel, origin.plus(x1.offsetBy(0.0, -charHeight)) );
		g.drawTextAt( yLabel, origin.plus(y1.offsetBy(charHeight, 0.0)) );
	}

	public void setShowLabels( boolean flag ){
	    showLabels = flag;
	}

	public void setAxisColor( MColor color ){
	    axisColor = color;
	}

	public void setLabelColor( MColor color ){
	    labelColor = color;
	}

	/**
	 * Uses labels "x" and "y"<br>
	 * Axes extend 1000 in each direction from the origin
	 */
	public Axes(){
		// Both axes extend 1000 units each way, for example x from -1000 to 1000.
		this( 1000, 1000 );
	}

	/**
	 * Uses labels "x" and "y"<br>
	 * Each axis extends equally in both directions
	 */
	public Axes(double extentInBothDirections, double b ){
		// The first argument is the x extent and b is the y extent, each applied in both
		// directions.
		xLabel = "x";
	    yLabel = "y";
	    origin = new Vector2( 0.0, 0.0 );
	    xPositiveEnd = new Vector2( extentInBothDirections, 0.0 );
	    xNegativeEnd = new Vector2( -extentInBothDirections, 0.0 );
	    yPositiveEnd = new Vector2( 0.0, b );
	    yNegativeEnd = new Vector2( 0.0, -b );
		axisColor = MColor.INK;
	    labelColor = MColor.INK;
		showLabels = true;
	}

	/**
	 * Uses labels "x" and "y"<br>
	 * x axis from leftXEnd to rightXEnd, y axis from b to c
	 */
	public Axes(double leftXEnd, double rightXEnd, double b, double c){
		xLabel = "x";
	    yLabel = "y";
	    origin = new Vector2( 0.0, 0.0 );
	    xNegativeEnd = new Vector2( leftXEnd, 0.0 );
	    xPositiveEnd = new Vector2( rightXEnd, 0.0 );
	    yNegativeEnd = new Vector2( 0.0, b );
	    yPositiveEnd = new Vector2( 0.0, c );
		axisColor = MColor.INK;
	    labelColor = MColor.INK;
		showLabels = true;
	}

	/**
	 * Axis endpoints follow the visible range of the viewport.
	 * Uses labels "x" and "y".
	 */
	public Axes( Viewport region ){
		// this() sets labels, colors and 1000-unit ends. Those ends are ignored while bounds is
		// set.
		this();
		this.bounds = region;
	}

}
