package matti.geometry;


/** Axis-aligned rectangle in 2D real Euclidean space. 
 */
public class Rectangle2{		
	/** Representation: a point and two "toleranceSizes" (width and height), measured from the center 
	 *  This allows O(1) queries */	
	private Vector2 center;
	/**
	 * Both half sizes stay non-negative through every constructor; width and height are twice
	 * these.
	 */
	private double halfWidth, halfHeight; 
		

	/**
	 * Comparisons are strict, so points on the border count as outside and a zero-size rectangle
	 * contains nothing.
	 */
	public boolean containsPoint(Vector2 p){	
		// checks that containing the point with some "tolerance" width and height delta (not locations) 
		return (Math.abs(p.x-center.x) < halfWidth) &&
		       (Math.abs(p.y-center.y) < halfHeight) ;
	}
	/**
	 * Only two opposite corners are tested; because the bounds are strict, a rectangle never
	 * contains one of the same size.
	 */
	public boolean containsRect(Rectangle2 r){	return containsPoint(r.getTopRight()) && 
												containsPoint(r.getBottomLeft());}
	
	/** The rectangle's area in square units */
	public double area(){ 
		// Both stored sizes are halves, hence the 4; e.g. half sizes 1 and 3 give area 12.
		return 4*halfWidth*halfHeight; 
	}
	
	/** The center point. To be perfectly safe, a copy is returned.  */
	public Vector2 getCenter()
					  		{
		return new Vector2(center);
	}
		
	/** A circle containing all of the rectangle's corners */
	public Circle getCircumcircle(){
		Vector2 c = getCenter();
		// All corners are equally far from the center, so any one gives the radius; e.g. half
		// sizes 3 and 4 give 5.
		double radius = c.distanceTo(getTopLeft());
		return new Circle(c, radius);
	}		
	public  double getHeight(){
		return 2 * halfHeight;
	}
	/** Largest circle inside the rectangle, sharing its center */
	public Circle getInscribedCircle(){
		return new Circle(getCenter(), Math.min(halfWidth, halfHeight));
	}
	public Vector2 getBottomLeft(){
		return center.plus(new Vector2(-halfWidth, -halfHeight));
	}
	public Vector2 getBottomRight(){
		return center.plus(new Vector2(halfWidth, -halfHeight));
	}
	public Vector2 getTopLeft(){
		return center.plus(new Vector2(-halfWidth, halfHeight));
	}
	public Vector2 getTopRight(){
		return center.plus(new Vector2(halfWidth, halfHeight));
	}	 
	public Vector2[] getCorners(){ 
		// Order is bottom right, top right, top left, bottom left: counter-clockwise when y grows
		// upward.
		Vector2 points[] = new Vector2[4];
		int i = 0;
		points[i++] = getBottomRight();
		points[i++] = getTopRight();
		points[i++] = getTopLeft();
		points[i++] = getBottomLeft();
		return points;
	}	
	public  double getWidth() {
		return 2 * halfWidth;
	}			
	public double getMaxX(){
		return (center.x + halfWidth);
	}	
	public double getMinX(){
		return (center.x - halfWidth);
	}	
	public double getMaxY(){
		return (center.y + halfHeight);
	}	
	public double getMinY(){ 
		return (center.y - halfHeight);
	}		
	public Rectangle2 inflate(double amount){
		// amount is the total added to width and height, so each half grows by half of it; e.g.
		// inflate(2) turns width 4 into 6. A shrink past zero comes back as its magnitude.
		return new Rectangle2(center, halfWidth + (0.5 * amount), halfHeight + (0.5 * amount) );
	}	
	
	/** Creates a new rectangle with the same center but additional horizontal and vertical tolerance sizes*/
	public Rectangle2 grow(double dx, double dy){
		// dx and dy are added to the half sizes, so the width grows by 2*dx.
		return new Rectangle2( center, halfWidth + dx , halfHeight + dy);
	}
	public static Rectangle2 union	(Rectangle2 r1, Rectangle2 r2){
		return Geometry.union(r1, r2);}	
	/** Does the given shape overlap this rectangle? */
	public boolean intersects 	(Rectangle2 other){
		
		// The x and y spans must overlap; the bounds are strict, so rectangles that only share an
		// edge are not reported.
		return (getMinX() < other.getMaxX() && other.getMinX() < getMaxX() &&
		        getMinY() < other.getMaxY() && other.getMinY() < getMaxY());
	}
	
	/** Sets the center of this rectangle to the given point. */
	public Rectangle2 setCenter(Vector2 center){
		// Keeps a reference to the given vector, unlike the constructors, which build a new one;
		// returns this for chaining.
		this.center = center;
		return this;
	}
	/** Returns the same point if it is contained in this rectangle, otherwise, 
	 * 		returns the nearest point on the perimeter.  */

	public Vector2 clampPoint(Vector2 p) {		
		double x, y;
		// Each axis is clamped on its own; e.g. (15,0) against [-10,10] on both axes gives (10,0).
		x = p.x < this.getMinX() ?  this.getMinX() : 
			p.x > this.getMaxX() ?  this.getMaxX() 
							 	 :  p.x;
		y = p.y < this.getMinY() ?  this.getMinY() : 
			p.y > this.getMaxY() ?  this.getMaxY() 
							 	 :  p.y;
	 return new Vector2(x, y);		
	}
	

	/** Creates a new rectangle with the same tolerance sizes and center translated by the given vector. */
	public Rectangle2 translated(Vector2 offset){
		return new Rectangle2(this.center.plus(offset), this.halfWidth, this.halfHeight);
	}

	public static Rectangle2 intersection(Rectangle2 r1, Rectangle2 r2){
		return Geometry.intersect(r1, r2);
	}

	// Constructors
	
	/** Specifies a rectangle by the coordinates of its left, right, bottom, and top perimeter lines.*/
	public Rectangle2(double minX, double maxX, double minY, double maxY){
		// make sure the bounds are sane
		if(maxX < minX || 
		   maxY < minY 
		   ){
			// Inverted bounds on either axis replace both axes with [-10,10]; the bounds are not
			// swapped.
			maxX =  10;
			minX = -10 ;
			maxY =  10;
			minY = -10 ;
		}
		// e.g. minX=0 and maxX=4 give center x 2 and half width 2.
		center  = new Vector2(maxX + minX, maxY + minY).scaled(0.5);
		halfWidth   = 0.5 * (maxX - minX);
		halfHeight   = 0.5 * (maxY - minY);		
	}
	/** Creates a rectangle from its center and half sizes */
	public Rectangle2(Vector2 c, double halfW, double halfH){
		center = new Vector2(c);
		// Signs are dropped so the half sizes stay non-negative.
		halfWidth  = Math.abs(halfW);
		halfHeight = Math.abs(halfH);		
	}	
	/** Opposite points A,B of the rectangle */
	public Rectangle2(Vector2 a, Vector2 b){
		// A and B may be given in either order; abs makes the sizes independent of it.
		center = a.plus(b).scaled(0.5);
		halfWidth  = 0.5 * Math.abs( a.x - b.x);
		halfHeight = 0.5 * Math.abs( a.y - b.y);		
	}	
	public Rectangle2(Rectangle2 other){
		center   	  = new Vector2(other.center);
		this.halfWidth   = other.halfWidth;
		this.halfHeight   = other.halfHeight;
	}
	
}
