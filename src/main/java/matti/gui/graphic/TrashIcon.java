/*
 * Fixed-size icon that shows one of two images, chosen by a pressed flag, and answers hit tests in
 * screen or world coordinates. Each constructor loads both images from the canvas, fixes a 31 by
 * 31 screen rectangle and registers the icon with the canvas through addItem2. Callers toggle
 * setPressed to swap between the normal and the disabled image.
 */
package matti.gui.graphic;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.ImageHolder;
import matti.gui.MComponent;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.gui.Viewport;

public class TrashIcon extends PaintableItem {
	
	private static final int ICON_WIDTH = 31;
	private static final int ICON_HEIGHT = 31;
	
	private MComponent canvas;
	private ImageHolder disabledImage;
	private ImageHolder normalImage;
	private boolean pressed = false;
	IntRect bounds;
	
	/* 
	 * Whether the icon contains the world point
	 */
	public boolean containsPoint( Vector2 worldCoordinate ){
		// World-coordinate tests cast the canvas to Viewport to convert into screen space, so the
		// canvas passed in must be a Viewport or these two methods throw ClassCastException.
		return bounds.contains( ( ( Viewport ) canvas ).toScreenPoint( worldCoordinate ) );
	}
	/* 
	 * Whether the icon intersects the world rectangle
	 */
	public boolean containsViewport( Rectangle2 viewportRegion ){
		return bounds.intersects( ( ( Viewport ) canvas ).toScreenBox( viewportRegion ) );
	}
	/* 
	 * Whether the icon contains the screen point
	 */
	public boolean containsMouse( IntPoint mousePoint ){
		return bounds.contains( mousePoint );
	}
	/* 
	 * Whether the icon intersects the screen rectangle
	 */
	public boolean containsRect( IntRect clipRect ){
		return bounds.intersects( clipRect );
	}

	public void paint(Painter g) {
		if( pressed )
			g.drawImageAtPoint( disabledImage, bounds.getBottomLeft() );
		else
			g.drawImageAtPoint( normalImage, bounds.getBottomLeft() );
	}

	public void setPressed( boolean flag ){
		pressed = flag;
	}

	public TrashIcon( MComponent canvas0 ){
		canvas = canvas0;
		disabledImage = canvas.loadImage("Trash_D.gif");
		normalImage = canvas.loadImage("Trash_N.gif");
		int pad = 2;
		// Keeps a 2 pixel gap from the right and bottom edges, so a 400 by 300 canvas puts the
		// corner at (367, 267).
		int xcorner = canvas.getWidth() - ICON_WIDTH - pad;
		int ycorner = canvas.getHeight() - ICON_HEIGHT - pad;
		bounds = new IntRect( xcorner, ycorner, ICON_WIDTH, ICON_HEIGHT );
		canvas0.addItem2( this );
	}

	public TrashIcon( MComponent canvas0, IntPoint corner ){
		canvas = canvas0;
		disabledImage = canvas.loadImage("Trash_D.gif");
		normalImage = canvas.loadImage("Trash_N.gif");
		bounds = new IntRect( corner.xCoord, corner.yCoord, ICON_WIDTH, ICON_HEIGHT );
		canvas0.addItem2( this );
	}
}
