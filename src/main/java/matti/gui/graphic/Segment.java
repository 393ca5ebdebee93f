package matti.gui.graphic;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintListener;
import matti.gui.Painter;

public class Segment extends matti.geometry.Segment 
implements PaintListener
{
	/**
	 * Default endpoint size for new segments
	 */
	private static double defaultEndpointSize = 0;
	private MColor strokeColor = MColor.INK;
	private MColor endpointColor = MColor.FILL;
	private boolean thick = false;
	/**
	 * Only isVisible reports this flag; paint itself does not test it.
	 */
	private boolean visible = true;
	private double endpointSize;

	public void paint( Painter g )
	{
		// Draw line
		g.setColorTheme( strokeColor );
		// The line is drawn first, so the endpoint circles cover its ends. Width is 2 when thick,
		// else 1.
		g.drawThickLineBetween( getStart(), getEnd(), thick? 2: 1 );
		// Draw endpoints 
		g.setColorTheme( endpointColor );
		// fill circle at each endpoint
		g.fillCircle( new Circle( getStart(), endpointSize ) );
		g.fillCircle( new Circle( getEnd(), endpointSize ) );
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	public Segment( matti.geometry.Segment segment )
	{
		// Built from the other segment's start and end; its endpoint styling is not taken.
		super(segment.getStart(), segment.getEnd());
		endpointSize = defaultEndpointSize;
	}

	public Segment( Vector2 a, Vector2 b )
	{
		super(a, b);
		endpointSize = defaultEndpointSize;
	}

	/**
	 * Set default endpoint size for segments created afterwards
	 */
	public static void setDefaultEndpointSize(double d) {
		defaultEndpointSize = d;
	}

	/**
	 * Specify color to draw the line
	 */
	public void setStrokeColor(MColor colortheme) {
		strokeColor = colortheme;
	}
	/**
	 * Whether the line is drawn thick
	 */
	public void setThick( boolean flag ){
		thick = flag;
	}

	/**
	 * Specify fill color at endpoints
	 */
	public void setEndpointColor(MColor colortheme) {
		endpointColor = colortheme;
	}
	
	/**
	 * Specify size of end point
	 */
	public void setEndpointSize(double d) {
		endpointSize = d;
	}

	public void setEnabled(boolean aflag) {
		visible = aflag;
	}

}
