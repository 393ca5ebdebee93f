/*
 * Intersects every face of the scene with the slicing plane held by SolidView. A face that lies
 * wholly on one side is marked filled only if it is above the plane. A face that crosses the plane
 * gets a fill polygon for its part above the plane and a cut segment between the two edges where
 * it changes side. slice() gathers these segments into a SliceResult. Every scene face must be a
 * ClippedFace, and each face is assumed to cross the plane at most twice.
 */
package nlvm.slicingsolids;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.polyhedra.Face;
import matti.polyhedra.Vector3;
import matti.projection.ObjectList;

class PolygonSlicer {
    private SolidsScene projector;
    private SolidView view;
    private IntPoint[] startPoints;
    private IntPoint[] endPoints;
    /**
     * Number of stored segments. A face adds at most one, so arrays sized by face count never
     * overflow.
     */
    private int count;
    private double epsilon = 0.01;

    private final void addSegment(IntPoint start, IntPoint end) {
        startPoints[count] = start;
        endPoints[count++] = end;
    }

    /**
     * Allocates new arrays on each call and hands them to the result. Slots at or past count stay
     * null.
     */
    public SliceResult slice() {
        view = projector.getSolidView();

        startPoints = new IntPoint[projector.getScene().getFaceCount()];
        endPoints = new IntPoint[projector.getScene().getFaceCount()];
        count = 0;

        for (int i = 0; i < projector.getScene().getFaceCount(); i++) {
            crossesPlane((ClippedFace) projector.getScene().getFace(i));
        }

        SliceResult result = new SliceResult();
        result.starts = startPoints;
        result.ends = endPoints;
        result.count = count;
        return result;
    }

    private final void crossesPlane(ClippedFace face) {
        // Resets the face first so that a fill polygon from the previous slice does not survive.
        face.setFilled(true);
        face.setFillPolygon(null);
        if (!spansPlane(face)) {
            // A face that only touches the plane is not treated as spanning it. Its side is taken
            // from vertex 0, so if vertex 0 lies exactly on the plane the face counts as below and
            // is left unfilled.
            face.setFilled(isAbovePlane(face.getVertex(0).copyPosition()));
            face.setHasEdge(false);
            return;
        }

        boolean aboveStart = isAbovePlane(face.getVertex(0).copyPosition());
        IntPoint startIntersect = null;
        IntPoint endIntersect = null;
        Vector3 startCut = null;
        Vector3 endCut = null;
        int startIndex = 0;
        int endIndex = 0;
        int index = 0;

        // Finds the first edge (index - 1, index) where the side changes. Flipping aboveStart
        // makes the next loop look for the change back.
        while (++index < face.getCount()) {
            if (isAbovePlane(face.getVertex(index).copyPosition()) != aboveStart) {
                startCut = interpolate(projector.transform(face.getVertex(index - 1).copyPosition()),
                        projector.transform(face.getVertex(index).copyPosition()));
                startIntersect = projector.projectUnscaled(startCut, true);
                startIndex = index - 1;
                aboveStart = !aboveStart;
                break;
            }
        }

        // Continues from the same index, so it only looks at edges after the first crossing.
        while (++index < face.getCount()) {
            if (isAbovePlane(face.getVertex(index).copyPosition()) != aboveStart) {
                endCut = interpolate(projector.transform(face.getVertex(index - 1).copyPosition()),
                        projector.transform(face.getVertex(index).copyPosition()));
                endIntersect = projector.projectUnscaled(endCut, true);
                endIndex = index - 1;
                break;
            }
        }

        // the second crossing lies on the closing edge
        if (endIntersect == null) {
            // For example, a square with vertices 0 and 1 below and vertices 2 and 3 above crosses
            // on edge 1-2 (startIndex 1) and on the closing edge 3-0 (endIndex 3).
            endIndex = face.getCount() - 1;
            endCut = interpolate(projector.transform(face.getVertex(endIndex).copyPosition()),
                    projector.transform(face.getVertex(0).copyPosition()));
            endIntersect = projector.projectUnscaled(endCut, true);
        }

        splitFace(face, startIndex, endIndex, startCut, endCut);
        addSegment(startIntersect, endIntersect);
        face.setEdge(startIntersect, endIntersect);
        face.setHasEdge(true);
    }

