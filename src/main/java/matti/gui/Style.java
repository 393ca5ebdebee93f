package matti.gui;

/**
 * The style points are drawn in.
 */
public class Style {
	public static final Style DEFAULT = new Style();

	private double size;

	public void setSize(double size) {
		this.size = size;
	}
}
