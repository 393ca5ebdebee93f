/*
 * Holds the horizontal slicing plane that PolygonSlicer tests against and paints a square outline
 * marking its level on the solid. The plane has normal +z and passes through z = sliceHeight *
 * scale. The outline sits at a height interpolated between the bottom and top corners and is
 * projected through the scene.
 */
package nlvm.slicingsolids;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.polyhedra.Vector3;
import matti.polyhedra.Vectors;

public class SolidView
        extends PaintableItem {
    SolidsScene projector;
    private Vector3[] topCorners = new Vector3[4];
    private Vector3[] bottomCorners = new Vector3[4];

    private Vector3 topCenter;
    private double sliceHeight;
    private double scale = 1;
    private Vector3 planeNormal;
    private Vector3 planePoint;
    private MColor edgeColor = MColor.DARK;

    public void paint(Painter painter) {
        painter.setColorTheme(edgeColor);

        // The offset lifts the bottom square by 0 at slice height -1 and by the full edge length
        // at +1. With the default ±50 corners (edge 100), a height of 0.5 gives 75 and so draws at
        // z = 25.
        double edgeLength = topCorners[0].subtract(bottomCorners[0]).length();
        Vector3 offsetPoint = new Vector3(0, 0, 0.5 * (1 + sliceHeight) * edgeLength);

        // Starting at corner 3 means the four-segment loop ends where it began, closing the
        // square.
        painter.setLastPoint(project(bottomCorners[3].add(offsetPoint)));
        for (int i = 0; i < 4; i++)
            painter.drawLineToPoint(project(bottomCorners[i].add(offsetPoint)));
    }

    /**
     * Positive above the plane. For example, with planePoint.z = 0.55, a point at z = 1 gives
     * 0.45.
     */
    public double signedDistance(Vector3 point) {
        return Vectors.dot(point.subtract(planePoint), planeNormal);
    }

    /**
     * Uses the current scale, e.g. height 0.5 with scale 1.1 puts the plane at z = 0.55.
     * planePoint must already exist.
     */
    public void setSliceHeight(double sliceHeight) {
        this.sliceHeight = sliceHeight;
        planePoint.z = (sliceHeight * scale);
    }

    private final IntPoint project(Vector3 point) {
        return projector.projectUnscaled(point, true);
    }

    public void setEdgeColor(MColor edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setCorners(Vector3[] top, Vector3[] bottom) {
        this.topCorners = top;
        this.bottomCorners = bottom;
        topCenter = new Vector3(0, 0, top[0].z);
    }

    /**
     * planePoint and planeNormal are created before setSliceHeight, which writes into planePoint.
     */
    public SolidView(SolidsScene projector) {
        this.projector = projector;
        this.planeNormal = new Vector3(0, 0, 1);
        this.planePoint = new Vector3(0, 0, 0);

        double height = 50;
        double halfWidth = 1.65;
        setScale(1.1);

        Vector3[] top = new Vector3[4];
        top[0] = new Vector3(halfWidth, halfWidth, height);
        top[1] = new Vector3(-halfWidth, halfWidth, height);
        top[2] = new Vector3(-halfWidth, -halfWidth, height);
        top[3] = new Vector3(halfWidth, -halfWidth, height);

        Vector3[] bottom = new Vector3[4];
        bottom[0] = new Vector3(halfWidth, halfWidth, -height);
        bottom[1] = new Vector3(-halfWidth, halfWidth, -height);
        bottom[2] = new Vector3(-halfWidth, -halfWidth, -height);
        bottom[3] = new Vector3(halfWidth, -halfWidth, -height);

        setCorners(top, bottom);
        setSliceHeight(-1);
    }
}
