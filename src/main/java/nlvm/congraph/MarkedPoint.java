/*
 * A Vector2 with a public marked flag for tagging points. Every constructor leaves the flag false
 * and builds the point as Vector2 does.
 */
package nlvm.congraph;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;

public class MarkedPoint extends Vector2 {

    public boolean marked = false;

    public MarkedPoint() {
    }

    public MarkedPoint(double x, double y) {
        super(x, y);
    }

    public MarkedPoint(Vector2 v) {
        super(v);
    }

    public MarkedPoint(IntPoint p) {
        super(p);
    }
}
