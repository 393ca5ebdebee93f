package matti.gui;

import matti.geometry.IntRect;

/** Class which represents the border of a component. */
public class Border {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_RAISED = 2;
    public static final int TYPE_SUNKEN = 3;
    public static final int TYPE_DOUBLE = 4;
	private static final int INDEX_LEFT = 0;
	private static final int INDEX_TOP = 1;
	private static final int INDEX_RIGHT = 2;
	private static final int INDEX_BOTTOM = 3;
    /**
     * Rows are indexed by the TYPE_ values and columns by the INDEX_ values. A raised border has
     * wider right and bottom insets because two shadow lines are drawn there.
     */
    private static final int[][] INSETS_TABLE = {
            /* TYPE_NONE */{0, 0, 0, 0},
            /* TYPE_PLAIN */{1, 1, 1, 1},
            /* TYPE_RAISED */{1, 1, 2, 2},
            /* TYPE_SUNKEN */{2, 2, 2, 2},
            /* TYPE_DOUBLE */{2, 2, 2, 2},};
	/**
	 * These are shared instances. The constructor is protected, so other types come only through
	 * subclasses.
	 */
	public static final Border NONE = new Border(TYPE_NONE);
	public static final Border PLAIN = new Border(TYPE_PLAIN);
	public static final Border RAISED = new Border(TYPE_RAISED);
	public static final Border SUNKEN = new Border(TYPE_SUNKEN);
	public static final Border DOUBLE = new Border(TYPE_DOUBLE);
	private int type = TYPE_RAISED;
	/**
	 * Draws this border on the planar using component's colors.
	 * @param planar The planar to draw on.
	 * @param component The component which is using this border.
	 */
	public void draw(Painter planar, MComponent component) {
		// Only the size of the bounds is used. Drawing happens in the component's local
		// coordinates, starting at 0, 0.
		IntRect bounds = component.getBounds();
		switch (type) {

			case TYPE_NONE:
				break;

			case TYPE_PLAIN:
				planar.setColorTheme(component.getShadowColor());
				planar.drawRectXYWH(0, 0, bounds.width - 1, bounds.height - 1);
				break;

			case TYPE_DOUBLE:
				planar.setColorTheme(component.getShadowColor());
				planar.drawRectXYWH(0, 0, bounds.width - 1, bounds.height - 1);
				// The inner rectangle is inset by one pixel on every side, hence the width minus
				// 3.
				planar.drawRectXYWH(1, 1, bounds.width - 3, bounds.height - 3);
				break;

			case TYPE_RAISED:
				// top and left
				planar.setColorTheme(MColor.HIGHLIGHT);
				planar.drawLineXY(0, 0, 0, bounds.height - 1);
				planar.drawLineXY(0, 0, bounds.width - 1, 0);
				// right and bottom
				planar.setColorTheme(MColor.DARK_SHADOW);
				planar.drawLineXY(bounds.width - 1, 0, bounds.width - 1, bounds.height - 1);
				planar.drawLineXY(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);
				planar.setColorTheme(MColor.SHADOW);
				// The second, lighter shadow line sits one pixel inside the dark one.
				planar.drawLineXY(bounds.width - 2, 1, bounds.width - 2, bounds.height - 2);
				planar.drawLineXY(1, bounds.height - 2, bounds.width - 2, bounds.height - 2);
				break;

			case TYPE_SUNKEN:
				// top and left
				planar.setColorTheme(MColor.SHADOW);
				planar.drawLineXY(0, 0, 0, bounds.height - 1);
				planar.drawLineXY(0, 0, bounds.width - 1, 0);
				planar.setColorTheme(MColor.DARK_SHADOW);
				planar.drawLineXY(1, 1, 1, bounds.height - 2);
				planar.drawLineXY(1, 1, bounds.width - 2, 1);
				// right and bottom
				planar.setColorTheme(MColor.HIGHLIGHT);
				planar.drawLineXY(bounds.width - 1, 0, bounds.width - 1, bounds.height - 1);
				planar.drawLineXY(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);
				planar.setColorTheme(MColor.FACE);
				planar.drawLineXY(bounds.width - 2, 1, bounds.width - 2, bounds.height - 2);
				planar.drawLineXY(1, bounds.height - 2, bounds.width - 2, bounds.height - 2);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns the bottom inset of this border.
	 * @return The inset.
	 */
	public int getBottom() {
		return INSETS_TABLE[type][INDEX_BOTTOM];
	}

	/**
	 * Returns the left inset of this border.
	 * @return The inset.
	 */
	public int getLeft() {
		return INSETS_TABLE[type][INDEX_LEFT];
	}

	/**
	 * Returns the right inset of this border.
	 * @return The inset.
	 */
	public int getRight() {
		return INSETS_TABLE[type][INDEX_RIGHT];
	}

	/**
	 * Returns the top inset of this border.
	 * @return The inset.
	 */
	public int getTop() {
		return INSETS_TABLE[type][INDEX_TOP];
	}

	/**
	 * Returns the type of this border.
	 * @return The type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Creates a new border of the given type.
	 * @param type One of the TYPE_ constants.
	 */
	protected Border(int type) {
		// The range check keeps the type usable as a row index into INSETS_TABLE.
		if (type < TYPE_NONE || type > TYPE_DOUBLE) {
			throw new IllegalArgumentException("Invalid type check the docs or the src!");
		}
		this.type = type;
	}

} // end class Border
