/*
 * Draws grid lines across bounds measured from the origin, spacing each set by a tenth of the
 * width or height, rounded once.
 */
package matti.plot;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

/**
 * Paints a grid of ten vertical and ten horizontal lines over the given
 * bounds.
 */
public class GridPainter extends PaintableItem {

    private IntPoint bounds;
    private MColor gridColor = MColor.FOREGROUND_COLOR;

    public void paint(Painter painter) {

    	int xVertical = 0;
        int xInc = (int)Math.round((0.1*bounds.xCoord));

        painter.setColorTheme(gridColor);
        int yMax = bounds.yCoord;
        for (int i = 0; i < 10; i++) {
        	// Incrementing before drawing skips 0, so width 200 gives lines at 20, 40, up to 200.
        	xVertical += xInc;
            painter.drawLineXY(xVertical,0,xVertical,yMax);
        }
        
        // The rounded step is reused, so height 105 gives step 11 and the last line at 110.
        int yHorizontal = (int)Math.round(0.1*bounds.yCoord);
        int yInc = yHorizontal;
        int xMax = bounds.xCoord;
        for (int i = 0; i < 10; i++) {
            painter.drawLineXY(0,yHorizontal,xMax,yHorizontal);
        	yHorizontal += yInc;        	
        }
    }

    public GridPainter(IntPoint bounds) {
        this.bounds = bounds;
    }
}
