package matti.gui.graphic;

import matti.geometry.Geometry;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

/**
 * Line in slope-intercept form y = mx + b, or a vertical line
 * when the slope is NaN or infinite.
 */
public class SlopeLine extends PaintableItem {
	private MColor color = MColor.INK;
    private boolean thick = false;
    private double slope = 0.0;
    private double intercept = 0.0;
	/** x position of a vertical line */
    private double verticalX;
    
    /**
     * Draw a line y = mx + b<br>
     * across the visible world rectangle
     */
	public void paint(Painter g){
		Rectangle2 worldViewRect = g.getWorldViewRect();
		g.setColorTheme( color );
		Vector2 a;
		Vector2 b;
		// Ends are placed 1 world unit past the view, so neither line end shows inside it.
		if (Double.isNaN(slope) || Double.isInfinite(slope) ) {
			// vertical line:
			double x = verticalX;
			a = new Vector2(x, worldViewRect.getMinY() - 1.0 );
			b = new Vector2(x, worldViewRect.getMaxY() + 1.0 );
		}
		else {
			double xleft = worldViewRect.getMinX() - 1.0;
			double yleft = slope*xleft + intercept;
			a = new Vector2(xleft, yleft);
			double xright = worldViewRect.getMaxX() + 1.0;
			double yright = slope*xright + intercept;
			b = new Vector2(xright, yright);
		}
		g.drawThickLineBetween( a, b, thick?2:1 );
	}

	/** Number x returned if slope is NaN */
	public double getIntercept(){
	    // Only NaN returns verticalX. An infinite slope returns intercept, even though paint draws
	    // it at verticalX.
	    return Double.isNaN( slope ) ? verticalX : intercept;
	}

	public double getSlope(){
	    return slope;
	}

	/** Color for line */
	public void setColor( MColor color ){
	    this.color = color;
	}

	/**
	 * Set slope and intercept of line. y = mx + b
	 */
	public void setSlopeIntercept( double m, double b ){
		slope = m;
		// For a vertical slope, b is stored as the x position and intercept is left unchanged.
		if( Double.isNaN( slope ) || Double.isInfinite( slope ) ){
		    verticalX = b;
		}else{
		    intercept = b;
		}
	}

	/** Whether the line is drawn thick */
	public void setThick( boolean flag ){
	    thick = flag;
	}

	/**
	 * Line from slope and intercept
	 */
	public SlopeLine( double slope2, double intercept2){
	    setSlopeIntercept( slope2, intercept2 );
	}

	public SlopeLine( Vector2 point, Vector2 point2){
	    // Example: (1,2) and (3,6) give slope 2 and intercept 6 - 2*3 = 0. A NaN slope keeps the
	    // first point's x.
	    slope = Geometry.slope( point, point2 );
	    if( Double.isNaN( slope ) ){
	        verticalX = point.x;
	    }else{
    	    intercept = point.y - slope * point.x;
	    }
	}
}
