/*
 * Holds an editable gallery polygon as an ordered, closed list of walls and shows the region each
 * guard can see. The onExit handler chooses an action by modifier keys: shift toggles a guard,
 * control removes one, and otherwise a wall point is grabbed or a wall is split there. Guards are
 * the same Vector2 objects that start walls, and each guard's region is traced by a
 * VisibilityTracer that reads this scene's WallList. Any wall edit first drops all guards and
 * regions, because their traced polygons would no longer match the walls.
 */
package nlvm.artgallery;

import java.util.Enumeration;

import matti.geometry.Circle;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.projection.ObjectList;

public
class GalleryScene extends Viewport
{
    private ArtGalleryApplet owner;

    private WallList walls;

    private boolean started;

    private Vector2 selectedPoint;

    private Vector2 hoverPoint;

    private double tolerance;

    private VisibilityTracer tracer;

    private ObjectList guards;

    private ObjectList regions;

    /**
     * Colour for the next traced region; it is always drawn one step ahead from the palette.
     */
    MColor nextColor;

    MColor palette[] = {
        MColor.ACCENT,
        MColor.PRIMARY,
        MColor.SECONDARY,
        MColor.HIGHLIGHT,
        MColor.TERTIARY,
        MColor.QUATERNARY
    };

    /**
     * Index of the palette entry that cycleColor returns next; it stays within 0 to
     * palette.length-1.
     */
    int nextColorCounter = 0;

    private
    final void toggleGuard(Vector2 p)
    {
        // nearestEndpoint returns the start of the first wall whose start lies within eight tracer
        // tolerances of p, so u is the wall's own vertex object, which lets the identity checks
        // below match guards.
        Vector2 u = tracer.nearestEndpoint(p);
        if (u != null) {
            // handle re-pressing existing nodes
            // by scrolling them to the end of
            // the region list.
            guards: for (Enumeration it=guards.elements();
                 it.hasMoreElements();)
            {
                if (u == (Vector2)it.nextElement()) {
                    // Selecting an existing guard again moves its region to the end of the list,
                    // so paintContent draws it last and on top of the others.
                    for (Enumeration it2=regions.elements();
                        it2.hasMoreElements();)
                    {
                        VisibilityRegion s =
                            (VisibilityRegion)it2.nextElement();
                        if (s.getAnchor() == u) {
                            regions.removeElement(s);
                            regions.addElement(s);
                            return;
                        }
                    }
                    continue guards;
                }
            }

            // trace a new region and add it
            // to the list.
            VisibilityRegion s = tracer.traceRegion(u);
            // traceRegion returns null when no wall start is near u, and then no guard is added.
            if (s != null) {
                guards.addElement(u);
                // The polygon is converted to screen points here, once, so it keeps this shape
                // until it is cleared.
                s.buildPolygon();
                s.setAnchor(u);
                s.setColor(nextColor);
                nextColor = cycleColor();
                regions.addElement(s);
            }
        }
    }

    protected void paintContent(Painter g)
    {
        // Regions are painted first, so walls, guards and the hover disc stay visible on top of
        // them.
        for (Enumeration it=regions.elements();
            it.hasMoreElements();)
        {
            ((VisibilityRegion)it.nextElement()).paint(g);
        }

        // draw the walls
        walls.draw(g);

        for (Enumeration it=guards.elements();
            it.hasMoreElements();)
        {
            // draw guards
            Circle disc =
                new Circle((Vector2)it.nextElement(),1.5*tolerance);
            g.setColorTheme(MColor.HIGHLIGHT);
            g.fillCircle(disc);
            g.setColorTheme(MColor.OUTLINE);
            g.strokeCircle(disc);
        }

        // draw circle for hovering state
        if (hoverPoint != null) {
            Circle disc =
                new Circle(hoverPoint,2.0*tolerance);
            g.setColorTheme(MColor.HIGHLIGHT);
            g.fillCircle(disc);
            g.setColorTheme(MColor.OUTLINE);
            g.strokeCircle(disc);
        }
    }

    private
    final void beginWall(Vector2 u)
    {
        // try and find an endpoint or wall
        selectedPoint = null;
        // A wall edit would make traced regions stale, so guards and regions are dropped before a
        // wall is grabbed.
        regions.removeAllElements();
        guards.removeAllElements();
        noWall: for (Enumeration it=walls.elements();
                it.hasMoreElements();)
        {
            Segment wall = (matti.gui.graphic.Segment)it.nextElement();
            if (!wall.isNear(u,tolerance)) {
                continue;
            }
            // The end is tested before the start; either one is a vertex object shared with the
            // neighbouring wall.
            if (u.distanceTo(wall.getEnd())
                <
                2.0*tolerance)
            {
                // dragging an endpoint
                selectedPoint = wall.getEnd();
            }
            else
            if (u.distanceTo(wall.getStart())
                <
                2.0*tolerance)
            {
                // dragging an endpoint
                selectedPoint = wall.getStart();
            }
            else {
                // we've found a point close to the wall.
                // split the wall at the point and leave the
                // selected point in a dragging state.
                matti.gui.graphic.Segment newWall =
                    new matti.gui.graphic.Segment(u,wall.getEnd());
                // u becomes both the old wall's new end and the new wall's start, so the two
                // pieces stay joined when u is moved later.
                wall.setEnd(u);
                // Inserting right after the split wall, or appending when it was last, keeps the
                // list in boundary order, which nextWall and previousWall rely on.
                if (it.hasMoreElements()) {
                    walls.insertElementAt(
                        newWall,
                        walls.indexOf(wall)+1);
                }
                else {
                    walls.addElement(newWall);
                }
                selectedPoint = u;
            }
            // The list has just been changed, so the enumeration must not be advanced; only the
            // first wall near u is used.
            break noWall;
        }
    }

