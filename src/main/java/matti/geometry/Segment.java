/*
 * Directed segment holding references to its start and end Vector2s; only the copy constructor
 * copies them, so changing a shared vector moves the segment. Length and direction are recomputed
 * on every call, and closestPoint defers to Geometry.projectOntoSegment.
 */
package matti.geometry;


public class Segment {
		
	Vector2 start, end;

	public Vector2 getVector() {
		return end.minus(start);
	}
	
	public Vector2 getStart() {
		return start;
	}
	
	public double getLength() {
		return end.minus(start).magnitude();
	}
	
	public Vector2 getMidpoint() {
		return start.plus(end).scaled(0.5);
	}
	
	public Vector2 closestPoint(Vector2 inputP) {
		return Geometry.projectOntoSegment(inputP, this);
	}
	
	public Vector2 getEnd() {
		return end;
	}
	
	public Vector2 getUnitDirection() {
		return end.minus(start).normalized();
	}
	
	/**
	 * Walks the fraction distance/length along the vector, e.g. length 10 and distance 4 give
	 * start + 0.4·vector. When the fraction is NaN, as for distance 0 on a zero-length segment,
	 * start itself is returned.
	 */
	public Vector2 pointAtDistance(double distance) {
		double traverseLength = distance / getLength();
		return (Double.isNaN(traverseLength) ? start : start.plus(getVector().scaled(traverseLength)));
	}
	
	public Segment rotate(double theta) {
		return new Segment(start, start.plus(Geometry.rotateVector(getVector(), theta)));
	}
	
	public Segment scale(double scaleFactor) {
		Vector2 v = end.minus(start);
		return new Segment(start, start.plus(v.scaled(scaleFactor)));
	}
	
	public void setStart(Vector2 startPoint) {
		start = startPoint;
	}
	
	public void setEnd(Vector2 endPoint) {
		end = endPoint;
	}
	
	/**
	 * First rejects by perpendicular distance, then by reach past the end. The last check catches
	 * points behind the start: (-1,0) against (0,0)-(10,0) has sin π ≈ 0 but maps to (1,0), which
	 * is 2 away.
	 */
	public boolean isNear(Vector2 pointToCheck, double error) {
		Vector2 pointDiff = pointToCheck.minus(start);
		double pointDist = pointDiff.length();
		
		if (pointDist * Math.sin(pointDiff.angleTo(getVector())) > error) return false;
		
		if (pointDist > getLength() + error) return false;
			
		return (pointAtDistance(pointDist).distanceTo(pointToCheck) < error);
	}

	public boolean isNearEndpoint(Vector2 pointToCheck, double error) {
		return (pointToCheck.distanceTo(start) < error || pointToCheck.distanceTo(end) < error);
	}
	
	public Segment translated(Vector2 coordsOffset) {
		return new Segment(start.plus(coordsOffset), end.plus(coordsOffset));
	}
	
	public Segment(Segment s) {
		super();
		start = new Vector2(s.start);
		end = new Vector2(s.end);
	}
	
	public Segment(Vector2 startPoint, Vector2 endPoint) {
		super();
		start = startPoint;
		end = endPoint;
	}
	
}
