package nlvm.basicshapeui;

import java.awt.Event;
import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.LineShape;
import matti.shape.Movable;
import matti.shape.Shape;
import matti.shape.composite.StyledGroup;
import matti.layout.MovableNode;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.Viewport;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.ImageHolder;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.GridButton;

/** A shape canvas that implements much of the functionality of the applet.
 */
public class ShapeEditor
	extends matti.shape.Model
	implements ButtonListener,
				   matti.gui.widget.ItemListener,
				   matti.gui.scroll.KeyListener,
				   RegistryHolder {

	protected int
		maxRange = 15;
	protected Viewport viewport;
	protected int
		maxZoom = 100,
		minZoom = 5,
		zoomStep = 2;
	private boolean
		handlesVisible = true,
		passThrough = true,
		deletable = true,
		trashVisible = true;
	private IntPoint trashArea;
	private ImageHolder
		trashIcon,
		trashIconActive;
	private boolean	overTrash = false;
	protected boolean multiSelect = false;

/** Adds a shape group.
 *
 * @param	polygon			initial shape for the group.
 */

public ShapeGroup addGroup(Polygon polygon){
	ShapeGroup group = new ShapeGroup(this, polygon);
	addItem2(group);
	insertChildFirst(group); // behind the shapes, as a moved group
	return group;
	}

/** Adds a shape with the given style.
 *
 * @param	shape			shape for the shape.
 * @param	anchor 		color and style for the shape.
 */

public Item createShape(Polygon shape, MColor anchor) {
		Shape s = new Figure(this, new Polygon(shape));
		s.setStartColor(anchor);
		addShape(s);
		return s;
	}

protected Item addShape(Item s) {
	addItem2(s);
	return(s);
	}

/** Adds a copy of the referenced shape and places it
 * near the center of the visible canvas area.
 *
 * @param	source		shape to duplicate.
 *
 */

public Item duplicateShape(BasicShape source) {
	Figure dup = null;
	// A labeled shape becomes a Figure from its outline scaled by 3. An image shape becomes a
	// LineShape that keeps the image and its name. These are the only source types handled here.
	if ( (source instanceof LabeledShape) && !(source instanceof ImageShape) ) {
			LabeledShape lshape = (LabeledShape)source;
			Shape shape = new matti.shape.Figure(this, new Polygon(lshape.getPosition()).scale(3.0));
			shape.setStartColor(lshape.getFillColor());
			dup = (matti.shape.Figure)shape;
		} else if (source instanceof ImageShape){
				ImageShape copy = (ImageShape)source;
				LineShape copyFigure = new LineShape(this, copy.getImage(), copy.getPosition());
				copyFigure.setImageName(copy.getImageName());
				dup = copyFigure;
			}
		addShape(dup);
		centerShape(dup);
		return dup;
	}

public void blinkCaret() {}

public void buttonPressed(matti.gui.widget.Pressable button) {}

/** Adds a copy of the shape shown on the released button and selects it.
 */

public void buttonReleased(matti.gui.widget.Pressable button) {
	// The button's user data must be the BasicShape that ShapeView stored, and the copy must be
	// Movable for the casts to hold.
	Item item = duplicateShape((BasicShape)((GridButton)button).getUserData());
	select(item);
	moveGroupMembers(item, ((Movable)item).getAnchor());
	repaint();
	}

/**
 * Places the trash icon 20 pixels in from the bottom-right corner, leaving 30 by 32 pixels for it.
 * For example, a 400 by 300 canvas gives (350, 248). It must run again whenever the size changes.
 */
private final void updateTrashArea(){
	trashArea =
		new IntPoint(
			width - (30 + 20),
				height - (32 + 20)
			);
	}

public boolean canGainFocus() {
	return true;
	}

/** Causes the specified shape item to appear centered
 * in the applet's visible canvas area.
 *
 * @param	item		shape to center.
 *
 */

public void centerShape(Item item) {

	// Finds the visible center in world units: the negated scroll offset plus half the pixel size.
	// A random shift of up to one unit on each axis keeps repeated copies from stacking exactly.
	Vector2 center = toWorldPoint(getScrollOffset().scale(-1).addXY(MathUtils.roundHalf(width), MathUtils.roundHalf(height)));
	Vector2 point = new Vector2(center.plus(
												new Vector2(MathUtils.randomBetween(-1.0, 1.0), MathUtils.randomBetween(-1.0, 1.0))
											));

	if (item instanceof matti.shape.Figure)
		((matti.shape.Figure)item).move(point);
	else if (item instanceof matti.shape.composite.StyledGroup)
		((StyledGroup)item).move(point);

	}

/** Resets the applets's view of the shape canvas,
 * setting back to normal magnification,
 * and scrolled to its origin. Clears
 * the current selection.
 */

public void resetView() {
	// Empties the model and restores the axis range from -maxRange to maxRange, which is -15 to 15
	// by default.
	removeAll();
	select(null);
	setXBoundsFixed(-maxRange, maxRange);
	repaint();
	}

private final Item copyShape(Item item) {

	Item result = null;
	// LineShape is a kind of Figure, so its branch must come before the Figure branch. Otherwise
	// the image would be lost and only the outline copied.
	if (item instanceof ShapeGroup) {
		result = new ShapeGroup(this, new Polygon(((ShapeGroup)item).getShape()));
		((ShapeGroup)result).setStartColor(((ShapeGroup)item).getStartColor());
		addItem2(result);
		insertChildFirst(result);
		centerShape(result);
		} else if (item instanceof matti.shape.composite.StyledGroup){
			matti.shape.composite.StyledGroup newGroup = new matti.shape.composite.StyledGroup(this);
			// Every group member must be a Figure; each copied member is added to the model on its
			// own.
			for (Enumeration e = ((matti.shape.composite.StyledGroup)item).childEnumeration(); e.hasMoreElements();) {
				matti.shape.Figure shape = (matti.shape.Figure)e.nextElement();
				matti.shape.Shape newShape = (matti.shape.Shape)new matti.shape.Figure(this, new Polygon(shape.getShape()));
				newShape.setStartColor(shape.getStartColor());
				newGroup.add(newShape);
				addItem2(newShape);
				}
			centerShape((matti.shape.Item)newGroup);
			return newGroup;
			} else if (item instanceof LineShape){
			result = addShape(new LineShape((LineShape)item));
			centerShape(result);
			} else if ( item instanceof matti.shape.Figure){
				result = createShape(
									new Polygon(((Figure)item).getShape()),
									((Figure)item).getStartColor()
									);
				centerShape(result);
				}
	// Any other item type gives null, which copySelected then selects.
	return result;
	}

/** Adds to the model a copy of the selected element.
 */

public void copySelected() {
	select(copyShape(getSelection()));
	repaint();
	}

/** Deletes the currently selected element from the model.
 */

public void deleteSelected() {
	if (deletable) {
		removeFromModel(getSelection());
		repaint();
		}
	}

/** Paints the model and, if enabled, the trash icon.
 */

public void paintContent(Painter graphics) {
	super.paintContent(graphics);
	if (trashVisible && trashIconActive != null) {
		// The negated scroll offset keeps the icon fixed on screen while the canvas scrolls.
		// overTrash picks the highlighted image.
		graphics.drawImageAtPoint(overTrash ? trashIconActive : trashIcon, getScrollOffset().scale(-1).add(trashArea));
		}
	}

/** Applies the current selection to the appletModel.
 */

public void applySelection(){
	// The selection must be a MovableNode, or the cast fails.
	MovableNode movable = (MovableNode)getSelection();
	if(movable != null)
		applyItem(movable);
	}

/** Element is informed when it gains focus to this container.
 */

public void gainFocus() {}

public ShapeRegistry getRegistry(){
	return((BasicShapeApplet)getApplet()).getRegistry();
	}

public boolean getHandlesVisible(){
	return handlesVisible;
	}

/** Selects the shapes within the given rectangle. <P>
 *
 * With multi-select on, a rectangle that picks no shapes creates a new
 * group, and a rectangle that picks a group or a group member does nothing.
 *
 */

public void selectInRect(Rectangle2 cursor, ObjectList stack){
	// With multi-select on, one picked group or group member cancels the whole pick. An empty pick
	// larger than 4 by 4 pixels becomes a new group shaped like the rectangle.
	if (multiSelect) {
		ObjectList selection = new ObjectList();
		for(Enumeration e = stack.elements(); e.hasMoreElements();){
			Object picked = e.nextElement();
			if ( (picked instanceof ShapeGroup) || (findGroupContaining((Item)picked) != null) ) {
					return;
				} else {
					selection.add(picked);
				}
			}
		if (stack.size() == 0)
			if ( (cursor.getWidth() > 4) && (cursor.getHeight() > 4) ) {
					select(addGroup(new Polygon(cursor)));
					return;
				}
		}
	if (passThrough)
		super.selectInRect(cursor, stack);
	}

/** Given a selected shape, if it is a member of
 * one or more groups return a reference to a group
 * containing that shape.
 *
 * @param	child	shape to test.
 */

public ShapeGroup findGroupContaining(matti.shape.Item child){
	for (Enumeration e = getItemList(); e.hasMoreElements();){
			Item anItem = (Item)e.nextElement();
			if ( (anItem instanceof ShapeGroup) && ((ShapeGroup)anItem).containsChild(child) )
				return (ShapeGroup)anItem;
			}
		return null;
	}

/**
 * Tests a 32 by 32 pixel box at the trash position, in screen pixels after the scroll offset is
 * removed.
 */
private final boolean	isOverTrash(Vector2 point) {
	IntPoint zero = getScrollOffset().scale(-1).add(trashArea);
	IntRect trashRect =
			new IntRect(zero.xCoord, zero.yCoord, zero.xCoord+32, zero.yCoord+32);
	return (trashRect.contains( toScreenPoint(point) ));
	}

public void loseFocus() {
	}

@Override
public void onRelease(Vector2 point){
	super.onRelease(point);
	overTrash = isOverTrash(point);
	}

/** Handles the end of a drag: deletes the selection when it was dropped
 * on the trash and updates group membership.
 *
 */

@Override
public void onLeave(Vector2 point){
	// When a group is dropped on the trash, its children are released first so they stay in the
	// model. A non-empty group dropped elsewhere is applied and deselected. A single shape's group
	// membership is updated before it can be deleted.
	super.onLeave(point);
	Item selection = getSelection();
	if ( selection != null ) {
			if (multiSelect) {
					if (selection instanceof ShapeGroup) {
							if (deletable && isOverTrash(point)) {
									((ShapeGroup)selection).releaseChildren();
		             		deleteAndStep();
		         			} else if ( ((ShapeGroup)selection).getChildCount() > 0 ) {
		         					applyItem(selection);
									select(null);
		         					}
	         			} else {
		             	moveGroupMembers(selection, point);
									if(deletable && isOverTrash(point))
										deleteAndStep();
		         			}
						} else {
							if (deletable && isOverTrash(point))
								deleteAndStep();
							}
			}
		// Clears the flag so the idle trash icon shows after any release.
		overTrash = false;
		repaint();
	}

/** Allows the arrow keys to move the current selection
 * and the delete and backspace keys to delete it.
 *
 */

@Override
public void processKeyEvent(matti.gui.scroll.KeyEvent event) {
	Item selection = getSelection();
	if (selection == null) return;
	// 127 is Delete and 8 is Backspace. Deletion still requires deletable.
	if (event.keyChar == (char)127 ||
			event.keyChar == (char)8) {
		if (deletable)
			deleteAndStep();
	} else
	{
			if (selection instanceof Movable) {
					boolean shiftOn = ((event.original.modifiers & Event.SHIFT_MASK) != 0);
					Movable movable = (Movable)selection;
					// Shift gives a fine step of 0.05 world units; otherwise the step is 0.5.
					double delta = shiftOn ? .05 : .5;
					Vector2 currentPoint = toWorldPoint( getScrollOffset() );
					Vector2 offsetPoint = null;
					if (event.keyChar == Event.UP ) {
						offsetPoint = movable.getAnchor().offsetBy(0, delta);
					} else if (event.keyChar == Event.DOWN) {
										offsetPoint = movable.getAnchor().offsetBy(0, -delta);
							} else if (event.keyChar == Event.LEFT) {
													offsetPoint = movable.getAnchor().offsetBy(-delta, 0);
										} else if (event.keyChar == Event.RIGHT) {
																offsetPoint = movable.getAnchor().offsetBy(delta, 0);
													}
					// The allowed area is the scroll bounds inside the border, less a 1-pixel
					// margin and one more pixel. For example, width 400 with 2-pixel borders gives
					// 400 - (2+2+2+1) = 393.
					int margin = 1;
					IntRect iBounds = null;
					Rectangle2 pBounds = selection.getBounds();
					iBounds = getScrollBounds();
					Border border = getBorder();
					iBounds.x = border.getLeft() + margin;
					iBounds.y = border.getTop() + margin;
					iBounds.width -= border.getLeft() + border.getRight() + margin * 2 + 1;
					iBounds.height -= border.getTop() + border.getBottom() + margin * 2 + 1;
					Rectangle2  dBounds = toWorldRect(iBounds);
					Vector2 trim = new Vector2(0,0);
					// The trim comes from the bounds before this move, so it pulls back any part
					// already outside. Only one side per axis is corrected, and the minimum side
					// is checked first.
					if (pBounds.getMinX() < dBounds.getMinX())
						trim.x = dBounds.getMinX() - pBounds.getMinX();
					else if (pBounds.getMaxX() > dBounds.getMaxX())
						trim.x = dBounds.getMaxX() - pBounds.getMaxX();
					if (pBounds.getMinY() < dBounds.getMinY())
						trim.y = dBounds.getMinY() - pBounds.getMinY();
					else if (pBounds.getMaxY() > dBounds.getMaxY())
						trim.y = dBounds.getMaxY() - pBounds.getMaxY();
					// Keys other than the arrows leave offsetPoint null, so nothing moves but the
					// canvas still repaints.
					if (offsetPoint != null)
						movable.move(offsetPoint.plus(trim));
					}
			}
		repaint();
	}

/** Randomly turns the shapes of the current workspace and distributes
 * them across the entire visible area of the canvas.
 */

public void layoutGroupShapes() {
	int marign = 1;
	IntRect iBounds = getScrollBounds();
	Border border = getBorder();
	iBounds.x = border.getLeft() + marign;
	iBounds.y = border.getTop() + marign;
	iBounds.width -= border.getLeft() + border.getRight() + marign * 2 + 1;
	iBounds.height -= border.getTop() + border.getBottom() + marign * 2 + 1;
	Rectangle2  dBounds = toWorldRect(iBounds);
	for (Enumeration e = getItemList(); e.hasMoreElements();) {
			// Every item must be a Figure, or the cast fails.
			Figure pf = (Figure)e.nextElement();
			double angle = getAngleStep();
			// Passes a whole multiple of the angle step, from 0 up to (int)(PI/step) steps. A step
			// of PI/4 allows 0 to 4 steps.
			pf.rotate(pf.getAnchor(), ((double)MathUtils.randomIntBetween(0,(int)(Math.PI/angle))*angle));
			pf.move(MathUtils.randomPoint(dBounds.getMinX(),dBounds.getMaxX(),dBounds.getMinY(),dBounds.getMaxY()));
		}
	repaint();
	}

public void deleteAndStep() {
	removeFromModel(getSelection());
	// After deletion, the last remaining item becomes the selection.
	if ((getItemCount3() > 0)) {
				select((Item)getItem3(getItemCount3()-1));
		}
	}

/** Specifies if selected shapes may be deleted.
 *
 * @param	state		if true, allows shapes to be deleted.
 */

public void setDeletable(boolean state) {
	deletable = state;
	// Turning deletion off also hides the trash. Turning it back on leaves the trash hidden.
	if (!deletable) trashVisible = state;
	}

public void setBounds2(int x, int y, int width, int height) {
	super.setBounds2(x, y, width, height);
	updateTrashArea();
	}

public void onItem(MColor anchor){
	setColorOfSelected(anchor);
	}

/** If a shape is selected, assigns it the indicated color.
 *
 */

public void setColorOfSelected(MColor anchor){
	Item item = getSelection();
	if (item != null) {
			if (item instanceof matti.shape.composite.StyledGroup) {
		    	for (Enumeration e = ((matti.shape.composite.StyledGroup)item).childEnumeration(); e.hasMoreElements();)
		   			((Item)e.nextElement()).setStartColor(anchor);
	     	} else
		   			item.setStartColor(anchor);
			}
	repaint();
	}

/** Specifies if selection handles should be visible.
 * @param	state 	true if handles should be visible.
 */

public void setHandlesVisible(boolean state){
	handlesVisible = state;
	}

/** Specifies if the trash area should be displayed.
 * @param	state		true if trash should be visible.
 */

public void setTrashVisible(boolean state){
	trashVisible = state;
	}

/** Allows a rectangle area or a shift-click to multi-select and group objects.
 * @param		state			if true enables multi-select and group.
 */

public void setMultiSelect(boolean state){
	multiSelect = state;
	}

/** Specifies if rectangle selections are passed on to the model.
 * @param		turnOn		specifies the state to set.
 */
public void setPassThrough(boolean turnOn){
	passThrough = turnOn;
	}

protected void setupComponent(){
	// The trash is drawn only if the active icon loaded.
	trashIcon = loadImage("trash_n.gif");
	trashIconActive = loadImage("trash_d.gif");
	updateTrashArea();
	}

public void ungroupSelected(){
	Item play = getSelection();
	if (play instanceof matti.shape.composite.StyledGroup) {
			((matti.shape.composite.StyledGroup)play).dispose();
			}
	}

/**
 * Each ShapeGroup decides from the point whether the item joins or leaves it.
 */
private final void moveGroupMembers(Item item, Vector2 delta) {
	for (Enumeration f = getItemList(); f.hasMoreElements();) {
		Object picked = f.nextElement();
		if (picked instanceof ShapeGroup)
			((ShapeGroup)picked).updateMembership(item, delta);
		}
	}

/** Changes the visible range of the canvas.
 *
 * @param scaleUp if true, narrows the visible range by zoomStep on each side;
 * 				if false, widens it.
 */

public void scrollAxis(boolean scaleUp) {
	double min = getXMin();
	double max = getXMax();
	if (scaleUp) {
			// With the defaults, zooming in from -15..15 goes in steps of 2 down to -3..3, then
			// stops. Zooming out stops after max passes 100, at -101..101.
			if (min > -minZoom)
				return;
			min += zoomStep;
			max -= zoomStep;
		} else {
					if (max > maxZoom)
						return;
					min -= zoomStep;
					max += zoomStep;
			}
	setXBoundsFixed(min, max);
	repaint();
	}

public ShapeEditor(MApplet applet) {
	super(applet);
	// Both constructors start at -maxRange to maxRange.
	setXBoundsFixed(-maxRange, maxRange);
	}

public ShapeEditor(MComponent wrapper) {
	super(wrapper);
	setXBoundsFixed(-maxRange, maxRange);
	}
	}
