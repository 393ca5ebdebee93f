/*
 * Circle that paints itself as a filled disc with an outline, each in a theme color a caller can
 * change; the enabled flag only feeds isVisible, which paint does not check.
 */
package matti.gui.graphic;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintListener;
import matti.gui.Painter;

/**
 * A Circle that paints itself with a fill and an outline color
 * 
 * @see matti.geometry.Circle
 * @see matti.gui.PaintListener
 */
public class Connector extends Circle 
implements PaintListener
{
	private boolean enabled = true;
	private MColor fillColor = MColor.FILL;
	private MColor outlineColor = MColor.INK;
	
	/**
	 * The fill goes first so the outline stroke lands on top of it and stays visible at the edge.
	 */
	public void paint( Painter g ){
		g.setColorTheme( fillColor );
		g.fillCircle( this );
		g.setColorTheme( outlineColor );
		g.strokeCircle( this );
	}

	public void setOutlineColor( MColor c ){
		outlineColor = c;
	}
	
	public void setFillColor( MColor c ){
		fillColor = c;
	}
	
	public boolean isVisible() {
		return enabled;
	}
	
	public MColor getFillColor() {
		return fillColor;
	}
	
	public void setEnabled( boolean isOn ){
		enabled = isOn;
	}
	
	public Connector() {
		super();
	}

	public Connector(Vector2 a_point, double radius) {
		super(a_point, radius);
	}
	
}
