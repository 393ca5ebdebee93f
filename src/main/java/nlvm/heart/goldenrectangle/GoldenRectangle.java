package nlvm.heart.goldenrectangle;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;

/**
 * Represents a golden rectangle: Width/height := [(1 + Math.sqrt(5.0)) / 2].
 */
public class GoldenRectangle
{
    /**
     * About 1.618.
     */
    private static final double goldenRatio = 0.5*(1.0 + Math.pow(5.0,0.5));
    private static final MColor arcColor = MColor.GREEN;
    private boolean horizontal = true;
    private boolean clockwise = true;
    private Vector2 origin;
    private double width;
    private double height;
    private Rectangle2 bounds;
    private Rectangle2 arcBounds;
    private double arcStart;
    private double arcSweep = 0.0;
    private MColor outlineColor = MColor.BLACK;
    
    /**
     * Computes outline bounds for drawing. Must be called
     * whenever fields have possibly changed.
     */
    private final void computeBounds()
    {
        // Example: a horizontal width of 16 gives a height of 9.889, and a vertical width of 8
        // gives a height of 12.944.
        height = horizontal ? width/ goldenRatio : width*
        goldenRatio;
        Vector2 dimensions = new Vector2(width,height);
        Vector2 end = origin.plus(dimensions);
        bounds =   new  Rectangle2(origin,end);
        //compute the bounds of the drawing arc
        Vector2 arcOrigin = new Vector2(origin);
        // The four branches cover every orientation and direction pair, so arcStart is always set.
        // The arc is sized by the shorter side.
        if (horizontal && clockwise) {
            arcStart = 0.0;
            arcOrigin.x += width-height; //top right origin
        }
        else if (horizontal && !clockwise) {
            arcStart = Math.PI;
            arcOrigin.x += height;
            arcOrigin.y += height;
        }
        else if (!horizontal && clockwise) {
            arcStart = Math.PI / 2;
            arcOrigin.x += width;
            arcOrigin.y += (height-width);
        }
        else if (!horizontal && !clockwise) {
            arcStart = 4.71238898038469;
            arcOrigin.y += width;
        }
        // The shorter side: the height when horizontal, the width when vertical.
        double radius = horizontal ? height : width;
        arcBounds =  new  Rectangle2(arcOrigin,radius,radius);
    }
    
    /**
     * Draws the circular arc for the rectangle.
     */
    public void drawArc(Painter painter)
    {
        painter.setColorTheme(arcColor);
        // A zero sweep draws nothing, so a rectangle not yet reached shows no arc.
        if (arcSweep > 0.0)    {
            painter.drawArcWorld(arcBounds,arcStart,arcSweep);
        }
    }
    
    /**
     * Fills the rectangle unless its color is black, then draws its outline.
    */
    public void drawBounds(Painter painter)
    {
        painter.setColorTheme(outlineColor);
        // Black marks a rectangle that only gets an outline. Any other color is filled first, then
        // outlined in black.
        if (!outlineColor.isSame(MColor.BLACK))  {
            painter.fillRectWorld(bounds);
        }
        painter.setColorTheme(MColor.BLACK);
        painter.drawRectWorld(bounds);
    }
    
    /**
     * Returns successor rectangle.
     */
    public GoldenRectangle nextRectangle()
    {
        // Each successor is what remains after cutting a square off one end. Example: 16 × 9.889
        // gives a vertical 6.111 × 9.889, which gives a horizontal 6.111 × 3.777.
        Vector2 newOrigin = new Vector2(origin);
        if (horizontal && clockwise)  {
            double newWidth = width - height;
            return new GoldenRectangle(newOrigin,newWidth,clockwise,!horizontal);
        }
        else if (!horizontal && clockwise)    {
            double newWidth = width;
            // The direction flips only on the vertical-to-horizontal step, so it alternates every
            // second rectangle.
            return new GoldenRectangle(newOrigin,newWidth,!clockwise,
            !horizontal);
        }
        else if (horizontal && !clockwise)    {
            double newWidth = width - height;
            // The square is cut from the left, so the origin moves right by the height.
            newOrigin.x += (height);
            return new GoldenRectangle(newOrigin,newWidth,clockwise,!horizontal);
        }
        else    {
            double newWidth = width;
            // The square is cut from the top, so the origin moves down by the old width.
            newOrigin.y += width;
            return   new GoldenRectangle(newOrigin,newWidth,!clockwise, !horizontal);
        }
    }
    
    /**
     * Returns bounding box for drawing.
     */
    public Rectangle2 getBounds()
    {
        return bounds;
    }
    
    /**
     * Returns top left corner.
     */
    public Vector2 getOrigin()
    {
        return origin;
    }
    
    /**
     * Returns corner coordinate.
     */
    public Vector2 getTopRight()
    {
        return   origin.plus(new  Vector2(width,0));
    }
    
    /**
     * Returns corner coordinate.
     */
    public Vector2 getBottomLeft()
    {
        return   origin.plus(new  Vector2(0,height));
    }
    
    /**
     * Returns corner coordinate.
     */
    public  Vector2 getBottomRight()
    {
        return   origin.plus(new  Vector2(width,height));
    }
    
    /**
     * Returns the width.
     */
    public double getWidth()
    {
        return width;
    }
    
    /**
     * Returns true if the rectangle is wider than tall.
     */
    public boolean isHorizontal()
    {
        return horizontal;
    }
    
    /**
     * Updates rectangle origin. Updates bounds.
     */
    public void setOrigin(Vector2 newOrigin)
    {
        origin = newOrigin;
        computeBounds();
    }
    
    /**
     * Updates arc sweep angle.
     */
    public  void  setArcAngle(double  arcAngle)
    {
        arcSweep = arcAngle;
    }
    
    /**
     * Sets the fill color.
     */
    public void setOutlineColor(MColor newColor)
    {
        outlineColor = newColor;
    }
    
    /**
     * Sets the width to the distance from the origin to the abscissa
     * of the given point. Ignored if the point lies left of the origin.
     * Updates bounds.
     */
    public void setWidthTo(Vector2 source)
    {
        // Points left of the origin are ignored. A point level with it gives zero width.
        if   (origin.x   >   source.x)return;
        width = source.x - origin.x;
        computeBounds();
    }
    
    /**
     * Updates width. Updates bounds.
     */
    public void setWidth(double newWidth)
    {
        width=newWidth;
        computeBounds();
    }
    
    /**
     * Sets the arc direction.
     */
    public void setClockwise(boolean alt)
    {
        // Bounds and arc are not recomputed here. They follow the new direction only after the
        // next setOrigin, setWidth or setWidthTo.
        clockwise = alt;
    }
    
    private GoldenRectangle(Vector2 origin, double width, boolean clockwise, boolean horizontal)
    {
        this.origin = origin;
        this.width = width;
        this.clockwise = clockwise;
        this.horizontal = horizontal;
        computeBounds();
    }

    public GoldenRectangle(boolean isHorizontal){
        // The direction is tied to the orientation. A horizontal start is 16 × 9.889 at (-8,-8). A
        // vertical start is 8 × 12.944 at (-4,-9.5).
        origin = isHorizontal ? new Vector2 (-8,-8) : new Vector2(-4,-9.5);
        horizontal = isHorizontal;
        clockwise = isHorizontal;
        width = isHorizontal ? 16 : 8;
        computeBounds();
    }
}
