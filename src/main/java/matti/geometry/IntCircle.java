/*
 * Integer circle whose contains test also accepts points lying exactly on the boundary.
 */
package matti.geometry;


public class IntCircle{
	public IntPoint center;
	public int radius;
	
	public boolean contains(IntPoint point){
		return point.distanceTo(center) <= radius;
	}
	
	public IntCircle(){
		this(new IntPoint(0,0), 0);
	}
	
	public IntCircle(IntPoint center, int radius){
		this.center = center;
		// A negative radius is stored as its magnitude.
		this.radius = Math.abs(radius);
	}
}