    public void onRelease(Vector2 u)
    {
        if (selectedPoint == null) {
            return;
        }

        // make the change.
        Vector2 lastPoint = new Vector2(selectedPoint);
        // copyFrom moves the shared vertex in place, so both walls meeting at it follow the move.
        selectedPoint.copyFrom(transformPoint(u));
        // A move that makes two non-adjacent walls intersect is undone; for example, dragging a
        // corner of the square across the opposite wall is refused.
        if (walls.hasCrossing()) {
            // if there is a crossing, set the point back.
            selectedPoint.copyFrom(lastPoint);
        }
        repaint();
    }

    public void onEnter(Vector2 u)
    {
        // check to see if we're hovering over any walls
        if (isShiftDown() || isControlDown()) {
            // With a modifier held, only wall vertices are highlighted as places for a guard.
            placeGuardOnWall(u);
        }
        else {
            hoverPoint = null;
            if (walls.touchesAnyWall(u,tolerance)) {
                showHandCursor();
            }
            else {
                showDefaultCursor();
            }
        }

        repaint();
    }

    public void onExit(Vector2 u)
    {
        hoverPoint = null;
        if (isShiftDown()) {
            toggleGuard(u);
        }
        else
        if (isControlDown()) {
            removeGuardAt(u);
        }
        else {
            beginWall(u);
        }

        repaint();
    }

    public void onLeave(Vector2 u)
    {
        // Clearing the selection ends a drag; onRelease then does nothing until beginWall selects
        // a point again.
        selectedPoint = null;
    }

    private
    final MColor cycleColor()
    {
        MColor color = palette[nextColorCounter];
        // With six colours, a counter of 5 returns QUATERNARY and wraps to 0, so the seventh
        // region reuses ACCENT.
        if (nextColorCounter == (palette.length-1)) {
            nextColorCounter = 0;
        }
        else {
            nextColorCounter++;
        }
        return color;
    }

    private
    final void removeGuardAt(Vector2 u)
    {
        Vector2 guardPoint = null;
        // The loop stops at the first guard within two tolerances of u.
        for (Enumeration it=guards.elements();
             guardPoint==null && it.hasMoreElements();)
        {
            Vector2 g = (Vector2)it.nextElement();
            if (g.distanceTo(u)<2.0*tolerance) {
                guardPoint = g;
            }
        }

        if (guardPoint != null) {
            for (Enumeration it=regions.elements();
                it.hasMoreElements();)
            {
                VisibilityRegion region = (VisibilityRegion)it.nextElement();
                if (region.getAnchor() == guardPoint) {
                    regions.removeElement(region);
                    // The guard is removed only together with its region; a guard that has no
                    // matching region stays.
                    guards.removeElement(guardPoint);
                    return;
                }
            }
        }
    }

    public void resetWalls()
    {
        walls.removeAllElements();

        // set the stage
        Vector2 nw = new Vector2(-4.0,-4.0);
        Vector2 sw = new Vector2(-4.0, 4.0);
        Vector2 se = new Vector2( 4.0, 4.0);
        Vector2 ne = new Vector2( 4.0,-4.0);

        walls.addElement(new matti.gui.graphic.Segment(nw,sw));
        walls.addElement(new matti.gui.graphic.Segment(sw,se));
        walls.addElement(new matti.gui.graphic.Segment(se,ne));
        walls.addElement(new matti.gui.graphic.Segment(ne,nw));

        regions.removeAllElements();
        guards.removeAllElements();
        hoverPoint = null;
    }

    private
    final void placeGuardOnWall(Vector2 u)
    {
        hoverPoint = walls.findEndpointNear(u,tolerance);
        if (hoverPoint != null) {
            showHandCursor();
        }
        else {
            showDefaultCursor();
        }
    }

    protected
    void setupComponent()
    {
        // do some pre-setup
        tolerance = 4.0*getScale();
        guards = new ObjectList();
        regions = new ObjectList();
        walls = new WallList();
        // The lists must exist before resetWalls fills them, and the tracer keeps this same
        // WallList, so later wall edits reach it without being passed again.
        tracer = new VisibilityTracer(this,walls);

        resetWalls();

        repaint();
    }

    GalleryScene(ArtGalleryApplet applet)
    {
        super(applet);
        started = true;
        selectedPoint = null;
        hoverPoint = null;
        // Drawing the first colour here leaves nextColor at ACCENT and the counter at 1.
        nextColor = cycleColor();
        // The x range is fixed at -10 to 10, so the default square spans 8 of the 20 visible
        // units.
        setXBoundsFixed(-10.0,10.0);
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.PANEL);
        owner = applet;
        matti.gui.graphic.Segment.setDefaultEndpointSize(0.2);
    }
}
