/*
 * Draws a window of integer grid points and the path the user builds on it by clicking. Points are
 * stored as two-element int arrays in click order; the visible window runs from originX..maxX and
 * originY..maxY inclusive, and maxX and maxY are kept equal to origin plus grid size minus one.
 * layoutCells turns the component size into the point spacing and the dot rectangles, and it must
 * run before painting because paintContent reads those rectangles directly. Mouse moves set a
 * hover label, clicks snap to the nearest grid point and add it once, and each stored point is
 * reported to the owner through onPointAdded. The scroll methods shift the window one unit at a
 * time.
 */
package nlvm.allpairs;

import java.awt.Font;
import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

/**
 * Grid of integer points on which the user draws a path.
 */
public class AllPairsBoard extends MInteractiveComponent {

	AllPairsApplet owner;
	/**
	 * Number of point columns (gridSize) and rows (gridHeight) shown in the window.
	 */
	int gridSize = 7, gridHeight = 7;
	int originX = 0, maxX = gridSize - 1;
	int originY = 0, maxY = gridHeight - 1;
	/**
	 * While true, scrolling left and down is allowed even past zero into negative coordinates.
	 */
	boolean fullView = true;
	/**
	 * Pixel distance between neighbouring grid points, set by layoutCells.
	 */
	int xSep;
	int ySep;
	int pointSize = 7;
	/**
	 * Dot rectangles indexed by column and row offset from the origin; the entries stay null until
	 * layoutCells runs.
	 */
	IntRect[][] cells = new IntRect[gridSize + 1][gridHeight + 1];
	ObjectList points = new ObjectList();
	boolean showHover = true;
	/**
	 * The hover box and hover point are set and cleared together, and paintContent draws the label
	 * only while the box is non-null.
	 */
	IntRect hoverBox = null;
	int[] hoverPoint;

	MFont labelFont = new MFont("sans serif", Font.PLAIN, 14);

	/**
	 * Adds no duplicate check of its own; mouseClicked does that before calling here.
	 */
	public void addPoint(int x, int y) {
		int[] point = { x, y };
		points.add(point);
		owner.onPointAdded(points.size() - 1, point);
	}
	public boolean canScrollDown() {
		return fullView || originY > 0;
	}

	public boolean canScrollLeft() {
		return fullView || originX > 0;
	}

	/**
	 * Right and up scrolling have no limit.
	 */
	public boolean canScrollRight() {
		return true;
	}

	public boolean canScrollUp() {
		return true;
	}

	/**
	 * Clears the path and the hover label and moves the origin back to (0, 0), keeping the current
	 * grid size.
	 */
	public void reset() {
		hoverBox = null;
		hoverPoint = null;
		points.clear();
		originX = 0;
		maxX = gridSize - 1;
		originY = 0;
		maxY = gridHeight - 1;
		repaint();
	}

