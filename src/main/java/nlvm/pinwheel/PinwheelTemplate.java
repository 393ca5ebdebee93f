/*
 * Gives template shapes a distinct type, passing every argument unchanged to LabeledShape.
 */
package nlvm.pinwheel;

import matti.geometry.Polygon;
import matti.gui.MColor;
import nlvm.basicshapeui.LabeledShape;

public class PinwheelTemplate extends LabeledShape {
	public PinwheelTemplate(String k, Polygon s, int n, MColor c) {
		super(k, s, n, c);
	}// end constructor
}// end class
