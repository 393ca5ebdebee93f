package nlvm.artgallery;

import java.util.Enumeration;
import java.util.Vector;

import matti.geometry.Vector2;
import matti.gui.graphic.Segment;
import matti.projection.ObjectList;

/**
 * Traces the region visible from a guard standing at the
 * start of a wall of the gallery polygon. The boundary of
 * the traced region is returned as a VisibilityRegion.
 */

class VisibilityTracer
{
    /**
     * Scene controller.
     */

    private GalleryScene scene;

    /**
     * Region being traced.
     */

    private VisibilityRegion region;

    /**
     * Walls of the gallery polygon.
     */

    private WallList walls;

    /**
     * Distance tolerance in world units.
     */

    private double tolerance;

    private double invFourPi;

    /**
     * Guard point.
     */

    private Vector2 start;

    private Segment current;

    private Segment goal;

    /**
     * Trace the region visible to the guard standing at the
     * start of the wall near the selected point.
     */

    public VisibilityRegion traceRegion(Vector2 selected)
    {
        // Nothing is traced when u is not within 8 tolerance of any wall start.
        current = findNearWall(selected);
        if (current == null) {
            return null;
        }

        // tracing ends at the wall before the selected one.
        goal = walls.previousWall(current);

        // the guard stands at the start of the selected wall
        start = current.getStart();

        // new boundary region
        region = new VisibilityRegion(scene);
        region.addPoint(start);

        // walk the walls until the last one is reached
        while (current != goal) {
            // The goal wall ends back at the guard, so adding its start closes the outline and
            // ends the loop.
            if (nextEdge(current) == goal) {
                // the next wall is the last one
                current = nextEdge(current);
                region.addPoint(current.getStart());
            }
            else
            if (isDegenerate()) {
                // continue along the next wall
                current = nextEdge(current);
                walkEdge(0.0);
            }
            else {
                // look past the end of the current wall
                turnCorner();
            }
        }

        return region;
    }

    /**
     * Adds the corner, then marches along the guard-to-corner sight line in half-tolerance steps
     * beyond the corner until a point lies near a wall not yet passed. A line of sight that meets
     * no such wall within the size of the view goes on along the next wall.
     */
    void turnCorner()
    {
        region.addPoint(current.getEnd());
        matti.geometry.Segment first = new Segment(start,current.getEnd());
        double u = first.getLength()+0.5*tolerance;
        Segment prev = nextEdge(current);
        for (double far = u+scene.getScale()*(scene.getWidth()+scene.getHeight()); u < far;) {
            // march along the line of sight past the corner
            // until it meets a wall
            Vector2 u0 = first.pointAtDistance(u);
            Segment next = findVisibleEdge(u0,prev);
            if (next != null) {
                // find where on that wall the line of sight ends
                for (double v=0.0; v<next.getLength(); v += 0.5*tolerance) {
                    if (u0.distanceTo(next.pointAtDistance(v))
                        <=
                        tolerance)
                    {
                        // found it
                        current = next;
                        if (current != goal) {
                            walkEdge(v);
                        }
                        return;
                    }
                }
            }
            u += 0.5*tolerance;
        }
        // no later wall within the view: go on along the next wall
        current = prev;
        walkEdge(0.0);
    }

    /**
     * Samples the current wall every tolerance from u. At each sample, a later wall whose start
     * lies on the sight line from the guard is where the view jumps. The trace moves to that wall
     * and recurses, so depth grows with the number of jumps.
     */
    void walkEdge(double u)
    {
        // step across a wall, testing each tolerance-spaced points
        // for a visible wall juncture. once a new wall juncture
        // is found, try and continue on that wall.
        region.addPoint(current.pointAtDistance(u));
        double len = current.getLength();
        nextEdge(goal);
        for (double d=(u+tolerance); d<=len; d += tolerance) {
            Vector2 here = current.pointAtDistance(d);
            Segment seg = findClosestEdge(new Segment(start,here),nextEdge(current));
            if (seg != null) {
                region.addPoint(current.pointAtDistance(d));
                current = seg;
                region.addPoint(current.getStart());

                // stop once the last wall is reached
                if (current == goal) {
                    return;
                }

                // found one, walk it
                walkEdge(0.0);
                return;
            }
        }
    }

