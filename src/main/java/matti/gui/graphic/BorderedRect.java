package matti.gui.graphic;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.PaintListener;
import matti.gui.Painter;

/**
 * An IntRect that paints an optional fill and outline, and can be set invisible
 *
 */
public class BorderedRect extends IntRect 
implements PaintListener
{
	/**
	 * Only isVisible reports this flag; paint itself does not test it.
	 */
	private boolean visible = true;
	private boolean drawAbove = false;
	private boolean drawBelow = true;
	private MColor aboveColor = MColor.HIGHLIGHT;
	private MColor belowColor = MColor.INK;
	
	public void paint( Painter painter )
	{
		if( drawAbove ){
			painter.setColorTheme( aboveColor );
			painter.fillRectBox( this );
		}
		if( drawBelow ){
			painter.setColorTheme( belowColor );
			painter.drawRectBox( this );
		}
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	public BorderedRect()
	{
		super();
	}

	public BorderedRect(int x, int y, int width, int height)
	{
		super(x, y, width, height);
	}

	public BorderedRect(IntPoint intpoint, int width, int height)
	{
		super(intpoint, width, height);
	}

	public BorderedRect(IntPoint intpoint, IntPoint intpoint1)
	{
		super(intpoint, intpoint1);
	}

	public BorderedRect(IntRect intrect)
	{
		super(intrect);
	}

	/**
	 * Specify if the rectangle is filled
	 */
	public void setDrawAbove(boolean b) {
		drawAbove = b;
	}
	
	/**
	 * Specify if the rectangle outline is drawn
	 */
	public void setDrawBelow(boolean b) {
		drawBelow = b;
	}
	
	/**
	 * Specify color to draw rectangle outline
	 */
	public void setBelowColor(MColor colortheme) {
		belowColor = colortheme;
	}
	
	/**
	 * Specify color to draw rectangle fill
	 */
	public void setAboveColor(MColor colortheme) {
		aboveColor = colortheme;
	}

	/**
	 * The only setter of the visible flag that isVisible reports.
	 */
	public void setEnabled(boolean aflag) {
		visible = aflag;
	}
	
}
