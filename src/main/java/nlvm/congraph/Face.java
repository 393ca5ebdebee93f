/*
 * A polygon that fills itself with one colour shared by all Face objects, and paints only while
 * its package-visible filled flag is set. setFillColor changes that colour for every face at once.
 */
package nlvm.congraph;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.PaintListener;

public class Face extends Polygon implements PaintListener {

    static MColor fillColor = MColor.FILL;
    boolean filled = false;

    public void paint(Painter painter) {
        if (filled) {
            painter.setColorTheme(fillColor);
            painter.fillPolygon(this);
        }
    }

    public boolean isVisible() {
        return true;
    }

    public static void setFillColor(MColor theme) {
        fillColor = theme;
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * Uses every point in the array as a vertex.
     */
    public Face(Vector2[] points) {
        super(points, points.length);
    }

    public Face(Polygon polygon) {
        super(polygon);
    }
}