	/**
	 * Paints in layers: axes, then dots, then path markers and segments, then the hover label,
	 * then the origin's coordinate label.
	 */
	public void paintContent(Painter painter) {
		IntRect bounds = getBounds();
		bounds.setPosition(0, 0);

		// The vertical axis is drawn only when x = 0 lies inside the window. Because originX is at
		// most 0 here, abs(originX) is the column offset of x = 0; with originX -2 and xSep 50 the
		// line is at 3 * 50 + 3 = 153.
		if (originX <= 0 && maxX >= 0) {
			painter.setColorTheme(MColor.AXIS);
			int lineX =
				(Math.abs(originX) + 1) * (xSep) + (pointSize / 2);
			painter.drawLineXY(lineX, bounds.y, lineX, bounds.height);
		}

		// Screen y grows downward, so row y = 0 lies maxY + 1 spacings from the top; with maxY 4
		// and ySep 40 the axis is at 5 * 40 + 3 = 203.
		if (originY <= 0 && maxY >= 0) {
			painter.setColorTheme(MColor.AXIS);
			int lineY = (maxY + 1) * (ySep) + (pointSize / 2);
			painter.drawLineXY(bounds.x, lineY, bounds.width, lineY);
		}
		
		// Only the first gridSize columns and gridHeight rows of cells are filled; the extra row
		// and column in the array are not painted.
		painter.setColorTheme(MColor.INK);
		for (int i = 0; i < gridSize; i++)
			for (int j = 0; j < gridHeight; j++)
				painter.fillRectBox(cells[i][j]);

		// The first point gets only a marker; each later point gets a marker and a 2-pixel segment
		// from the point before it.
		if (points.size() > 0) {
			Enumeration e = points.elements();
			int[] lastp = (int[]) e.nextElement();
			int[] p;

			painter.setColorTheme(MColor.MARKER);

			// Markers are drawn only for points inside the window, which also keeps the cells
			// index within the array.
			if (lastp[0] >= originX
				&& lastp[0] <= maxX
				&& lastp[1] >= originY
				&& lastp[1] <= maxY) {
				painter.fillRectBox(
					cells[lastp[0] - originX][lastp[1] - originY]);
			}
			while (e.hasMoreElements()) {
				p = (int[]) e.nextElement();

				painter.setColorTheme(MColor.MARKER);

				if (p[0] >= originX
					&& p[0] <= maxX
					&& p[1] >= originY
					&& p[1] <= maxY) {
					painter.fillRectBox(cells[p[0] - originX][p[1] - originY]);
				}

				painter.setColorTheme(MColor.PATH);
				int x1, y1, x2, y2;

				// Segments are computed for every pair, even when an end lies outside the window.
				// For x, with originX 0, xSep 50 and p[0] = 2 the pixel is 3 * 50 + 3 = 153. For
				// y, maxY minus the point's y flips the axis so that larger y is drawn higher.
				x1 = (lastp[0] - originX + 1) * (xSep) + (pointSize / 2);
				y1 =
					(maxY - lastp[1] + 1) * (ySep) + (pointSize / 2);
				x2 = (p[0] - originX + 1) * (xSep) + (pointSize / 2);
				y2 = (maxY - p[1] + 1) * (ySep) + (pointSize / 2);
				painter.drawThickLine(
					new IntPoint(x1, y1),
					new IntPoint(x2, y2),
					2);
				lastp = p;
			}

		}
		if (showHover && hoverBox != null) {
			painter.setColorTheme(MColor.INK);
			painter.setFontSpec(labelFont);
			painter.drawCenteredText(
				"(" + hoverPoint[0] + ", " + hoverPoint[1] + ")",
				hoverBox);
		}
		
			// The origin's coordinates are written centred under the lower-left dot, half the text
			// width to its left and one line height below the dot's top.
			painter.setColorTheme(MColor.INK);
			painter.setFontSpec(labelFont);
			String label = "(" + originX + ", " + originY + ")";
			int width = painter.stringWidth(label);
			int height = painter.getLineHeight();
			painter.drawLabel(label,cells[0][0].x - width / 2, cells[0][0].y + height);
	}

	/**
	 * Converts a pixel position to grid units, counting y up from the bottom edge. It accepts the
	 * position only if both fractional parts are within 0.2 of a whole number, then subtracts one
	 * because the first point sits one spacing in from the edge. For example, with xSep 50, x =
	 * 152 gives 3.04, which is accepted, rounds to 3 and gives originX + 2. It returns null when
	 * the position is off-grid or outside the window.
	 */
	private final int[] pointAt(IntPoint p) {
		int[] point = null;
		double localX = (double) p.xCoord / (double) xSep;
		double localY = (double) (height - p.yCoord) / (double) ySep;

		double dx = localX - Math.floor(localX);
		double dy = localY - Math.floor(localY);

		// only accept positions close to a grid point
		if ((dx < 0.2 || dx > 0.8) && (dy < 0.2 || dy > 0.8)) {
			int px = originX + (int) Math.round(localX) - 1;
			int py = originY + (int) Math.round(localY) - 1;
			if (px >= originX
				&& px <= maxX
				&& py >= originY
				&& py <= maxY) {
				point = new int[2];
				point[0] = px;
				point[1] = py;
			}
		}

		return point;
	}
	public StringEnumeration getPoints() {
		return points.elements();
	}
	
	public int getOriginX() {
		return originX;
	}
	
	public int getOriginY() {
		return originY;
	}

	public int getGridSize() {
		return gridSize;
	}

	public int getGridHeight() {
		return gridHeight;
	}
	
