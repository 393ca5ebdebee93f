package nlvm.basicshapeui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.widget.GridButton;

/** Displays available shapes for later selection.
 */
public class ShapeView
	extends matti.gui.widget.ButtonGrid {
	/**
	 * The viewport is shared by all instances and rebuilt by setCellSize; 52 by 52 matches the
	 * cell size forced in setBounds2.
	 */
	private static matti.projection.Viewport	scratchBounds = new matti.projection.Viewport(52, 52);
	private ShapeRegistry model;
	private int originX, originY, viewWidth, viewHeight;

/** Puts a visual representation of the given shape on a button,
 * using the shape's own fill color.
 *
 * @param	shape	 source shape to display.
 */

public void addShape(BasicShape shape) {
	showShapeColored(shape, shape.getFillColor());
	}

/** Puts a visual representation of the given shape on a button.
 *
 * @param	shape		source shape to display.
 * @param	scaleBy	specific scaling to apply before display.
 *
 */

public void showShapeScaled(BasicShape shape, double scaleBy) {
	showShapeStyled(shape, shape.getFillColor(), scaleBy);
	}

/** Puts a visual representation of the given shape on a button
 * with the specified fill color.
 *
 * @param	shape	source shape to display.
 * @param	anchor 	fill color for the representation.
 *
 */

public void showShapeColored(BasicShape shape, MColor anchor) {
	showShapeStyled(shape, anchor, 1);
	}

/** Puts a visual representation of the given shape on a button
 * with the specified fill color and scale.
 *
 * @param	shape		source shape to display.
 * @param	anchor  	fill color for the representation.
 * @param	scaleBy 	specific scaling to apply before display.
 *
 */

public void showShapeStyled(BasicShape shape, MColor anchor, double scaleBy) {
	// A zero scale would divide by zero in minSpacing, so it counts as 1.
	if (scaleBy == 0) scaleBy = 1;
	Object item = null;
	GridButton button = new GridButton();

	if ( (shape instanceof LabeledShape) && !(shape instanceof ImageShape) ) {
		LabeledShape lshape = (LabeledShape)shape;
		Polygon polygon = lshape.getPosition();
		Rectangle2 bounds = polygon.getBounds();
		double
			width = getCellWidth(),
			height = getCellHeight();
		// minSpacing is the fraction of the cell left empty on each side of the longer axis. It is
		// 0.15 at scale 1 and shrinks as scaleBy grows.
		double
			minSpacing = 0.15 / scaleBy,
			desiredXRange = Math.abs(bounds.getMaxX() - bounds.getMinX()),
			desiredYRange = Math.abs(bounds.getMaxY() - bounds.getMinY()),
			xAdjustment = 0.0,
			yAdjustment = 0.0;

		double xMin = bounds.getMinX(), xMax = bounds.getMaxX(), yMin = bounds.getMinY();
		// The window keeps the cell's proportions, with the shape centered on the shorter axis.
		// For example, an x range of 10 in a square cell gives xAdjustment 0.15*10/0.7 ≈ 2.14.
		// With a y range of 4, yAdjustment is (14.29-4)/2 ≈ 5.14.
		if (desiredXRange >= desiredYRange) {
			xAdjustment = minSpacing * desiredXRange / (1-2 * minSpacing);
			double yScale = height/width;
			yAdjustment = (yScale * desiredXRange / (1-2 * minSpacing) - desiredYRange)/2;
		} else {
			double xScale = width/height;
			xAdjustment = (xScale * desiredYRange / (1-2 * minSpacing) - desiredXRange)/2;
			yAdjustment = minSpacing * desiredYRange / (1-2 * minSpacing);
			}
		scratchBounds.setYRangeWithOffset(xMin-xAdjustment, xMax+xAdjustment,
																		yMin - yAdjustment);
		button.setIcon(scratchBounds.toPixelArray(polygon));
		button.setIconColor(anchor);
		} else if (shape instanceof ImageShape){
			int good = 10;
			// Images are drawn 10 pixels smaller than the cell in each dimension.
			button.setOverlayImage(((ImageShape)shape).getImage().scaledTo(getCellWidth()-good, getCellHeight()-good, 0) );
			}

	// ShapeEditor.buttonReleased reads this back as a BasicShape.
	button.setUserData(shape);
	addButton(button);
	}

/** Removes all buttons from the display.
 */

public void drainQueue() {
	// Removes the first button and fetches a fresh enumerator each time, since removal changes the
	// list. The loop ends when an empty grid throws NoSuchElementException.
	Enumeration buttons = itemsEnumerator();
	try {
		while(buttons != null) {
			removeButton((GridButton)buttons.nextElement());
			buttons = itemsEnumerator();
			}
		} catch (NoSuchElementException e) {
			}
	}

public void setBounds2(int x, int y, int width, int height) {
	super.setBounds2(x, y, width, height);
	// Every resize resets the cell size and gaps, and setCellSize rebuilds the scratch viewport.
	setCellSize(52,  52);
	setGaps(3,  3);
	originX = x;
	originY = y;
	viewWidth = width;
	viewHeight = height;
	}

public void setCellSize(int width, int height) {
	super.setCellSize(width, height);
	scratchBounds = new matti.projection.Viewport(width, height);
	}

public ShapeView(MApplet owner, ShapeRegistry model){
	super(owner);
	this.model = model;
	}

public ShapeView(MComponent wrapper, ShapeRegistry model){
	super(wrapper);
	this.model = model;
	}
	}