    private final IntPolygon buildPolygon() {
        IntPolygon polygon = new IntPolygon();

        if (count == 0) return null; // nothing to do

        ObjectList points = new ObjectList();

        points.addElement(startPoints[0]);
        IntPoint current = endPoints[0];
        points.addElement(current);

        // chain the segments end to start until the outline closes
        for (int i = 0; i < count; i++) {
            if (startPoints[i].equalsPoint(current)) {
                points.addElement(endPoints[i]);
                if (endPoints[i].equalsPoint(startPoints[0])) break;
                current = endPoints[i];
                i = 0;
            }
        }

        Enumeration elements = points.elements();
        while (elements.hasMoreElements()) {
            polygon.addVertex((IntPoint) elements.nextElement());
        }

        return polygon;
    }

    /**
     * Collects the part above the plane, whichever side of the start edge it lies on. In the
     * square example, vertex 2 is above, so the polygon is startCut, v2, v3, endCut. If the vertex
     * after startIndex is below, the walk instead runs from endIndex + 1 round to startIndex. The
     * indices wrap modulo the vertex count.
     */
    private final void splitFace(ClippedFace face, int startIndex, int endIndex,
                                 Vector3 startCut, Vector3 endCut) {
        IntPolygon polygon = new IntPolygon();
        int vertexCount = face.getCount();
        int i = (startIndex + 1) % vertexCount;

        if (isAbovePlane(face.getVertex(i).copyPosition())) {
            polygon.addVertex(projector.projectUnscaled(startCut, true));

            while (i != endIndex) {
                polygon.addVertex(projector.unprojectPolygon(face.getVertex(i).copyPosition()));
                i = ((i + 1) % vertexCount);
            }

            polygon.addVertex(projector.unprojectPolygon(face.getVertex(endIndex).copyPosition()));
            polygon.addVertex(projector.projectUnscaled(endCut, true));
        } else if (isAbovePlane(face.getVertex((endIndex + 1) % vertexCount).copyPosition())) {
            polygon.addVertex(projector.projectUnscaled(endCut, true));
            i = (endIndex + 1) % vertexCount;

            while (i != startIndex) {
                polygon.addVertex(projector.unprojectPolygon(face.getVertex(i).copyPosition()));
                i = ((i + 1) % vertexCount);
            }

            polygon.addVertex(projector.unprojectPolygon(face.getVertex(startIndex).copyPosition()));
            polygon.addVertex(projector.projectUnscaled(startCut, true));
        }

        face.setFillPolygon(polygon);
    }

    /**
     * True only when vertices lie strictly on both sides. A vertex exactly on the plane does not
     * count toward either side.
     */
    private final boolean spansPlane(Face face) {
        double minDistance = view.signedDistance(projector.transform(face.getVertex(0).copyPosition()));
        double maxDistance = minDistance;

        for (int i = 1; i < face.getCount(); i++) {
            double distance = view.signedDistance(projector.transform(face.getVertex(i).copyPosition()));
            minDistance = Math.min(minDistance, distance);
            maxDistance = Math.max(maxDistance, distance);
        }

        return minDistance < 0 && maxDistance > 0;
    }

    /**
     * Takes points already transformed into the scene's space. The step along the edge is the edge
     * length times the start's share of the total distance to the plane. For example, distances 1
     * and 3 on an edge of length 8 give a point 2 units from the start. Because the edge changes
     * side, at least one distance is positive, so the sum is never zero.
     */
    private final Vector3 interpolate(Vector3 start, Vector3 end) {
        double startDistance = Math.abs(view.signedDistance(start));
        double endDistance = Math.abs(view.signedDistance(end));
        double weight = start.distanceTo(end) * startDistance / (startDistance + endDistance);

        return start.add(end.subtract(start).normalize().scale(weight));
    }

    /**
     * Takes an untransformed point and applies projector.transform itself.
     */
    private final boolean isAbovePlane(Vector3 point) {
        Vector3 transformed = projector.transform(point);
        return view.signedDistance(transformed) > 0;
    }

    PolygonSlicer(SolidsScene projector) {
        this.projector = projector;
    }
}
