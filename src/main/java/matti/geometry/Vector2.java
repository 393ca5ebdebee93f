package matti.geometry;


/** Mutable Vector distances in 2D space from {@code (0.0, 0.0)} to {@code (x, y)} */

public class Vector2 {
	
	/**
	 * Mutable. plus, minus, scaled, rotated and offsetBy return new vectors; scale, rotate, set,
	 * copyFrom and the InPlace methods change this one.
	 */
	public double x, y;
	
	// the angle in radians between this vector and the given vector
	public double angleTo(Vector2 v) {
		return Geometry.angleBetween(this, v);
	}
	
	// the angle in radians between the given vectors
	public static double angleBetween(Vector2 u, Vector2 v) {
		return Geometry.angleBetween(u, v);
	}
	
	// the distance from this point to the given point
	public double distanceTo(Vector2 p) {
		double deltaX = p.x - x;
		double deltaY = p.y - y;
		
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}
	
	public static double dot(Vector2 u, Vector2 v) {
		return Geometry.dot(u, v);
	}
	
	public static Vector2 centroid(Vector2[] vertices, int numVertices) {
		return Geometry.centroid(vertices, numVertices);
	}
	
	// the magnitude of this vector
	public double length() {
		// Same value as magnitude(); (3,4) gives 5.
		return Math.pow(Math.pow(x, 2) + Math.pow(y, 2), 0.5);
	}
	
	public double magnitude() {
		return length();
	}
	
	// returns the difference between the vector to this point from origin and the given vector
	public Vector2 minus(Vector2 rhs) {
		return new Vector2(x - rhs.x, y - rhs.y);
	}
	
	// changes this vector's coordinates by subtracting rhs
	public Vector2 minusInPlace (Vector2 rhs) {
		x -= rhs.x;
		y -= rhs.y;
		return this;
	}
	
	public Vector2 offsetBy(double dx, double dy) {
		return plus(new Vector2(dx, dy));
	}
	
	// returns the sum of the vector to this point from origin and the given vector
	public Vector2 plus(Vector2 rhs) {
		return new Vector2(x + rhs.x, y + rhs.y);
	}
	
	// adds the given vector to this vector in place
	public Vector2 addInPlace(Vector2 rhs) {
		x += rhs.x;
		y += rhs.y;
		return this;
	}
	
	// returns the vector which is a result of rotating this vector around the origin by the given theta (rad) (using the z axis)
	public Vector2 rotated(double theta) {
		// This matrix turns the opposite way to Geometry.rotateVector: theta = PI/2 maps (1,0) to
		// (0,-1).
		double tX = Math.cos(theta) * x + Math.sin(theta) * y;
		double tY = -1.0 * Math.sin(theta) * x + Math.cos(theta) * y;
		
		return new Vector2(tX, tY);
	}
	
	// changes this vector to a new vector which is the result of rotating this vector around the origin by the given theta (rad) (using the z axis)
	public Vector2 rotate(double theta) {
		// Both results are computed before assigning so tY uses the old x.
		double tX = Math.cos(theta) * x + Math.sin(theta) * y;
		double tY = -1.0 * Math.sin(theta) * x + Math.cos(theta) * y;
		
		x = tX;
		y = tY;
		
		return this;
	}
	
	public Vector2 set(double newX, double newY) {
		x = newX;
		y = newY;
		return this;
	}
	
	public Vector2 copyFrom(Vector2 v) {
		x = v.x;
		y = v.y;
		return this;
	}
	
	public Vector2 scaled(double value) {
		// Copies first so this vector is unchanged.
		return new Vector2(this).scale(value);
	}
	
	// scales the coordinates of this vector by value's factor and returns a pointer to this vector (now modified) for convenience
	public Vector2 scale(double value) {
		x *= value;
		y *= value;
		return this;
	}
	
	public String toString() {
		// Appends a newline and "[x,y]"; (1.0, 2.0) ends in "[1.0,2.0]".
		String s = super.toString();
		s += "\n";
		s += "[" + x + "," + y + "]";
		return s;
	}
	
	/**
	 * Returns this vector in normalized form; i.e. a copy with its magnitude reduced to 1.0 by scaling if feasible.
	 * <p>
	 * When called with its current magnitude less than 100 times <code>Double.MIN_VALUE</code>, the method returns this
	 * vector without normalizing it.
	 */
	public Vector2 normalized() {
		// The tiny-vector case returns this object itself, not a copy, so mutating the result
		// changes the original; a zero vector stays zero.
		if (this.magnitude() < 100 * Double.MIN_VALUE) {
			return this;
		}
		return scaled(1 / magnitude());
	}
	
	public Vector2() {
		super();
		x = 0.0;
		y = 0.0;
	}
	
	public Vector2(double dimX, double dimY) {
		super();
		x = dimX;
		y= dimY;
	}
	
	// a copy constructor
	public Vector2(Vector2 v) {
		super();
		x = v.x;
		y = v.y;
	}
	
	public Vector2(IntPoint p) {
		super();
		x = p.xCoord;
		y = p.yCoord;
	}
}
