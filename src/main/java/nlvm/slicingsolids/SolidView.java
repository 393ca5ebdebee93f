package nlvm.slicingsolids;

import matti.geometry.IntPoint;
import matti.gui.Anchor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.polyhedra.Point3;
import matti.polyhedra.Vectors3;

/**
 * The cutting plane and its frame. The plane has normal +z and passes through planePoint.
 */
public class SolidView
        extends PaintableItem {
    SolidsScene projector;
    private Point3[] topCorners = new Point3[4];
    private Point3[] bottomCorners = new Point3[4];

    private Point3 topCenter;
    private double sliceHeight;
    private double scale = 1;
    private Point3 planeNormal;
    private Point3 planePoint;
    private Anchor edgeColor = Anchor.DARK;

    public void paint(Painter painter) {
        painter.setColorTheme(edgeColor);

        double edgeLength = topCorners[0].subtract(bottomCorners[0]).length();
        Point3 offsetPoint = new Point3(0, 0, bottomCorners[0].z + 0.5 * (1 + sliceHeight) * edgeLength);

        // Starting at corner 3 lets four segments close the square.
        painter.setLastPoint(project(bottomCorners[3].add(offsetPoint)));
        for (int i = 0; i < 4; i++)
            painter.drawLineToPoint(project(bottomCorners[i].add(offsetPoint)));
    }

    /**
     * Positive above the plane and negative below it. The normal has unit length, so the value is
     * the height difference along z.
     */
    public double signedDistance(Point3 point) {
        return Vectors3.dot(point.subtract(planePoint), planeNormal);
    }

    /**
     * The plane sits at z = sliceHeight * scale: 0.5 with scale 1.1 gives z = 0.55. setScale alone
     * does not move the plane until this is called again.
     */
    public void setSliceHeight(double sliceHeight) {
        this.sliceHeight = sliceHeight;
        planePoint.z = (sliceHeight * scale);
    }

    private final IntPoint project(Point3 point) {
        return projector.projectUnscaled(point, true);
    }

    public void setEdgeColor(Anchor edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * The arrays are kept as given, not copied.
     */
    public void setCorners(Point3[] top, Point3[] bottom) {
        this.topCorners = top;
        this.bottomCorners = bottom;
        topCenter = new Point3(0, 0, top[0].z);
    }

    /**
     * Default frame with half width 1.65 and corners at z = 50 and z = -50. The plane starts at z
     * = -1.1.
     */
    public SolidView(SolidsScene projector) {
        this.projector = projector;
        this.planeNormal = new Point3(0, 0, 1);
        this.planePoint = new Point3(0, 0, 0);

        double height = 50;
        double halfWidth = 1.65;
        setScale(1.1);

        Point3[] top = new Point3[4];
        top[0] = new Point3(halfWidth, halfWidth, height);
        top[1] = new Point3(-halfWidth, halfWidth, height);
        top[2] = new Point3(-halfWidth, -halfWidth, height);
        top[3] = new Point3(halfWidth, -halfWidth, height);

        Point3[] bottom = new Point3[4];
        bottom[0] = new Point3(halfWidth, halfWidth, -height);
        bottom[1] = new Point3(-halfWidth, halfWidth, -height);
        bottom[2] = new Point3(-halfWidth, -halfWidth, -height);
        bottom[3] = new Point3(halfWidth, -halfWidth, -height);

        setCorners(top, bottom);
        setSliceHeight(-1);
    }
}
