/*
 * Shape editor for the pinwheel workspace that turns templates and loaded polygons into
 * PinwheelTriangle figures. It keeps the applet's expand, collapse, clone and flip buttons in line
 * with the current selection. Expand, collapse, copy and colour commands act on a selected
 * PinwheelTriangle. For other items, copying and colouring fall back to ShapeEditor, while expand
 * and collapse do nothing.
 */
package nlvm.pinwheel;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.shape.Item;
import nlvm.basicshapeui.BasicShape;
import nlvm.basicshapeui.LabeledShape;
import nlvm.basicshapeui.ShapeEditor;

public class PinwheelCanvas extends ShapeEditor {
	PinwheelApplet applet;

	/**
	 * Shapes that are not templates get the default copy. A template becomes a new level-0
	 * triangle scaled by 1.5, then added and centred; collapse stays off because a level-0
	 * triangle cannot collapse.
	 */
	public Item duplicateShape(BasicShape shape) {
		if (!(shape instanceof PinwheelTemplate)) {
			return super.duplicateShape(shape);
		}// end if
		LabeledShape template = (PinwheelTemplate) shape;

		PinwheelTriangle figure = new PinwheelTriangle(this,
				new Polygon(template.getPosition()).scale(1.5));
		addShape(figure);
		centerShape(figure);

		applet.expandButton.setAvailable(true);
		applet.collapseButton.setAvailable(false);
		applet.cloneButton.setAvailable(true);
		applet.flipButton.setAvailable(true);
		return figure;
	}// end duplicateShape()

	/**
	 * A loaded shape is a pinwheel triangle drawn in the given colour (the saver writes its line
	 * colour); the loader then sets its level.
	 */
	public Item createShape(Polygon shape, MColor color) {
		PinwheelTriangle figure = new PinwheelTriangle(this, new Polygon(shape));
		figure.setEndColor(color);
		return addShape(figure);
	}

	/**
	 * The copy constructor carries over level, grid step and style, so a clone keeps its
	 * subdivision.
	 */
	private final Item cloneShape(PinwheelTriangle figure) {
		Item clonedShape = null;
		clonedShape = addShape(new PinwheelTriangle(figure));
		centerShape(clonedShape);
		return clonedShape;
	}// end cloneShape()

	public void copySelected() {
		Item selectedItem = getSelection();
		if (selectedItem instanceof PinwheelTriangle) {
			PinwheelTriangle pt = (PinwheelTriangle) selectedItem;
			Item shape = cloneShape(pt);
			// Selecting the copy makes the following commands act on it rather than on the
			// original.
			select(shape);
			repaint();
		} else {
			super.copySelected();
		}// end else
	}// end copySelected()

	/**
	 * No selection disables all four buttons, and any selection allows clone and flip. Expand and
	 * collapse apply only to triangles and follow the level: expand while it is below 4, collapse
	 * from level 1.
	 */
	public void updateButtons(Vector2 offset) {
		super.updateButtons(offset);

		Item selectedItem = getSelection();
		if (selectedItem == null) {
			applet.expandButton.setAvailable(false);
			applet.collapseButton.setAvailable(false);
			applet.cloneButton.setAvailable(false);
			applet.flipButton.setAvailable(false);
			return;
		}// end if selected == null
		applet.cloneButton.setAvailable(true);
		applet.flipButton.setAvailable(true);

		if (!(selectedItem instanceof PinwheelTriangle)) {
			applet.expandButton.setAvailable(false);
			applet.collapseButton.setAvailable(false);
			return;
		}// end if not pinwheel triangle

		PinwheelTriangle figure = (PinwheelTriangle) selectedItem;
		applet.expandButton.setAvailable(figure.canExpand());
		applet.collapseButton.setAvailable(figure.canCollapse());
		applet.cloneButton.setAvailable(true);
		applet.flipButton.setAvailable(true);
	}// end updateButtons()

	public void expandSelected() {
		Item selectedItem = getSelection();
		if (selectedItem instanceof PinwheelTriangle) {
			PinwheelTriangle figure = (PinwheelTriangle) selectedItem;
			figure.expand();
			repaint();
			applet.expandButton.setAvailable(figure.canExpand());
			// After expanding, the level is at least 1, so collapse is always possible; expand is
			// rechecked, so reaching level 4 disables it.
			applet.collapseButton.setAvailable(true);
		}// end if pinwheel triangle
	}// end expandSelected()

	public void collapseSelected() {
		Item selectedItem = getSelection();
		if (selectedItem instanceof PinwheelTriangle) {
			PinwheelTriangle figure = (PinwheelTriangle) selectedItem;
			figure.collapse();
			repaint();
			// Collapsing leaves the level below 4, so expand is possible again.
			applet.expandButton.setAvailable(true);
			applet.collapseButton.setAvailable(figure.canCollapse());
		}// end if pinwheel triangle
	}// end collapseSelected()

	public void setColorOfSelected(MColor color) {
		Item selectedItem = getSelection();
		// With nothing selected, the colour choice is ignored.
		if (selectedItem != null) {
			if (selectedItem instanceof PinwheelTriangle) {
				PinwheelTriangle figure = (PinwheelTriangle) selectedItem;
				figure.setEndColor(color);
				repaint();
			} else {
				super.setColorOfSelected(color);
			}// end else
		}// end if
	}// end setColorOfSelected()

	public PinwheelCanvas(MApplet applet) {
		super(applet);
		// The cast means this canvas must be created by a PinwheelApplet; any other applet makes
		// it fail here with a ClassCastException.
		this.applet = (PinwheelApplet) applet;
	}// end constructor
}// end class PinwheelCanvas
