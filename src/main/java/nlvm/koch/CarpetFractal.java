package nlvm.koch;

import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.projection.MathUtils;

/* Carpet fractal: starts from a filled square and at every level divides
 * each square of the previous level into a 3x3 grid and fills its center.
 * Every step handles one square; a level has eight times as many squares
 * as the one before.
 */
public class CarpetFractal extends Fractal {
	/**
	 * Level n has 8^(n-1) squares.
	 */
	protected final int subdivisions = 8; // Number of squares every square spawns
	private final double baseSize = 10.0;
	private final double baseWidth = 2.5;
	/**
	 * World y grows upward: the 15x15 square spans -7.5..7.5, top edge at y = 7.5.
	 */
	private Vector2 topLeft;  // Bounding box of the pattern
	private Vector2 bottomRight; 
	protected int segmentCount = 1; // Number of squares in the current level
	protected Vector2[] points;
	private Painter graphics;
	private MColor borderColor; // Color the whole square is filled with at the start
	private MColor highlightColor; // Color of the filled centers
	/**
	 * Level 5 draws 8^4 = 4096 squares, 4681 over all levels.
	 */
	protected int maxLevel = 5;
	protected boolean showGrid = true; // Grid on/off

	/* Paints over the whole pattern area, with a margin, to clear it.
	 * @see nlvm.koch.Fractal#reset()
	 */
	@Override
	public void reset() {
		// Widens the box by one unit on each side (left is -x, up is +y) so no edge pixels stay
		// behind.
		Vector2 topLeft = new Vector2(this.topLeft.x - 1, this.topLeft.y + 1);
		Vector2 bottomRight = new Vector2(this.bottomRight.x + 1, this.bottomRight.y - 1);

		this.graphics.setColorTheme(super.getForegroundColor());
		this.graphics.fillRectWorld(new Rectangle2(topLeft, bottomRight));
		this.repaint();
	}
	
	/* Draws the bounding grid and highlights the center
	 */
	public void drawSegments(Vector2 topLeft) {
		// Side of the squares in this level: 15 at level 1, 5 at level 2, 5/3 at level 3. The grid
		// cells are a third of that.
		double size = this.segmentLength(super.level-1);
		double w = size / 3.0;
		Vector2 p1, p2;
		this.graphics.setColorTheme(this.fillColor);
		// Four horizontal and four vertical lines form the 3x3 grid; y decreases going down.
		if (showGrid) {
			double x = topLeft.x;
			double y = topLeft.y;
			for (int i = 0; i < 4; i++) {
				p1 = new Vector2(x, y);
				p2 = new Vector2(x + size, y);
				this.graphics.drawLineBetween(p1, p2);
				y = y - w;
			}
			x = topLeft.x;
			y = topLeft.y;
			for (int i = 0; i < 4; i++) {
				p1 = new Vector2(x, y);
				p2 = new Vector2(x, y - size);
				this.graphics.drawLineBetween(p1, p2);
				x = x + w;
			}
		}
		if (this.highlightColor != null) {
			double x = topLeft.x;
			double y = topLeft.y;
			
			// The center cell runs from one cell width to two cell widths in from the top-left
			// corner.
			p1 = new Vector2(x + w, y - w);
			p2 = new Vector2(x + 2 * w, y - 2 * w);
			this.graphics.setColorTheme(this.highlightColor);
			this.graphics.fillRectWorld(new Rectangle2(p1, p2));
		}
	}
	
	/*
	 * Returns the point at the given ratio on the way from s to e.
	 */
	private final Vector2 interpolate(Vector2 s, Vector2 e, double ratio) {
		double x, y;
		double sx = s.x;
		double sy = s.y;
		double ex = e.x;
		double ey = e.y;
		
		Vector2 result = new Vector2();
		// Ratio 0 gives s and 1 gives e; from x -7.5 to 7.5, ratio 1/3 gives -2.5.
		x = sx + ratio * (ex - sx);
		y = sy + ratio * (ey - sy);
		
		result.x = x;
		result.y = y;
		return result;
	}
	
	/* Depending on the current level, determine a delay that makes the graphic
	 * effect of the recursion visible on the screen.
	 * @see nlvm.koch.Fractal#getDelay()
	 */
	@Override
	protected int getDelay() {
		// Shorter delays at deeper levels, where there are many more squares; 4096 squares at 1 ms
		// each at level 5.
		int delay = 0;
		
		switch (super.level) {
		case 1:
			delay = 300; break;
		case 2:
			delay = 100; break;
		case 3:
			delay = 25;  break;
		default:
			delay = 1;
		}
		return delay;
	}
	
	/* Computes the width of a square at the given level.
	 */
	private final double segmentLength(int n) {
		// 15 is the full side of the pattern; n = 2 gives 15/9, about 1.67.
		double w = 15.0;
		while (n > 0) {
			w = w / 3.0;
			n--;
		}
		return w;
	}

