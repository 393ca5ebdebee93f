package matti.shape;

import java.util.Enumeration;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.layout.PathSelector;
import matti.projection.ObjectList;
import matti.shape.composite.Composite;
import matti.shape.composite.StyledGroup;

/**
 * A scene the user edits with the pointer. A press selects the topmost item under it (or the
 * composite holding that item) and picks a tool: a RotateTool near a vertex when rotation is
 * enabled, otherwise a DragTool for a movable item. Dragging drives the tool; releasing ends it.
 * A press on empty space drags a selection rectangle instead, if the model is scrollable.
 */
public class Model extends Scene
{
	//- Data -----------------------------------------------------------------

	private Item selection = null;
	private Tool tool = null;
	private PieceListener pieceListener = null;
	private PathSelector selector = new PathSelector(this);
	private boolean moved = false;
	private boolean dragEnabled = true;
	private boolean scrollable = true;
	private boolean rotationSnapping = false;
	private double rotationStep = 0.0;
	private boolean snappingEnabled = false;
	private int snapDistance = 0;

	//- Queries --------------------------------------------------------------

	/**
	 * The selected item, or null.
	 */
	public Item getSelection()
	{
		return selection;
	}

	/** The rotation step set by setRotationStep. */

	public double getAngleStep()
	{
		return rotationStep;
	}

	/** The tool of the current drag, or null. */

	public Tool getTool()
	{
		return tool;
	}

	/**
	 * The topmost selectable item hit by the point, or the composite holding it.
	 */
	private final Item itemAt(Vector2 point)
	{
		for(Enumeration e = getItemList(); e.hasMoreElements(); )
		{
			Item item = (Item)e.nextElement();
			if(!(item instanceof Composite) && item.isVisible() && item.isSelectable() && item.hitTest(point))
			{
				Item group = getParentGroup(item);
				return group != null ? group : item;
			}
		}
		return null;
	}

	//- Selecting ------------------------------------------------------------

	public void select(Item item)
	{
		selection = item;
	}

	/**
	 * Selects the one picked item, or groups several picked figures and selects the group.
	 */
	public void selectInRect(Rectangle2 rect, ObjectList items)
	{
		if(items.size() < 2)
		{
			select(items.size() == 0 ? null : (Item)items.elementAt(0));
			return;
		}
		StyledGroup group = new StyledGroup(this);
		// The picks come topmost first and each joining item comes to the front: join the lowest
		// first, so the members keep their stacking order.
		for(Enumeration e = items.enumerateReverse(); e.hasMoreElements(); )
		{
			group.add((Item)e.nextElement());
		}
		select(group);
	}

	/**
	 * Mirrors the item left to right about the middle of its bounds.
	 */
	public void applyItem(Item item)
	{
		double axis = item.getBounds().getCenter().x;
		if(item instanceof Composite)
		{
			for(Enumeration e = ((Composite)item).childEnumeration(); e.hasMoreElements(); )
			{
				flip((Item)e.nextElement(), axis);
			}
		}
		else
		{
			flip(item, axis);
		}
		repaint();
	}

	private final void flip(Item item, double axis)
	{
		if(item instanceof Figure)
		{
			matti.geometry.Polygon shape = ((Figure)item).getShape();
			for(int i = 0; i < shape.getVertexCount(); i++)
			{
				Vector2 v = shape.getVertex(i);
				v.x = 2*axis - v.x;
			}
			shape.updateBounds();
		}
	}

	//- Settings -------------------------------------------------------------

	public void setPieceListener(PieceListener listener)
	{
		pieceListener = listener;
	}

	public void setDragEnabled(boolean flag)
	{
		dragEnabled = flag;
	}

	/** Without scrolling, a press on empty space starts no selection rectangle. */

	public void setScrollable(boolean flag)
	{
		scrollable = flag;
	}

	/** With rotation on, a press near a vertex turns the item instead of moving it. */

	public void setRotationEnabled(boolean flag)
	{
		vertexFirst = flag;
	}

	public void setRotationStep(double step)
	{
		rotationStep = step;
	}

	/** Rotations end on a multiple of the rotation step. */

	public void setRotationSnapping(boolean flag)
	{
		rotationSnapping = flag;
	}

	/** A dropped figure snaps a vertex onto another figure's vertex within the snap distance. */

	public void setSnappingEnabled(boolean flag)
	{
		snappingEnabled = flag;
	}

	/** The snap distance in pixels. */

	public void setSnapDistance(int pixels)
	{
		snapDistance = pixels;
	}

	//- Pointer --------------------------------------------------------------

