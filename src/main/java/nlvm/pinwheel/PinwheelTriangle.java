package nlvm.pinwheel;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Figure;
import matti.shape.Model;

/**
 * A triangle that can be expanded into nested pinwheel subdivisions and collapsed back.
 */
public class PinwheelTriangle extends Figure {
	/**
	 * Expand stops at this level and collapse stops at 0.
	 */
	static final int MAX_LEVEL = 4;//recursive decompositions of level
	static final MColor color = MColor.STEEL;
	
	protected int level = 0;
	protected PinwheelTriangle2 scratch = null;
	protected int gridStep = 4;
	
	boolean canCollapse() {
		return level >= 1;
	}// end canCollapse()

	boolean canExpand() {
		return level < MAX_LEVEL;
	}// end canExpand()

	public void paint(Painter painter) {
		if (visible) {
			painter.setColorTheme(style);
			paintShape(painter);
			paintStyle(painter);
			if (gridVisible) {
				paintGrid(painter);// after painting the orig. triangle
			}// end if
		}// end if visible
	}// end paint()

	protected void paintGrid(Painter painter) {
		painter.setColorTheme(MColor.BLACK);
		IntRect rect = getScene().toScreenBox(getBounds());
		// convert shape to screen coordinates
		IntPolygon pgon = getScene().projectPolygon(shape);
		int endX = rect.x + rect.width;
		int endY = rect.y + rect.height;

		// Marks a 1-pixel dot every gridStep pixels wherever it falls inside the projected
		// triangle.
		for (int x = rect.x; x < endX; x += gridStep) {
			for (int y = rect.y; y < endY; y += gridStep) {
				if (pgon.contains(new IntPoint(x, y))) {
					painter.fillRectXYWH(x, y, 1, 1);
				}// end if
			}// end for y
		}// end for x
	}// end paintGrid()

	/**
	 * At lvl 0 nothing is drawn. Each level draws four internal lines, then recurses into five
	 * sub-triangles one level lower.
	 */
	protected void drawRecursive(Painter painter, PinwheelTriangle2 f, int lvl) {
		if (lvl == 0) {
			return;
		}

		Vector2[] v = f.getSubdivisionPoints();
		// Only the outermost subdivision lines are 2 pixels wide, and only when the level is above
		// 1.
		int pixelWidth = lvl == this.level && this.level > 1 ? 2
				: 1;

		painter.drawThickLineBetween(v[1], v[4], pixelWidth);// p1, p5
		painter.drawThickLineBetween(v[2], v[6], pixelWidth);// p3, p7
		painter.drawThickLineBetween(v[2], v[4], pixelWidth);
		painter.drawThickLineBetween(v[4], v[5], pixelWidth);
		if (lvl > 1) {
			PinwheelTriangle2[] tris = f.buildTriangles(v);
			// Relies on buildTriangles returning at least five triangles.
			for (int k = 0; k < 5; k++) {
				drawRecursive(painter, tris[k], lvl - 1);
			}// end for k, recurse
		}// end if
	}// end drawRecursive()

	public void paintShape(Painter painter) {
		scratch = new PinwheelTriangle2(shape);
		drawRecursive(painter, scratch, level);
	}// end paintShape()

	public MColor getStartColor() {
		return color;
	}// end getStartColor()

	/**
	 * expands shape into a pinwheel
	 */
	public void expand() {
		if (!canExpand())
			return;
		scratch = new PinwheelTriangle2(shape);
		shape = scratch.getInnerShape();
		level++;
		// Dot spacing is 5 pixels for levels 1-2 and 7 for levels 3-4.
		gridStep = level < 3 
				? 5 
				: 7;
	}// end expand()

	/**
	 * Collapses shape into a central pinwheel triangle
	 */
	public void collapse() {
		if (!canCollapse())
			return;
		scratch = new PinwheelTriangle2(shape);
		// Collapsing keeps subdivision index 2 as the new outline.
		shape = scratch.subdivide()[2].getPolygon();
		level--;
		gridStep = level < 3 
				? 5 
				: 7;
	}// end collapse()

	/**
	 * Draw the sides of the original triangle with a thick line if necessary
	 */
	public void paintStyle(Painter painter) {
		Vector2[] vertices = shape.getVertices();
		// The outline is 2 pixels wide once level exceeds 1, matching the outer lines in
		// drawRecursive.
		int pixelWidth = level > 1 ? 2 : 1;

		painter.drawThickLineBetween(vertices[0], vertices[1], pixelWidth);
		painter.drawThickLineBetween(vertices[1], vertices[2], pixelWidth);
		painter.drawThickLineBetween(vertices[2], vertices[0], pixelWidth);
	}// end paintStyle()

	protected PinwheelTriangle(Model model) {
		super(model);
	}// end constructor

	public PinwheelTriangle(Model model, Vector2[] vertices) {
		super(model, vertices);
	}// end constructor

	public PinwheelTriangle(Model model, Polygon shape) {
		super(model, shape);
	}// end constructor

	public PinwheelTriangle(Model model, Rectangle2 rect) {
		super(model, rect);
	}// end constructor

	// copy constructor
	public PinwheelTriangle(PinwheelTriangle original) {
		this((Model) original.getScene(), new Polygon(original.getShape()));
		this.level = original.level;
		this.gridStep = original.gridStep;
		this.style = original.style;
	}// end copy construtor
}// end PinwheelTriangle
