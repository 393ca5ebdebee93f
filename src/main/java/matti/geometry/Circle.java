package matti.geometry;


/**
 * Radius is never negative: the two-argument constructor stores its absolute value, and the
 * default one starts at 0.
 */
public class Circle {
	
	public Vector2 center;
	public double radius;
	
	// returns true when the given coordinate lies inside of the circle (boundaries included)
	public boolean contains(Vector2 point) {
		return (point.distanceTo(center) <= radius);
	}
	
	public double area() {
		return Math.PI * radius * radius;
	}
	
	public Rectangle2 boundingBox() {
		return new Rectangle2(center, radius, radius);
	}
	
	public Rectangle2 inscribedSquareBounds() {
		double distanceToEachSide = radius / Math.sqrt(2);
		return new Rectangle2(center, distanceToEachSide, distanceToEachSide);
	}
	
	public void setCenter(Vector2 newCenter) {
		// Copies coordinates into the existing center vector, so a vector obtained earlier from
		// getCenter sees the change and the argument is not kept.
		center.copyFrom(newCenter);
	}
	
	public Vector2 getCenter() {
		return center;
	}
	
	public double getRadius() {
		return radius;
	}
	
	// returns the coordinates of a point on the circle circumference measured from the horizontal unit vector
	public Vector2 pointOnCircle(double angle) {
		// Angle is in radians; angle 0 gives (center.x + radius, center.y).
		return center.plus(new Vector2(radius * Math.cos(angle), radius * Math.sin(angle)));
	}
	
	public Circle() {
		super();
		center = new Vector2();
		radius = 0;
	}
	
	public Circle(Vector2 center, double radius) {
		super();
		this.center = center;
		this.radius = Math.abs(radius);
	}

}
