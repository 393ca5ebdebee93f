/*
 * A figure that groups other scene items: it keeps a list of members, moves them along with
 * itself, and writes the member count in its top-right corner. updateMembership runs a hit test at
 * a point to decide whether an item joins or leaves, and a composite that joins is unpacked into
 * its children and then disposed. The group itself is not hittable, and its grid is painted only
 * while it has no members. releaseChildren removes the members from the scene model, whereas
 * clearChildren only empties the list.
 */
package nlvm.basicshapeui;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.geometry.IntPoint;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.Model;
import matti.shape.Movable;
import matti.shape.Scene;
import matti.shape.composite.Composite;

public class ShapeGroup extends Figure {
    private static final MFont labelFont = new MFont("SanSerif", 1, 14);
    /**
     * Members in insertion order; addChild does not check containsChild, so the same item can
     * appear twice.
     */
    private ObjectList children = new ObjectList();

    public void addChild(Item item) {
        this.children.add(item);
    }

    public boolean isHittable() {
        return false;
    }

    public void releaseChildren() {
        Scene scene = getScene();
        Enumeration iter = this.children.elements();
        while (iter.hasMoreElements()) {
            scene.removeFromModel((Item) iter.nextElement());
        }
        this.children.clear();
    }

    public void paint(Painter painter) {
        super.paint(painter);
        painter.setColorTheme(MColor.TEXT);
        painter.setFontSpec(labelFont);
        Rectangle2 bbox = getBounds();
        String str = new StringBuffer("").append(this.children.size()).toString();
        int width = painter.stringWidth(str);
        int height = painter.getLineHeight();
        // The count is drawn inside the top-right corner of the bounds in screen coordinates,
        // shifted left by its width plus 2 and down by one line height minus 2.
        IntPoint origin = getScene().toScreenPoint(bbox.getTopRight());
        origin.xCoord -= width + 2;
        origin.yCoord += height - 2;
        painter.drawTextAtPoint(str, origin);
    }

    protected void paintGrid(Painter painter) {
        if (this.children.size() == 0) {
            super.paintGrid(painter);
        }
    }

    public int getChildCount() {
        return this.children.size();
    }

    public ObjectList getChildren() {
        return this.children;
    }

    /**
     * Matches by identity, not by equals.
     */
    public boolean containsChild(Item item) {
        Enumeration iter = this.children.elements();
        do {
            if (!iter.hasMoreElements()) {
                return false;
            }
        } while (item != iter.nextElement());
        return true;
    }

    /**
     * dx and dy are taken before super.move changes the anchor, and each member is shifted by the
     * same amount. For example, moving the anchor from (10,10) to (15,12) shifts every member by
     * (5,2). Afterwards the group is reinserted first in the scene.
     */
    public void move(Vector2 vector2) {
        Vector2 anchor = getAnchor();
        double dx = vector2.x - anchor.x;
        double dy = vector2.y - anchor.y;
        super.move(vector2);
        Enumeration iter = this.children.elements();
        while (iter.hasMoreElements()) {
            Movable movable = (Movable) iter.nextElement();
            Vector2 child = movable.getAnchor();
            movable.move(child.offsetBy(dx, dy));
        }
        getScene().insertChildFirst(this);
    }

    public void clearChildren() {
        this.children.clear();
    }

    /**
     * Ignores ShapeGroup items. A member that fails the hit test at offset is removed, and a
     * member that passes is left as it is. A non-member that passes is added, or, if it is a
     * Composite, its children are added and the composite is disposed. A non-member that fails is
     * ignored.
     */
    public void updateMembership(Item child, Vector2 offset) {
        boolean doConsume;
        if (!(child instanceof ShapeGroup)) {
            doConsume = hitTest(offset);
            Enumeration iter = this.children.elements();
            while (true) {
                if (!iter.hasMoreElements()) {
                    break;
                } else if (((Item) iter.nextElement()) == child) {
                    if (!doConsume) {
                        this.children.remove(child);
                        return;
                    }
                    return;
                }
            }
        } else {
            return;
        }
        if (doConsume) {
            if (child instanceof Composite) {
                Composite composite = (Composite) child;
                Enumeration iter2 = composite.childEnumeration();
                while (iter2.hasMoreElements()) {
                    this.children.add(iter2.nextElement());
                }
                composite.dispose();
                return;
            }
            this.children.add(child);
        }
    }

    public ShapeGroup(Model model, Polygon polygon) {
        super(model, polygon);
        setStartColor(MColor.GROUP_OUTLINE);
    }
}
