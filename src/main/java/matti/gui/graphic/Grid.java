package matti.gui.graphic;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

/**
 * Ten evenly spaced lines in each direction over the given size
 * 
 */
public class Grid extends PaintableItem {
	private IntPoint size;
	private MColor gridColor = MColor.MUTED;
	
	public void paint( Painter g ){
		// each grid step is 10% of the size
		int xStepInPixels = (int) Math.round(0.10 * size.xCoord);
		g.setColorTheme( gridColor );
		int c = 0;
		int d = size.yCoord;
		for( int i = 0; i < 10; i++ ){
			c += xStepInPixels;
			g.drawLineXY( c, 0 , c, d );
		}
		int yStepInPixels = (int) Math.round(0.10 * size.yCoord);
		// Horizontal lines also start one step in, never at y = 0.
		int a = yStepInPixels;
		int b = size.xCoord;
		for( int i = 0; i < 10; i++ ){
			g.drawLineXY( 0, a , b, a );
			a += yStepInPixels;
		}
	}
	
	public Grid( IntPoint size ){
		this.size = size;
	}
	
}
