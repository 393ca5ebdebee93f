package matti;

/**
 * Root base class of the geometry classes, Painter, ButtonGroup and MarkupParser.
 */
public class FontSpec {
}
