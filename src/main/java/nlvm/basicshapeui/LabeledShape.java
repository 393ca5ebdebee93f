/*
 * A named shape with a polygon position, an integer size and a colour. init and getPosition build
 * a new Polygon from the given one, whereas setPosition stores the caller's object itself.
 */
package nlvm.basicshapeui;

import matti.gui.MColor;
import matti.geometry.Polygon;

public class LabeledShape extends BasicShape {
    private int order;
    private Polygon position;
    private int size = 0;

    public Polygon getPosition() {
        return this.position == null ? null : new Polygon(this.position);
    }

    public int getSize() {
        return this.size;
    }

    public void init(String id, Polygon position, int size, MColor color) {
        this.id = new String(id);
        this.position = position == null ? null : new Polygon(position);
        this.order = this.order;
        this.size = size;
        // A null colour leaves the inherited anchor field null.
        this.anchor = color == null ? null : new MColor(color);
    }

    public void setPosition(Polygon polygon) {
        this.position = polygon;
    }

    public LabeledShape(String id, Polygon position, int size, MColor color) {
        init(id, position, size, color);
    }
}
