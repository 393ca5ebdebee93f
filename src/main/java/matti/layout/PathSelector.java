/*
 * Tracks a rubber-band rectangle in world coordinates and selects the editor's items inside it.
 * startSelection fixes the anchor corner, updateRect spans the rectangle from that anchor to the
 * pointer, and selectInRect rebuilds it and hands both the rectangle and the matching items to the
 * scene. startSelection must come first, since the anchor and rectangle start out null.
 */
package matti.layout;

import java.util.Enumeration;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.shape.Item;
import matti.shape.Scene;

/**
 * Marks all items as selected whose bounds fall completely inside a
 * rectangular area.
 */
public class PathSelector extends PaintableItem {

    private Scene editor;
    private Vector2 anchor = null;
    private Rectangle2 selectionRect = null;
    private Vector2 lastPoint = null;

    public void updateRect(Vector2 currentPoint) {
        selectionRect = new Rectangle2(anchor, currentPoint);
    }
    
    public void paint(Painter painter) {
        if (isVisible()) {
            painter.setColorTheme(MColor.HIGHLIGHT_COLOR);
            painter.drawRectWorld(selectionRect);
        }
    }

    public void selectInRect(Vector2 currentPoint) {
        updateRect(currentPoint);
        ObjectList selected = new ObjectList();
        Enumeration e = editor.getItemList();
        while (e.hasMoreElements()) {
            Item d = (Item) e.nextElement();
            Rectangle2 b = d.getBounds();
            // Only items whose whole bounds lie inside count; an item crossing the edge is left
            // out.
            if (selectionRect.containsRect(b)) {
                selected.add(d);
            }
        }
        editor.selectInRect(selectionRect, selected);
    }

    public void startSelection(Vector2 currentPoint) {
        anchor = currentPoint;
        lastPoint = currentPoint;
        selectionRect = new Rectangle2(anchor, currentPoint);
    }
    
    public PathSelector(Scene editor) {
        this.editor = editor;
        setEnabled(false);
    }
}
