/*
 * Keeps the gallery walls as an ordered loop of segments in which each wall's end is the same
 * Vector2 object as the next wall's start. Navigation wraps around the ends of the list, and
 * adjacency tests compare objects by identity, so vertices have to be moved in place rather than
 * replaced.
 */
package nlvm.artgallery;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.graphic.Segment;
import matti.projection.ObjectList;

public
class WallList extends ObjectList
{

    private MColor wallColor = MColor.OUTLINE;

    void draw(Painter g)
    {
        for (Enumeration it = elements();
             it.hasMoreElements();)
        {
            Segment seg = (Segment)it.nextElement();
            seg.setEndpointColor(wallColor);
            seg.paint(g);
        }
    }

    Segment nextWall(Segment previous)
    {
        // Stepping past the last wall wraps to the first; the list must not be empty.
        int i = indexOf(previous);
        i++;
        if (i == size()) {
            return (Segment)firstElement();
        }
        return (Segment)elementAt(i);
    }

    Segment previousWall(Segment next)
    {
        int i = indexOf(next);
        // The first wall's predecessor is the last wall; next must be in the list.
        return (Segment)((i==0)
                            ? lastElement()
                            : elementAt(--i));
    }

    private
    final boolean areDistinct(Segment wall1,Segment wall2)
    {
        // Walls that are the same, or that share a vertex object, always touch, so they are not
        // counted as crossing.
        if (wall1 == wall2) return false;
        else
        if (wall1.getEnd() == wall2.getStart()) return false;
        else
        if (wall2.getEnd() == wall1.getStart()) return false;
        else
        return true;
    }

    boolean hasCrossing()
    {
        // Every ordered pair is tested, so n walls cost about n*n intersection tests; the first
        // crossing found ends the search.
        for (Enumeration it=elements();
            it.hasMoreElements();)
        {
            Segment wall1 = (Segment)it.nextElement();
            for (Enumeration it2=elements();
                it2.hasMoreElements();)
            {
                Segment wall2 = (Segment)it2.nextElement();
                if (areDistinct(wall2,wall1)) {
                    if (Geometry.segmentIntersection(wall2,wall1) != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    boolean touchesAnyWall(Vector2 u,double i)
    {
        for (Enumeration it=elements();
             it.hasMoreElements();)
        {
            Segment wall = (Segment)it.nextElement();
            if (wall.isNear(u,i)) {
                return true;
            }
        }
        return false;
    }

    Vector2 findEndpointNear(Vector2 u,double i)
    {
        for (Enumeration it=elements();
                it.hasMoreElements();)
        {
            matti.geometry.Segment wall = (Segment)it.nextElement();
            // Only starts are tested: in the closed loop every vertex starts exactly one wall, so
            // each corner is checked once.
            if (wall.getStart().distanceTo(u)<i) {
                return wall.getStart();
            }
        }
        return null;
    }
}