	/**
	 * A linear scan over the path rejects a point that is already in it, so each grid point
	 * appears in the path at most once. The view is repainted even when the click misses.
	 */
	public void mouseClicked(IntPoint p) {
		int[] point = pointAt(p);
		if (point != null) {
			boolean found = false;
			Enumeration e = points.elements();
			int[] p2;
			while (e.hasMoreElements() && !found) {
				p2 = (int[]) e.nextElement();
				found = p2[0] == point[0] && p2[1] == point[1];
			}
			if (!found) {
				addPoint(point[0], point[1]);
			}
			System.out.println(
				"clicked (" + point[0] + "," + point[1] + ")");
		}
		repaint();
	}
	public void mouseExited(IntPoint p) {
		hoverBox = null;
		hoverPoint = null;
		repaint();
	}

	public void mouseMoved(IntPoint p) {
		int[] point = pointAt(p);
		if (point != null) {
			// The label box is 50 by 20, with its corner 25 pixels left of and above the pointer.
			hoverBox = new IntRect(p.xCoord - 25, p.yCoord - 25, 50, 20);
			hoverPoint = point;

		} else {
			hoverBox = null;
			hoverPoint = null;
		}
		repaint();
	}

	/**
	 * Each scroll moves both bounds together, so the window stays gridSize by gridHeight points
	 * wide.
	 */
	public void scrollDown() {
		if (!canScrollDown()) return;
		originY--;
		maxY--;
		repaint();
	}
	public void scrollLeft() {
		if (!canScrollLeft()) return;
		originX--;
		maxX--;
		repaint();
	}
	public void scrollRight() {
		if (!canScrollRight()) return;
		originX++;
		maxX++;
		repaint();
	}
	public void scrollUp() {
		if (!canScrollUp()) return;
		originY++;
		maxY++;
		repaint();
	}

	/**
	 * Changes no pixel layout and does not repaint; the applet's redraw is used for that.
	 */
	public void setOrigin(int originX, int originY) {
		this.originX = originX;
		this.maxX = this.originX + this.gridSize - 1;
		this.originY = originY;
		this.maxY = this.originY + this.gridHeight - 1;
		
	}
	
	/**
	 * Builds a new cells array, so the component's width and height must already be set.
	 */
	public void setGridSize(int gridSize, int gridHeight) {
		this.gridSize = gridSize; 
		this.gridHeight = gridHeight;
		this.maxX = this.originX + gridSize - 1;
		this.maxY = this.originY + gridHeight - 1;
		layoutCells();
	}
	
	/**
	 * Cells must be laid out before the first paint, since paintContent reads them without checks.
	 */
	public void setupComponent() {
		layoutCells();
	}
	
	private final void layoutCells() {
		// Example: width 400 and gridSize 7 give xSep 50.
		this.xSep = getWidth() / (gridSize + 1);
		// Dividing by the point count plus one leaves one spacing of margin on each side; with a
		// width of 400 and a gridSize of 7 this gives 50.
		this.ySep = getHeight() / (gridHeight + 1);
		cells = new IntRect[gridSize + 1][gridHeight + 1];
		for (int i = 0; i <= gridSize; i++)
			for (int j = 0; j <= gridHeight; j++) {
				// On the spacing that the axes, the path and pointAt use, whatever is left over.
				int px = (i + 1) * xSep - 3,
					py =
						height
							- ((j + 1) * ySep + 3);
				// Each 7-pixel dot starts 3 pixels before its grid position; for i = 0 and xSep 50
				// it spans 47 to 54. The y value is measured up from the bottom edge.
				cells[i][j] = new IntRect(px, py, pointSize, pointSize);
			}
	}
	/**
	 * Drops only the newest point and does not notify the owner; the applet removes the matching
	 * list row itself.
	 */
	public void undo() {
		int size = points.size();
		if (size > 0) 
			points.remove(points.elementAt(size - 1));
		repaint();
	}
	
	public AllPairsBoard(MApplet owner) {
		super(owner);
		// The owner must be an AllPairsApplet, or the cast throws ClassCastException.
		this.owner = (AllPairsApplet) owner;
		setForegroundColor(MColor.FOREGROUND);
	}

}