	/**
	 * Press: selects the item under the point and starts a tool on it, or starts a selection
	 * rectangle on empty space.
	 */
	public void onExit(Vector2 point)
	{
		moved = false;
		tool = null;
		Item item = itemAt(point);
		select(item);
		if(item == null && scrollable)
		{
			selector.startSelection(point);
			selector.setEnabled(true);
		}
		else if(dragEnabled)
		{
			if(vertexFirst && item instanceof Selectable && ((Selectable)item).findVertex(point) != null)
			{
				RotateTool rotateTool = new RotateTool(this, (Selectable)item);
				if(rotationSnapping)
					rotateTool.setStep(rotationStep);
				tool = rotateTool;
			}
			else if(item instanceof Movable && ((Movable)item).isMovable())
			{
				tool = new DragTool(this, (Movable)item);
			}
			if(tool != null)
			{
				tool.start = point;
				tool.location = point;
				tool.begin(point);
			}
		}
		updateButtons(point);
		repaint();
	}

	/**
	 * Drag: moves the tool's target, or stretches the selection rectangle.
	 */
	public void onRelease(Vector2 point)
	{
		if(tool != null)
		{
			// The listener hears of the move before the first step, so it can still change the
			// tool's target.
			if(!moved)
			{
				moved = true;
				if(pieceListener != null)
					pieceListener.onPieceMoved(tool.getTarget());
			}
			tool.location = point;
			tool.dragTo(point);
		}
		else if(selector.isVisible())
		{
			selector.updateRect(point);
		}
		repaint();
	}

	/**
	 * Release: ends the tool and tells the piece listener, or selects the items inside the
	 * selection rectangle.
	 */
	public void onLeave(Vector2 point)
	{
		if(tool != null)
		{
			Item target = tool.getTarget();
			if(moved)
			{
				tool.location = point;
				tool.end(point);
				if(snappingEnabled && tool instanceof DragTool)
					snap(target);
				if(pieceListener != null)
					pieceListener.finishMove(target);
			}
			else if(pieceListener != null)
			{
				pieceListener.onPieceTapped(target);
			}
			tool = null;
		}
		else if(selector.isVisible())
		{
			selector.setEnabled(false);
			selector.selectInRect(point);
		}
		updateButtons(point);
		repaint();
	}

	/**
	 * Called after every press and release, for subclasses that show the selection's state.
	 */
	public void updateButtons(Vector2 point)
	{
	}

	/**
	 * Moves the dropped item by the shortest offset that puts one of its vertices on a vertex of
	 * another figure, if that offset is within the snap distance.
	 */
	private final void snap(Item target)
	{
		if(!(target instanceof Movable))
			return;
		ObjectList own = new ObjectList();
		if(target instanceof Composite)
			own.addAll(((Composite)target).getChildren());
		else
			own.addElement(target);
		double limit = snapDistance*getScale();
		Vector2 best = null;
		for(Enumeration e = getItemList(); e.hasMoreElements(); )
		{
			Object other = e.nextElement();
			if(!(other instanceof Figure) || own.contains(other))
				continue;
			matti.geometry.Polygon fixed = ((Figure)other).getShape();
			for(Enumeration f = own.elements(); f.hasMoreElements(); )
			{
				Object mine = f.nextElement();
				if(!(mine instanceof Figure))
					continue;
				matti.geometry.Polygon moving = ((Figure)mine).getShape();
				for(int i = 0; i < moving.getVertexCount(); i++)
				for(int j = 0; j < fixed.getVertexCount(); j++)
				{
					Vector2 offset = fixed.getVertex(j).minus(moving.getVertex(i));
					if(offset.length() < limit && (best == null || offset.length() < best.length()))
						best = offset;
				}
			}
		}
		if(best != null)
		{
			Movable movable = (Movable)target;
			movable.move(movable.getAnchor().plus(best));
		}
	}

	//- Painting -------------------------------------------------------------

	/** Paints the items and the selection rectangle. */

	protected void paintContent(Painter painter)
	{
		super.paintContent(painter);
		if(selector.isVisible())
			selector.paint(painter);
	}

	//- Editing --------------------------------------------------------------

	/**
	 * Removes an item; a removed selection is deselected.
	 */
	public void removeFromModel(Item item)
	{
		super.removeFromModel(item);
		if(item == selection)
			select(null);
	}

	public void removeAll()
	{
		super.removeAll();
		select(null);
	}

	//- Creating -------------------------------------------------------------

	public Model(MApplet applet)
	{
		super(applet);
	}

	public Model(MComponent parent)
	{
		super(parent);
	}
}
