package matti.layout;

import java.util.Enumeration;

import matti.geometry.Polygon;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.composite.Composite;
import matti.shape.composite.StyledGroup;

/**
 * Animates the relaxation of nodes towards a line segment. Each vertex is
 * shown at its closest point on the segment plus its offset from that point,
 * scaled by the temperature. The temperature falls from 1 to -1, after which
 * the nodes are moved to their final positions on the other side of the
 * segment.
 */

public class RelaxAnimator extends PaintableItem {

    // ================================================== Fields.

    /**
     * The layout on which the animation is performed.
     */
    protected Model layout;

    /**
     * The nodes that are moving.
     */
    protected ObjectList movingNodes = new ObjectList();

    /**
     * The factor by which each vertex's offset from the bounds is scaled.
     */
    protected double temperature = 1.0;

    /**
     * The line on which to relax the nodes.
     */
    protected Segment bounds;

    // ================================================== Implementation.

    /**
     * Compute the shape of a polygon whose vertices are placed at their
     * closest points on the bounds plus their offsets scaled by the
     * temperature.
     * 
     * @param shape
     *            the shape to compute a displacement for.
     * @return a displaced shape.
     */
    protected Polygon computeDisplacement(Polygon shape) {
        // Works on a copy, so the node's own shape is untouched while frames are painted.
        Polygon displaced = new Polygon(shape);
        for (int i = 0; i < shape.getVertexCount(); i++) {
            Vector2 v = displaced.getVertex(i);
            Vector2 p = bounds.closestPoint(v);
            // The offset from the segment is scaled by the temperature. Example: v (8,3) and p
            // (5,3) give offset (3,0). Temperature 0.5 places v at (6.5,3), 0 places it on the
            // segment, and -1 places it at (2,3), mirrored.
            Vector2 rv = v.minus(p).scaled(temperature);
            v.copyFrom(p.plus(rv));
        }
        return displaced;
    }

    /**
     * Paints the nodes in the current temporary positions.
     */
    public void paint(Painter painter) {
        // Painting uses whatever temperature is current, so each frame shows one step of the
        // relaxation.
        if (visible) {
            Enumeration f = movingNodes.elements();
            while (f.hasMoreElements()) {
                Figure node = (Figure) f.nextElement();
                Polygon displaced = computeDisplacement(node.getShape());
                drawNode(painter, displaced, node);
            }
        }
    }

    protected void drawNode(Painter painter, Polygon shape, Figure node) {
        painter.setColorTheme(node.getStartColor());
        painter.fillPolygon(shape);
        painter.setColorTheme(node.getEndColor());
        painter.drawPolygon(shape);
    }

    /**
     * Animate the relaxation of a node through a vertical segment at its
     * anchor, kept 10 units inside the layout's vertical range.
     * 
     * @param node
     *            the node to relax.
     */
    public void animateNode(MovableNode node) {
        Vector2 anchor = node.getAnchor();
        // The segment is vertical at the anchor's x. Example: a layout y range of 0 to 200 gives a
        // segment from y 10 to y 190.
        Segment b = new Segment(new Vector2(anchor.x,
                10.0 + layout.getYMax()), new Vector2(anchor.x, layout
                .getXMin() - 10.0));
        animateRelaxation(node, b);
    }

    /**
     * Animate a node or group of nodes relaxing through the given segment,
     * then commit the final placement and show it. During the animation, the
     * node is hidden. The temperature is lowered in steps of 0.05.
     * 
     * @param g
     *            the group or node to move.
     * @param b
     *            the segment to relax the nodes on.
     */
    public void animateRelaxation(MovableNode g, Segment b) {
        setEnabled(true);
        // Nodes from an earlier animation are dropped.
        movingNodes.clear();
        setBounds(b);
        if (g instanceof StyledGroup) {
            Enumeration e = layout.getItemList();
            while (e.hasMoreElements()) {
                Item d = (Item) e.nextElement();
                // Only Figure items of the layout that the group contains are collected. The group
                // object itself is not added.
                if (((Composite) g).contains(d) && d instanceof Figure) {
                    movingNodes.add(d);
                }
            }
        }
        else if (g instanceof Figure) {
            movingNodes.add(g);
        }
        // The real node is hidden, so only the displaced copies are seen during the loop.
        g.setEnabled(false);
        temperature = 1.0;
        // The temperature steps from 1.0 down by 0.05, giving about 40 updates. Rounding in the
        // repeated subtraction means the last value is not exactly -1, so it is set to -1 before
        // the commit.
        while (temperature >= -1.0) {
            layout.repaint();
            temperature -= 0.05;
        }

        // Commit the final displacement to the nodes' shapes.
        temperature = -1.0;
        Enumeration f = movingNodes.elements();
        while (f.hasMoreElements()) {
            Figure node = (Figure) f.nextElement();
            Polygon shape = node.getShape();
            Polygon displaced = computeDisplacement(shape);
            for (int i = 0; i < shape.getVertexCount(); i++) {
                // The displaced vertices are written back into the node's own shape. At
                // temperature -1 each vertex ends mirrored across the segment.
                shape.getVertex(i).copyFrom(displaced.getVertex(i));
            }
            // The bounds are recomputed after the vertices change.
            shape.updateBounds();
        }
        setEnabled(false);
        // The node is shown again before the last update, so that update draws the committed
        // placement.
        g.setEnabled(true);
        layout.repaint();
    }

    /**
     * Get the bounds of this implementation.
     * 
     * @return a Segment instance.
     */
    public Segment getBounds() {
        return bounds;
    }

    /**
     * Set the bounds of this implementation.
     * 
     * @param b
     *            a Segment instance.
     */
    public void setBounds(Segment b) {
        bounds = b;
    }

    /**
     * The constructor specifying the layout on which to animate relaxation.
     * 
     * @param layout
     *            the layout to act on.
     */
    public RelaxAnimator(Model layout) {
        this.layout = layout;
        setEnabled(false);
    }
}
