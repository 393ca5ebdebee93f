package matti.plot;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.graphic.Connector;

/**
 * A point handle is a circular handle centered at some point. When
 * highlighted, a ring of the hit radius is drawn around it.
 */

class PointHandle extends Connector {
    
    // ================================================== Fields.
    static int HANDLE_SCALE = 5;
    static int HIT_RADIUS = 8;

    private boolean highlighted = false;
    /**
     * Zero until the constructor sets it.
     */
    private double scale = 0;
	
    // ================================================== Implementation.

    public boolean contains(Vector2 pixel) {
    	// Strictly inside the hit radius. Example: scale 2 gives a radius of 16.
    	return center.distanceTo(pixel) < HIT_RADIUS*scale;
    }
    
    public void paint(Painter painter) {
    	if (highlighted) {
    		painter.setColorTheme(MColor.HIGHLIGHT_COLOR);
    		// The ring uses the hit-test radius, so it outlines the area that responds to the
    		// pointer.
    		painter.strokeCircle(new Circle(center, HIT_RADIUS*scale));
    	}
        super.paint(painter);
    }
    
    void setHighlighted(boolean flag) {
    	highlighted = flag;
    }
    
    public void setScale(double scale) {
    	this.scale = scale;
    	// The radius is kept at HANDLE_SCALE times the scale. Example: scale 2 gives 10.
    	radius = scale*HANDLE_SCALE;
    }
    
    PointHandle(Vector2 point, double scale) {
        super(point, scale * HANDLE_SCALE);
    	this.scale = scale;
    }
}