    /**
     * Returns the first match in list order, not the nearest one.
     */
    private
    final Segment findNearWall(Vector2 u)
    {
        for (Enumeration it=walls.elements();
             it.hasMoreElements();)
        {
            Segment seg = (Segment)it.nextElement();
            if (seg.getStart().distanceTo(u)<8.0*tolerance) {
                return seg;
            }
        }
        return null;
    }

    /**
     * Walls from the first traced wall forward to edge, inclusive. These are excluded from the
     * searches. edge must be in the list, or the loop never returns.
     */
    private
    final ObjectList collectEdgesFrom(Segment edge)
    {
        ObjectList unseen = new ObjectList();
        Segment seg = nextEdge(goal);
        for (;;) {
            unseen.add(seg);
            if (seg == edge) {
                return unseen;
            }
            seg = nextEdge(seg);
        }
    }

    Vector2 nearestEndpoint(Vector2 p)
    {
        matti.geometry.Segment seg = findNearWall(p);
        if (seg != null) {
            return seg.getStart();
        }
        else {
            return null;
        }
    }

    private
    final Segment nextEdge(Segment edge)
    {
        return walls.nextWall(edge);
    }

    /**
     * u points from the guard to the corner, and u2 extends it by a tolerance-long step along the
     * next wall. The result is true when rotating and rescaling u lands on u2 within 0.0001.
     */
    boolean isDegenerate()
    {
        // tests on which side of the line of sight to the
        // current corner the next wall turns.
        Vector2 u = current.getEnd().minus(start);
        Vector2 v = nextEdge(current).pointAtDistance(tolerance).
            minus(nextEdge(current).pointAtDistance(0.0));
        Vector2 u2 = u.plus(v);
        double len2 = u2.length();
        double theta = u.angleTo(u2);
        return ((u.rotated(theta).normalized()).scaled(len2).distanceTo(u2) < 0.0001);
    }

    private
    final Segment findVisibleEdge(Vector2 u, Segment edge)
    {
        ObjectList unseen = collectEdgesFrom(edge);
        for (Enumeration it=walls.elements();
             it.hasMoreElements();)
        {
            Segment seg = (Segment)it.nextElement();
            boolean ok = true;
            for (Enumeration it2=unseen.elements();
                 it2.hasMoreElements() && ok;) {
                ok = (seg != it2.nextElement());
            }
            if (ok) {
                if (seg.isNear(u,tolerance)) {
                    return seg;
                }
            }
        }
        return null;
    }

    private
    final Segment findClosestEdge(Segment sightLine,Segment edge)
    {
        // collect the walls not seen yet whose start points
        // lie near the line of sight.
        ObjectList unseen = collectEdgesFrom(edge);
        Vector neighboring = new ObjectList();
        for (Enumeration it=walls.elements();
             it.hasMoreElements();)
        {
            matti.geometry.Segment seg = (Segment)it.nextElement();
            boolean ok = true;
            for (Enumeration it2=unseen.elements();
                 it2.hasMoreElements() && ok;) {
                ok = (seg != it2.nextElement());
            }
            if (ok) {
                if (sightLine.isNear(seg.getStart(),tolerance)) {
                    neighboring.addElement(seg);
                }
            }
        }

        if (neighboring.size() == 0) {
            return null;
        }

        // choose the one closest to the start.
        Segment closest = (Segment)neighboring.firstElement();
        // On equal distance, the earlier wall in list order is kept.
        double closestDist = closest.getStart().distanceTo(start);
        for (int i=1; i<neighboring.size(); i++) {
            Segment neighbor = (Segment)neighboring.elementAt(i);
            double dist = neighbor.getStart().distanceTo(start);
            if (dist < closestDist) {
                closestDist = dist;
                closest = neighbor;
            }
        }

        return closest;
    }

    VisibilityTracer(GalleryScene gallery,WallList walls)
    {
        scene = gallery;
        // The tracer's tolerance is one scale unit.
        tolerance = gallery.getScale();
        invFourPi = 0.25/Math.PI;
        this.walls = walls;
    }
}
