/*
 * Polyhedron face whose painting is steered by PolygonSlicer. In outline mode it draws the whole
 * face and, if hasEdge, the segment where the slicing plane cuts it. Otherwise it draws only the
 * clipped fillPolygon, or the whole face when filled, or nothing.
 */
package nlvm.slicingsolids;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.polyhedra.Camera;
import matti.polyhedra.Face;
import matti.polyhedra.Vector3;

public class ClippedFace
        extends Face {

    /**
     * Screen endpoints of the cut segment. They are drawn only while hasEdge is true.
     */
    IntPoint edgeStart = null;
    IntPoint edgeEnd = null;
    boolean hasEdge = false;
    private boolean filled = false;
    private IntPolygon fillPolygon;
    private boolean drawOutline = true;
    private MColor edgeColor = MColor.LIGHT;
    private MColor fillColor = MColor.DARK;

    public void paint(Painter painter) {
        // When a fillPolygon is set, it wins over the filled flag. It is filled in the face colour
        // and outlined in fillColor.
        if (!drawOutline) {
            if (fillPolygon != null) {
                painter.setColorTheme(getFaceColour());
                painter.fillIntPolygon(fillPolygon);
                painter.setColorTheme(fillColor);
                painter.drawPolygonOutlineB(fillPolygon);
            } else {
                if (filled) super.paint(painter);
            }
        } else {
            super.paint(painter);
            if (hasEdge) {
                painter.setColorTheme(edgeColor);
                painter.setLastPoint(edgeStart);
                painter.drawLineToPoint(edgeEnd);
            }
        }
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setFillColor(MColor fillColor) {
        this.fillColor = fillColor;
    }

    public void setEdgeColor(MColor edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setEdge(IntPoint edgeStart, IntPoint edgeEnd) {
        this.edgeStart = edgeStart;
        this.edgeEnd = edgeEnd;
    }

    public void setFillPolygon(IntPolygon fillPolygon) {
        this.fillPolygon = fillPolygon;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setHasEdge(boolean hasEdge) {
        this.hasEdge = hasEdge;
    }

    public ClippedFace(Camera camera, Vector3[] points) {
        super(camera, points);
    }
}
