package nlvm.artgallery;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

/**
 * Stores a region of mutual visibility. The region may be
 * painted on the gallery view. The VisibilityTracer creates
 * instances of VisibilityRegion.
 */

public
class VisibilityRegion extends PaintableItem
{
    /**
     * defines the boundary points of the region
     */

    private ObjectList points;

    /**
     * the parent view
     */

    private GalleryScene scene;

    /**
     * color used to paint the region
     */

    private MColor color;

    /**
     * for painting of the boundary polygon
     */

    private IntPolygon polygon;

    /**
     * The point in the polygon that is being viewed from
     * defines the region of mutual visibility.
     * This is, of course, the guard's location.
     */

    private Vector2 anchor;

    /**
     * Add a point to the boundary polygon
     */

    public void addPoint(Vector2 p)
    {
        points.addElement(p);
    }

    /**
     * To create the polygon, we need to convert the points
     * from the world coordinate system of the gallery.
     */

    public void buildPolygon()
    {
        // Points are converted in the order addPoint was called, so the outline follows the
        // boundary order of the trace.
        IntPoint xform[] = new IntPoint[points.size()];
        int i = 0;
        for (Enumeration it=points.elements(); it.hasMoreElements();) {
            Vector2 p = (Vector2)it.nextElement();
            xform[i++] = scene.toScreenPoint(p);
        }
        polygon = new IntPolygon(xform,xform.length);
    }

    /**
     * Paints the polygon from the last buildPolygon call. Points added after that call do not show
     * until the polygon is rebuilt.
     */
    public void paint(Painter grport)
    {
        grport.setColorTheme(color);
        grport.fillIntPolygon(polygon);
    }

    /**
     * enumerates the points in the boundary polygon
     */

    public StringEnumeration getPoints()
    {
        return points.elements();
    }

    public Vector2 getAnchor()
    {
        // GalleryScene compares this value by identity with its stored guard points, so it must be
        // the same object as the guard.
        return anchor;
    }

    public void setColor(MColor color)
    {
        this.color = color;
    }

    public void setAnchor(Vector2 anchor)
    {
        this.anchor = anchor;
    }

    public VisibilityRegion(GalleryScene scene)
    {
        this.scene = scene;
        points = new ObjectList();
        // Stays the default color until the scene assigns a palette color.
        color = MColor.PRIMARY;
    }

}
