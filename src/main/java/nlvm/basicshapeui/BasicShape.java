package nlvm.basicshapeui;

import matti.gui.Anchor;

/**
 * A shape type of the catalog: the name it is registered under and its fill colour.
 */
public class BasicShape {
    protected String id;
    protected Anchor anchor;

    public String getName() {
        return this.id;
    }

    public Anchor getFillColor() {
        return this.anchor;
    }
}
