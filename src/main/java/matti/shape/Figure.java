package matti.shape;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.layout.MovableNode;

/**
 * Graphical figure.
 */
public class Figure extends Shape implements MovableNode
{
	//- Data -----------------------------------------------------------------

	protected Polygon shape;                    // Base shape
	/**
	 * Drawn as the outline colour by paintStyle; getEndColor and setEndColor read and write this
	 * field.
	 */
	protected MColor  style   = MColor.CENTER;  // Drawing style
	protected boolean gridVisible = false;
	protected boolean hittable = true;
	protected boolean movable = true;

	//- Queries --------------------------------------------------------------

	/** True if the item is hittable. */

	public boolean isHittable()
	{
		return hittable;
	}

	/** True if the item is movable. */

	public boolean isMovable()
	{
		return movable;
	}

	/**
	 * Returns true if the item is hit by a mouse click.
	 */

	public boolean hitTest(Vector2 point)
	{
		if(isSelectable())
		{
			// When the scene prefers vertices, a click within the vertex tolerance counts as a hit
			// even outside the polygon, but only while the figure is hittable.
			if(getScene().vertexFirst && hittable && findVertex(point) != null)
			{
				return true;
			}
			// Otherwise the point must lie inside the polygon; a figure that is not selectable is
			// never hit.
			return shape.contains(point);
		}
		return false;
	}
	
	//- Painting -------------------------------------------------------------

	/**
	 * Paints the shape.
	 */

	public void paint(Painter painter)
	{
		if(visible)
		{
			// The fill is painted first so the outline stays on top, and the grid is painted over
			// both.
			paintShape(painter);
			paintStyle(painter);
			if(gridVisible)
				paintGrid(painter);
		}
	}

	protected void paintGrid(Painter painter)
	{
		painter.setColorTheme(MColor.CENTER);
		// The grid works in integer screen pixels, so both the bounds and the polygon are
		// converted through the scene.
		IntRect bounds = getScene().toScreenBox(getBounds());
		IntPolygon polygon = getScene().projectPolygon(shape);
		// Samples every 4th pixel on both axes. For example, 20x8 pixel bounds give 5x2 = 10
		// candidate dots, and each is drawn only if it lies inside the polygon.
		int step = 4;
		for(int x = bounds.x; x < bounds.x + bounds.width; x += step)
		for(int y = bounds.y; y < bounds.y + bounds.height; y += step)
		{
			if(polygon.contains(new IntPoint(x, y)))
				painter.fillRectXYWH(x, y, 1, 1);
		}
	}

	/**
	 * Only toggles the dot grid; hittable and movable are left unchanged.
	 */
	public void setFixed(boolean gridVisible)
	{
		this.gridVisible = gridVisible;
	}

	public void setHittable(boolean hittable)
	{
		this.hittable = hittable;
	}

	public void setMovable(boolean movable)
	{
		this.movable = movable;
	}

	/**
	 * @see Figure#paint
	 */

	public void paintShape(Painter painter)
	{
		painter.setColorTheme(colorTheme);
		painter.fillPolygon(shape);
	}

	/**
	 * @see Figure#paint
	 */

	public void paintStyle(Painter painter)
	{
		painter.setColorTheme(style);
		painter.drawPolygon(shape);
	}

	//- Accessing ------------------------------------------------------------

	/** The end color. */

	public MColor getEndColor()
	{
		return style;
	}
    
	/**
	 * Returns the bounds of the shape.
	 */

	public Rectangle2 getBounds()
	{
		return shape.getBounds();
	}

	/**
	 * Returns the shape.
	 */

	public Polygon getShape()
	{
		return shape;
	}

	/**
	 * Returns the drag anchor, which is the centroid.
	 */

	public Vector2 getAnchor()
	{
		// MColor and position are both the centroid, so dragging and rotating work around the same
		// point.
		return shape.getCentroid();
	}

	/**
	 * Implements Selectable.
	 */

	public Vector2 getPosition()
	{
		return shape.getCentroid();
	}

	//- Editing --------------------------------------------------------------
    
	/**
	 * Implements Movable.
	 */

	public void move(Vector2 delta)
	{
		shape.translate(delta);
	}

	/** Sets the end color. */

	public void setEndColor(MColor style)
	{
		this.style = style;
	}
    
	/**
	 * Implements Selectable. Returns a vertex near a given point, or null
	 * if no vertex is found.
	 * @param point A point.
	 * @return A vertex.
	 */

	public Vector2 findVertex(Vector2 point)
	{
		return findVertexNear(point);
	}

	/**
	 * Rotates the shape around an anchor.
	 */

	public void rotate(Vector2 anchor, double angle)
	{
		shape.rotate(anchor, angle);
	}
	
	/**
	 * Finds a vertex near a given point.
	 */

	public Vector2 findVertexNear(Vector2 point)
	{
		Vector2[] vertices = getShape().getVertices();
		int vertexCount = getShape().getVertexCount();
		// The tolerance is 6 pixels in world units. For example, a pixel scale of 0.5 gives a
		// limit of 3.0.
		double limit = 6.0*getScene().getScale();

		// Returns the first vertex within the limit in vertex order, not the closest one. Returns
		// null when no vertex is in range or the polygon has none.
		for(int j = 0; j < vertexCount; j++)
		{
			if(vertices[j].distanceTo(point) < limit)
			{
				return vertices[j];
			}
		}
		return null;
	}
	
	//- Creating -------------------------------------------------------------
    
	/** Basic constructor. */

	protected Figure(Model model)
	{
		super(model);
		// Starts with an empty polygon that the public constructors then replace.
		shape = new Polygon();
	}
    
	public Figure(Model model, Vector2[] vertices)
	{
		this(model);
		shape = new Polygon(vertices);
	}
    
	public Figure(Model model, Polygon polygon)
	{
		this(model);
		// The given polygon is stored as is, so moving or rotating this figure changes it for the
		// caller too.
		shape = polygon;
	}
    
	public Figure(Model model, Rectangle2 rect)
	{
		this(model);
		shape = new Polygon(rect);
	}
}
