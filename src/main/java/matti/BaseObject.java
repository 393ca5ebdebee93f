package matti;

/**
 * Root base class of MComponent and PaintableItem.
 */
public class BaseObject {
}
