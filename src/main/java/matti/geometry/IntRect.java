/*
 * Axis-aligned integer rectangle stored as a bottom-left corner (x, y) plus width and height, with
 * its right and top edges at x + width and y + height. Queries return new IntPoint or IntRect
 * values, while setPosition, translate, shift, inflateInPlace and setBounds change this object and
 * return it for chaining. setBounds, used by most constructors, clamps negative sizes to 0; the
 * copy constructor and the public fields do not.
 */
package matti.geometry;

import matti.projection.MathUtils;

/** a Rectangle with Integer Coordinates */
public class IntRect {
		
	public int x ;
	public int y;
	public int width;
	public int height; // specifies the top right corner coords as width and height in relation to the bottom left corner
	
	/**
	 * Inclusive on all four edges, so (0,0,5,5) contains (5,5).
	 */
	public boolean contains(IntPoint point) {
		return (x <= point.xCoord && point.xCoord <= x + width && y <= point.yCoord && point.yCoord <= y + height);
	}
	
	/**
	 * For axis-aligned rectangles the two opposite corners suffice.
	 */
	public boolean containsRect(IntRect r) {
		return (contains(r.getBottomLeft()) && contains(r.getTopRight()));
	}
	
	public double distanceToCenter(IntPoint point) {
		IntPoint center = getCenter();
		return point.distanceTo(center);
	}
	
	public IntPoint getCenter() {
		// Math.round rounds halves up, so an odd width of 5 puts the centre 3 from x.
		int boxHalfWidth = (int)Math.round(0.5 * width);
		int boxHalfHeight = (int)Math.round(0.5 * height);
		return new IntPoint(x + boxHalfWidth, y + boxHalfHeight);
	}
	
	public IntCircle getCircumcircle() {
		// Measured from the rounded centre: a 4×3 rectangle gets centre (2,2) and radius √8 ≈
		// 2.83, rounded to 3.
		int radius = (int)Math.round(getCenter().distanceTo(getBottomLeft()));
		return new IntCircle(getCenter(), radius);
	}
	
	public IntCircle getInscribedCircle() {
		return new IntCircle(getCenter(), MathUtils.roundHalf(Math.min(width, height)));
	}
	
	public IntPoint getTopLeft() {
		return new IntPoint(x, y + height);
	}
	
	public IntPoint getTopRight() {
		return new IntPoint(x + width, y + height);
	}
	
	public IntPoint getBottomLeft() {
		return new IntPoint(x, y);
	}
	
	public IntPoint getBottomRight() {
		return new IntPoint(x + width, y);
	}
	
	public int getRight() {
		return x + width;
	}
	
	public int getLeft() {
		return x;
	}
	
	public int getTop() {
		return y + height;
	}
	
	public int getBottom() {
		return y;
	}
	
	public IntRect inflate(int dX, int dY) {
		return inflate(new IntPoint(dX, dY));
	}
	
	/**
	 * Moves each side out by d, and negative values shrink it, e.g. (0,0,4,4) inflated by (1,2)
	 * gives (-1,-2,6,8). The constructor clamps a negative resulting size to 0.
	 */
	public IntRect inflate(IntPoint d) {
		int rX = x - d.xCoord;
		int rWidth = width + 2 * d.xCoord;
		int rY = y - d.yCoord;
		int rHeight = height + 2 * d.yCoord;
		
		return new IntRect(rX, rY, rWidth, rHeight);
		
	}
	
	public IntRect inflateInPlace(int dX, int dY) {
		return inflateInPlace(new IntPoint(dX, dY));
	}
	
	/**
	 * The size is clamped at 0, but the corner still moves by the full amount.
	 */
	public IntRect inflateInPlace(IntPoint d) {
		x -= d.xCoord;
		int rWidth = width + 2 * d.xCoord;
		width = rWidth > 0 ? rWidth : 0;
		y -= d.yCoord;
		int rHeight = height + 2 * d.yCoord;
		height = rHeight > 0 ? rHeight : 0;
		
		return this;
	}
	
	/**
	 * Inclusive, so rectangles that only share an edge or a corner count as intersecting.
	 */
	public boolean intersects(IntRect rect) {
		return (x <= rect.x + rect.width && rect.x <= x + width && y <= rect.y + rect.height && rect.y <= y + height);
	}
	
	public IntRect setPosition(int newX, int newY) {
		x = newX;
		y = newY;
		return this;
	}
	
	public IntRect setPosition(IntPoint p) {
		x = p.xCoord;
		y = p.yCoord;
		return this;
	}
	
	public IntPoint clampPoint(IntPoint p) {
		
		// Nearest point within the inclusive bounds, taken per axis.
		int xClamp = p.xCoord < x ? x : p.xCoord > x + width ? x + width : p.xCoord;
		int yClamp = p.yCoord < y ? y : p.yCoord > y + height ? y + height : p.yCoord;
		
		return new IntPoint(xClamp, yClamp);
	}
	
	/**
	 * Accepts any two opposite corners, in either order.
	 */
	public void setFromCorners(IntPoint corner1, IntPoint corner2) {
		x = Math.min(corner1.xCoord, corner2.xCoord);
		y = Math.min(corner1.yCoord, corner2.yCoord);
		
		int absWidth = Math.abs(corner1.xCoord - corner2.xCoord);
		int absHeight = Math.abs(corner1.yCoord - corner2.yCoord);
		
		width = absWidth;
		height = absHeight;
	}
	
	public IntRect translated(int xDisplacement, int yDisplacement) {
		return new IntRect(x + xDisplacement, y + yDisplacement, width, height);
	}
	
	public IntRect translated(IntPoint displacement) {
		return new IntRect(x + displacement.xCoord, y + displacement.yCoord, width, height);
	}
	
	public IntRect translate(IntPoint p) {
		x += p.xCoord;
		y += p.yCoord;
		return this;
	}
	
	public void setBounds(int boundsX, int boundsY, int boundsWidth, int boundsHeight) {
		x = boundsX;
		y = boundsY;
		width = boundsWidth > 0 ? boundsWidth : 0;
		height = boundsHeight > 0 ? boundsHeight : 0;
	}
	
	public void copyFrom(IntRect r) {
		x = r.x;
		y = r.y;
		height = r.height;
		width = r.width;
	}
	
	// moves the bounds according to the given displacement
	public IntRect shift(IntPoint displacement) {
		x += displacement.xCoord;
		y +=  displacement.yCoord;
		
		return this;
	}
	
	/**
	 * The default is a 5×5 rectangle at the origin.
	 */
	public IntRect() {
		super();
		setBounds(0, 0, 5, 5); // initialize bounds
	}
	
	public IntRect(int xStart, int yStart, int width, int height) {
		super();
		setBounds(xStart, yStart, width, height); // initialize bounds
	}
	
	public IntRect(IntPoint bottomLeft, int width, int height) {
		super();
		setBounds(bottomLeft.xCoord, bottomLeft.yCoord, width, height); // initialize bounds
	}
	
	public IntRect(IntPoint corner1, IntPoint corner2) {
		super();
		setFromCorners(corner1, corner2); // initialize bounds
	}
	
	/**
	 * Copies the fields as they are, without clamping.
	 */
	public IntRect(IntRect r) {
		super();
		copyFrom(r);
	}
}
