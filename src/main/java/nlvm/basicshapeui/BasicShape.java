package nlvm.basicshapeui;

import matti.gui.MColor;

/**
 * A shape type of the catalog: the name it is registered under and its fill colour.
 */
public class BasicShape {
    protected String id;
    protected MColor anchor;

    public String getName() {
        return this.id;
    }

    public MColor getFillColor() {
        return this.anchor;
    }
}