	/*
	 * @param i: the number of the square in the given level
	 * @param level: the number of the level
	 * @return the top-left and bottom-right corners of the square
	 */
	public Vector2[] pointAt(int i, int level) {
		// i is read as base-8 digits, the most significant first. Each digit picks one of the
		// eight cells around a center, going clockwise from the top-left corner. For example, i =
		// 10 at level 2 is digit 1 (top middle), then digit 2 (its top right). Level 0 returns the
		// whole square. A digit of 8 or more falls to the top-left cell.
		Vector2 p1, p2;
		double x1, x2, y1, y2, nx1, nx2, ny1, ny2;
		x1 = this.topLeft.x;
		y1 = this.topLeft.y;
		x2 = this.bottomRight.x;
		y2 = this.bottomRight.y;
		int n1, n2;  // Row and Column number
		int unit = 0;
		int k = 0;
		int l = level;
		while (l > 0) {
			unit = (int)MathUtils.powInt(8.0, l-1);
			k = i / unit;
			i = i % unit;
			// Keep track of the path...
			switch (k) {
			case 0: n1 = 0; n2 = 0; break;
			case 1: n1 = 0; n2 = 1; break;
			case 2: n1 = 0; n2 = 2; break;
			case 3: n1 = 1; n2 = 2; break;
			case 4: n1 = 2; n2 = 2; break;
			case 5: n1 = 2; n2 = 1; break;
			case 6: n1 = 2; n2 = 0; break;
			case 7: n1 = 1; n2 = 0; break;
			default: n1 = 0; n2 = 0;
			}
			p1 = new Vector2(x1, y1);
			p2 = new Vector2(x2, y1);
			nx1 = interpolate(p1, p2, n2/3.0).x;
			nx2 = interpolate(p1, p2, (1+n2)/3.0).x;
			p1 = new Vector2(x1, y1); 
			p2 = new Vector2(x1, y2);
			// Row 0 is the top, since y runs from y1 (top) toward y2 (bottom).
			ny1 = interpolate(p1, p2, n1/3.0).y;
			ny2 = interpolate(p1, p2, (1+n1)/3.0).y;
			x1 = nx1;
			x2 = nx2;
			y1 = ny1;
			y2 = ny2;
			l--;
		}
		p1 = new Vector2(x1, y1); 
		p2 = new Vector2(x2, y2);
		return new Vector2[] { p1, p2 };
	}
	
	/* The initial shape is just the filled square.
	 * @see nlvm.koch.Fractal#buildShape()
	 */
	@Override
	protected void buildShape() {
		// Level 1 is just the one full square.
		this.segmentCount = 1;
		if (this.borderColor != null) {
			this.graphics.setColorTheme(this.borderColor);
			this.graphics.fillRectWorld(new Rectangle2(this.topLeft, this.bottomRight));
			this.repaint();
		}
	}

	/*
	 * Draws one square of the current level per call and moves on to the
	 * next level when all squares are done.
	 * @see nlvm.koch.Fractal#step()
	 */
	@Override
	protected void step() {
		Vector2[] p;
		if (super.stepIndex >= this.segmentCount) {
			if (super.level >= this.maxLevel) { // All done!
				super.running = false;
				super.app.resetButtons();
			} else { // Next
				super.stepIndex = 0;
				super.level++;
				// The new count is 8^(level-1).
				this.segmentCount *= this.subdivisions;
				// Rescheduling lets the new level's shorter delay take effect.
				this.scheduleStep();
			}
		} else {
			// pointAt counts digits, so level 1 maps to pointAt(0, 0), the whole square.
			p = this.pointAt(super.stepIndex, super.level-1);
			this.drawSegments(p[0]);
			this.repaint();
			super.stepIndex++;
		}
	}
	
	/* @param color: the color the square is filled with at the start
	 */
	public void setBorderColor(MColor color) {
		this.borderColor = color;
	}
	
	/* @param color the color that fills the center square in each step
	 */
	public void setHighlightColor(MColor color) {
		this.highlightColor = color;
	}

	@Override
	protected void setupComponent() {
		super.clearBackground();
		// reset, buildShape and drawSegments all draw through this painter, so it must exist
		// before they run.
		this.graphics = super.createPaintGraphics(false);
	}

	public CarpetFractal(MApplet applet) {
		super(applet);
		this.topLeft = new Vector2(-7.5, 7.5);
		this.bottomRight = new Vector2(7.5, -7.5);
	}
	
	public CarpetFractal(KochApplet applet) {
		super(applet);
		this.topLeft = new Vector2(-7.5, 7.5);
		this.bottomRight = new Vector2(7.5, -7.5);
	}
}
