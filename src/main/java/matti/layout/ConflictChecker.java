package matti.layout;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Movable;
import matti.shape.composite.StyledGroup;

/**
 * A tool that checks whether a shape or a group of shapes comes closer to the
 * other shapes of a model than a given clearance. When the mouse is released
 * on a conflicting shape, the shape is moved by the conflict vector.
 */
public class ConflictChecker implements Tool {

    // ================================================== Fields.

    private int clearance = 7;

    /**
     * A vector that describes the distance between two points in a conflict.
     */
    protected Vector2 conflict = null;

    protected Model shapes;

    // ================================================== Implementation.

    public void onMouseDown(Item shape2) {
    }

    /**
     * Relies on checkConflict leaving the conflict vector in the field. A non-null obstacle always
     * comes with a non-null conflict, because the finders return a shape only after
     * measureClearance gave a vector.
     */
    public void onMouseUp(Item shape2) {
        Figure obstacle = checkConflict(shape2);
        if (obstacle != null) {
            // A conflicting item must also be Movable, or this cast throws ClassCastException.
            Movable m = (Movable) shape2;
            // The anchor is shifted by the whole conflict vector. Example: anchor (10,10) and
            // conflict (3,-4) give (13,6).
            Vector2 newPos = m.getAnchor().plus(conflict);
            m.move(newPos);
        }
    }

    /**
     * Set the clearance between two shapes. If the distance is less than this
     * value times the model's scale, then the shapes are considered
     * conflicting.
     * 
     * @param clearance
     *            the clearance before scaling.
     */
    public void setClearance(int clearance) {
        this.clearance = clearance;
    }

    /**
     * Check if any of the items in this group is conflicting with any other
     * item of the model. In other words, check every item in the group against
     * each item in the model that is not part of the group.
     * 
     * @param group
     *            a group of items.
     * @return an item in conflict, null if there are no conflicts.
     */
    public Figure findConflictInItems(StyledGroup group) {
        // Cleared first so that a vector from an earlier call is never reported for this one.
        conflict = null;
        for (int i = 0; i < group.size() && conflict == null; i++) {
            for (int j = 0; j < shapes.getItemCount3() && conflict == null; j++) {
                Item shape2 = (Item)shapes.getItem3(j);
                Item member = group.getChild(i);
                if (shape2 instanceof Figure && member instanceof Figure) {
                    // Group members are only measured against items outside the group, so members
                    // never conflict with each other.
                    if (!group.contains(shape2)) {
                        conflict = measureClearance((Figure) member,
                                (Figure) shape2);
                    }
                }
                if (conflict != null) {
                    return (Figure) shape2;
                }
            }
        }
        return null;
    }

    /**
     * Checks if a shape is conflicting with any other item of the model.
     * 
     * @return an item in conflict, null if there are no conflicts.
     */
    public Figure findConflict(Figure candidate) {
        // Cleared first so that a vector from an earlier call is never reported for this one.
        conflict = null;
        for (int i = 0; i < shapes.getItemCount3() && conflict == null; i++) {
            Item shape2 = (Item)shapes.getItem3(i);
            // Compared by identity, so the candidate is never measured against itself.
            if (shape2 != candidate && shape2 instanceof Figure) {
                conflict = measureClearance(candidate, (Figure) shape2);
            }
            if (conflict != null) {
                return (Figure) shape2;
            }
        }
        return null;
    }

    /**
     * Measures the vicinity between two shapes by comparing their vertices.
     * 
     * @param shape1
     *            the first shape.
     * @param shape2
     *            the second shape.
     * @return a vector that extends from the closest vertex in shape1 to the
     *         closest vertex in shape2, null if the clearance is satisfied.
     */
    public Vector2 measureClearance(Figure shape1, Figure shape2) {
        Polygon p1 = shape1.getShape();
        Polygon p2 = shape2.getShape();
        // Starts from the first vertex pair, so both polygons need at least one vertex. Only
        // strictly shorter pairs replace it, so on ties the first pair found wins.
        Vector2 shortestDist = p2.getVertex(0).minus(p1.getVertex(0));
        for (int i = 0; i < p1.getVertexCount(); i++) {
            for (int j = 0; j < p2.getVertexCount(); j++) {
                if (shortestDist.magnitude() > p2.getVertex(j).distanceTo(
                        p1.getVertex(i))) {
                    shortestDist = p2.getVertex(j).minus(p1.getVertex(i));
                }
            }
        }
        // The clearance is in model units times the scale. Example: clearance 7 at scale 2 flags
        // vectors shorter than 14; a distance of exactly 14 is no conflict.
        if (shortestDist.length() < clearance * shapes.getScale()) {
            return shortestDist;
        }
        return null;
    }

    public void onDrag(Item shape2) {
    }

    public Figure checkConflict(Item shape2) {
        Figure obstacle = null;
        if (shape2 instanceof Figure) {
            obstacle = findConflict((Figure) shape2);
        }
        // This check runs second, so an item that is both a Figure and a StyledGroup is checked as
        // a group.
        if (shape2 instanceof StyledGroup) {
            obstacle = findConflictInItems((StyledGroup) shape2);
        }
        return obstacle;
    }

    public ConflictChecker(Model shapes) {
        // The default clearance is 7, the same as the field's initial value.
        this(shapes, 7);
    }

    public ConflictChecker(Model shapes, int clearance) {
        this.shapes = shapes;
        setClearance(clearance);
    }
}
