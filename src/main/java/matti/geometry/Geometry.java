/*
 * Static 2D helpers for Vector2, IntPoint, Segment, Rectangle2 and IntRect values, covering
 * angles, centroids, bounds, projections, rotations and intersection tests. Several methods build
 * on one another: projection and projectOntoSegment use angleBetween. circleSegmentIntersections
 * gets its closest point through Segment.closestPoint, which calls back into projectOntoSegment,
 * and it also uses rotateVector. Every method is static synchronized, so all calls share the
 * Geometry class lock and run one at a time; nested calls re-enter that lock.
 */
package matti.geometry;

import matti.projection.MathUtils;
import matti.projection.ObjectList;

public class Geometry {
	
	/**
	 * The result lies in [0, π] and carries no sign, so it cannot tell clockwise from
	 * counterclockwise. When either vector is nearly zero, the product of magnitudes is under
	 * 0.00001 and 0 is returned instead of dividing by it.
	 */
	public static synchronized double angleBetween(Vector2 u, Vector2 v) {
		 // returns the angle in radians between the vectors u and v
		
		double uv = u.magnitude() * v.magnitude();
		if (Math.abs(uv) > 0.00001) {
			// Rounding can push the cosine slightly past ±1, where acos would give NaN; clamping
			// keeps parallel vectors at 0 or π.
			return Math.acos(MathUtils.clampDouble(dot(u, v)/uv, -1, 1));
		} else return 0;
	}
	
	public static synchronized double dot(Vector2 u, Vector2 v) {
		return (u.x*v.x + u.y*v.y);
	}
	
	/**
	 * Averages only the first numVertices entries; with numVertices 0 both sums are divided by 0.0
	 * and each coordinate is NaN.
	 */
	public static synchronized Vector2 centroid(Vector2[] vertices, int numVertices) {
		double dim = numVertices;
		double tx = 0;
		double ty = 0;
		
		for (int i = 0; i < numVertices; i++) {
			tx += vertices[i].x;
			ty += vertices[i].y;
		}
		
		return new Vector2(tx/dim, ty/dim);
	}
	
	/**
	 * Same averaging over integer points, rounded with Math.round, e.g. (0,0), (1,0), (1,1)
	 * average to (0.67, 0.33) and round to (1,0).
	 */
	public static synchronized IntPoint centroidOf(IntPoint[] vertices, int numVertices) {
		double dim = numVertices;
		double tx = 0;
		double ty = 0;
		
		for (int i = 0; i < numVertices; i++) {
			tx += vertices[i].xCoord;
			ty += vertices[i].yCoord;
		}
		
		return new IntPoint((int)Math.round(tx / dim), (int)Math.round(ty/dim));
	}
	
	public static synchronized Rectangle2 boundingBox(Vector2[] vertices, int numVertices) {
		// Seeds the extremes from vertices[0], so at least one vertex is required; the loop
		// revisiting index 0 changes nothing.
		double minX = vertices[0].x;
		double minY = vertices[0].y;
		double maxX = vertices[0].x;
		double maxY = vertices[0].y;
		
		for (int i = 0; i < numVertices; i++) {
			minX = Math.min(minX, vertices[i].x);
			maxX = Math.max(maxX, vertices[i].x);
			
			minY = Math.min(minY, vertices[i].y);
			maxY = Math.max(maxY, vertices[i].y);
		}
		
		return new Rectangle2(minX, maxX, minY, maxY);
		
	}
	
	public static synchronized ObjectList circleSegmentIntersections(Circle circle, Segment segment) {
		return circleSegmentIntersections(circle, segment, 0.0001);
	}
	
	public static synchronized ObjectList circleSegmentIntersections(Circle circle, Segment segment, double epsilon) {
		// returns the intersection points between circle and segment, within the tolerance epsilon
		
		Vector2 segDirection = segment.getVector().normalized();
		
		// Extends the segment by two radii past each end so the clamping in projectOntoSegment
		// does not stop the closest point at an original endpoint; candidates are checked against
		// the original segment at the end.
		Vector2 extStart = segment.getStart().plus(segDirection.scaled(-2 * circle.radius));
		Vector2 extEnd = segment.getEnd().plus(segDirection.scaled(2 * circle.radius));
		Segment extendedSegment = new Segment(extStart, extEnd);

		Vector2 intAt1 = null;
		Vector2 intAt2 = null;
		
		Vector2 closestPointOnLine = extendedSegment.closestPoint(circle.center);
		double distanceToPoint = closestPointOnLine.distanceTo(circle.center);

		// The centre's distance d to the line decides the case: beyond r + epsilon there is no
		// point, and within epsilon of r there is a single tangent point.
		if (distanceToPoint > circle.radius + epsilon) {
			// do nothing; there are no intersections
		} else if (distanceToPoint > circle.radius - epsilon) {
			// one intersection: it is the tangent point
			intAt1 = closestPointOnLine;
		} else if (distanceToPoint < epsilon) {
			// the segment passes through the center of the circle, so choose the segment's points that are 1 radius from circle center
			intAt1 = circle.center.plus(segDirection.scaled(circle.radius));
			intAt2 = circle.center.plus(segDirection.scaled(-circle.radius));
		} else {
			// With the foot point at distance d, the chord ends sit ±acos(d/r) from the direction
			// to the foot, e.g. r = 2 and d = 1 give π/3, so the points lie 60° either side. The
			// through-centre case is kept separate because that direction vector would be zero,
			// and normalized returns it unscaled.
			double angle = Math.abs(Math.acos(distanceToPoint / circle.radius));
			Vector2 toClosestPoint = closestPointOnLine.minus(circle.center).normalized();
			intAt1 = circle.center.plus(rotateVector(toClosestPoint, angle).scaled(circle.radius));
			intAt2 = circle.center.plus(rotateVector(toClosestPoint, -angle).scaled(circle.radius));
		}

		ObjectList returnPoints = new ObjectList();
		// A candidate is kept only if it lies within 3 × epsilon of the original segment, which
		// drops points off its ends.
		if (intAt1 != null && segment.isNear(intAt1, 3 * epsilon)) returnPoints.add(intAt1);
		if (intAt2 != null && segment.isNear(intAt2, 3 * epsilon)) returnPoints.add(intAt2);
		return returnPoints;
	}
	
	public static synchronized Vector2 segmentIntersection(Segment line1, Segment line2) {
		return segmentIntersection(line1, line2, 0.001);
	}
	
	/**
	 * Solves the triangle formed by both start points and the crossing with the law of sines. beta
	 * and gamma are the angles at start1 and start2, and π − gamma − beta is the angle at the
	 * crossing. E.g. line1 (0,0)-(2,0) and line2 (1,-1)-(1,1) give delta (1,-1) and both angles
	 * 45°, so each start is 1 from the crossing and (1,0) is returned.
	 */
	public static synchronized Vector2 segmentIntersection(Segment line1, Segment line2, double epsilon) {
		
		// returns the coordinates of the lines' intersection or null if the intersection does not fall within the bounds of both segments
		
		Vector2 delta1to2 = line2.getStart().minus(line1.getStart());
		double deltaMag = delta1to2.magnitude();
		double gamma = delta1to2.scaled(-1).angleTo(line2.getVector());
		double beta = delta1to2.angleTo(line1.getVector());
		
		// deltaMag over the sine of the crossing angle is the common side-to-sine ratio; parallel
		// lines make that sine 0 and the distances infinite, failing the length check.
		double acuteHypotenuse = deltaMag / Math.sin(Math.PI - gamma - beta);
		double distanceFromLine2ToInt = Math.sin(beta) * acuteHypotenuse;
		double distanceFromLine1ToInt = Math.sin(gamma) * acuteHypotenuse;
		
		// Negative distances come from gamma + beta exceeding π; distances beyond either length
		// fall off that segment.
		if (distanceFromLine2ToInt < 0 || line2.getLength() < distanceFromLine2ToInt || distanceFromLine1ToInt < 0 || line1.getLength() < distanceFromLine1ToInt)
			return null;
		else {
			Vector2 lineInt2 = line2.pointAtDistance(distanceFromLine2ToInt);
			Vector2 lineInt1 = line1.pointAtDistance(distanceFromLine1ToInt);
			// Because the angles are unsigned, a mirrored layout with the crossing on the other
			// side yields the same distances; requiring both computed points to coincide within
			// epsilon rejects it.
			if (lineInt2.distanceTo(lineInt1) < epsilon)
				return lineInt2;
		}
		return null;
	}
	
	/**
	 * An angle over 90° means the point lies before the start, and a projection longer than the
	 * segment means it lies past the end; both clamped cases return a copy of that endpoint.
	 */
	public static synchronized Vector2 projectOntoSegment(Vector2 point, Segment seg) {
		
		Vector2 pointFromStart = point.minus(seg.getStart());
		Vector2 segVector = seg.getVector();
		Vector2 pointProjection = projection(pointFromStart, segVector);
		
		if (angleBetween(pointFromStart, segVector) > Math.PI / 2)
			return new Vector2(seg.getStart());
		if (pointProjection.length() > seg.getLength())
			return new Vector2(seg.getEnd());
		return seg.getStart().plus(pointProjection);
	}
	
	/**
	 * Vertical pairs divide by zero and give ±Infinity, or NaN for equal points.
	 */
	public static synchronized double slope(Vector2 p1, Vector2 p2) {
		return (p1.y - p2.y) / (p1.x - p2.x);
	}
	
	public static synchronized double slope(IntPoint p1, IntPoint p2) {
		// The cast forces floating division, e.g. (0,0) and (2,1) give 0.5 rather than 0.
		return (p1.yCoord - p2.yCoord) / (double)(p1.xCoord - p2.xCoord);
	}
	
	/**
	 * Per axis, the overlap runs from the larger of the bottom-left corners to the smaller of the
	 * top-right corners; null when the rectangles do not intersect.
	 */
	public static synchronized Rectangle2 intersect(Rectangle2 r1, Rectangle2 r2) {
		if (!r1.intersects(r2)) return null;
		Vector2 interTLtmp1 = r1.getBottomLeft();
		Vector2 interTLtmp2 = r2.getBottomLeft();
		Vector2 interTL = new Vector2(Math.max(interTLtmp1.x, interTLtmp2.x), Math.max(interTLtmp1.y, interTLtmp2.y));
		Vector2 interBRtmp1 = r1.getTopRight();
		Vector2 interBRtmp2 = r2.getTopRight();
		Vector2 interBR = new Vector2(Math.min(interBRtmp1.x, interBRtmp2.x), Math.min(interBRtmp1.y, interBRtmp2.y));
			
		return new Rectangle2(interTL, interBR);
	}
	
	public static synchronized Vector2 projection(Vector2 u, Vector2 v) {
		// Scalar projection |u|·cos θ along unit v: u = (3,4) and v = (1,0) give 5 · 0.6 = 3, i.e.
		// (3,0). Angles over 90° make the factor negative, pointing the result against v.
		return v.normalized().scaled(u.length() * Math.cos(angleBetween(u, v)));
	}
	
	public static synchronized Vector2 rotateVector(Vector2 vector, double theta) {
		// rotates the given vector theta rad around the z axis counterclockwise
		double tX = Math.cos(theta) * vector.x - Math.sin(theta) * vector.y;
		double tY = Math.sin(theta) * vector.x + Math.cos(theta) * vector.y;
		
		return new Vector2(tX, tY);
		
	}
	
	/**
	 * Rotates about the origin, not about the point itself, and converts back through the
	 * IntPoint(Vector2) constructor.
	 */
	public static synchronized IntPoint rotatePoint(IntPoint point, double theta) {
		Vector2 dPoint = new Vector2(point); // convert to double
		
		double tX = Math.cos(theta) * dPoint.x - Math.sin(theta) * dPoint.y;
		double tY = Math.sin(theta) * dPoint.x + Math.cos(theta) * dPoint.y;
		
		return new IntPoint(new Vector2(tX, tY));
	}
	
	public static synchronized Rectangle2 union(Rectangle2 r1, Rectangle2 r2) {
		Vector2 unionBLtmp1 = r1.getBottomLeft();
		Vector2 unionBLtmp2 = r2.getBottomLeft();
		// Per axis, the union takes the smaller bottom-left and the larger top-right of the two
		// corners.
		Vector2 unionBL = new Vector2(Math.min(unionBLtmp1.x, unionBLtmp2.x), Math.min(unionBLtmp1.y, unionBLtmp2.y));
		Vector2 unionTRtmp1 = r1.getTopRight();
		Vector2 unionTRtmp2 = r2.getTopRight();
		Vector2 unionTR = new Vector2(Math.max(unionTRtmp1.x, unionTRtmp2.x), Math.max(unionTRtmp1.y, unionTRtmp2.y));
		
		return new Rectangle2(unionBL, unionTR);
	}
	
	public static synchronized IntRect union(IntRect r1, IntRect r2) {
		int minX = Math.min(r1.x, r2.x);
		int minY = Math.min(r1.y, r2.y);
		// Width and height run from the smaller origin to the farther edge, e.g. (0,0,2,2) and
		// (5,1,3,1) give (0,0,8,2).
		int width = Math.max(r2.x + r2.width, r1.x + r1.width) - minX;
		int height = Math.max(r2.y + r2.height, r1.y + r1.height) - minY;
		return new IntRect(minX, minY, width, height);
	}
	
	/**
	 * Shifts the copy horizontally, then vertically, without resizing it; in each axis the low
	 * edge is checked first, so an inner rectangle wider than the outer ends up left-aligned. E.g.
	 * outer (0,0,10,10) and inner (-3,8,4,4): a left difference of 3 moves x to 0; the bottom
	 * difference is −8, so the top is checked, −2, moving y to 6, giving (0,6,4,4).
	 */
	public static synchronized IntRect fitWithin(IntRect outerRect, IntRect innerRect) {
		// returns a copy of the inner rectangle (same size), repositioned where its edges differ from the outer rectangle's edges
		IntRect returnRect = new IntRect(innerRect);
		IntPoint innerCenter = returnRect.getBottomLeft();
		int leftDifference = outerRect.getLeft() - innerRect.getLeft();
		if (leftDifference > 0)
			returnRect.setPosition(innerCenter.addXY(leftDifference, 0));
		else {
			int rightDifference = outerRect.getRight() - innerRect.getRight();
			if (rightDifference < 0)
				returnRect.setPosition(innerCenter.addXY(rightDifference, 0));
		}
		// Re-read after the horizontal move so the vertical setPosition keeps the new x.
		innerCenter = returnRect.getBottomLeft();
		int bottomDifference = outerRect.getBottom() - innerRect.getBottom();
		if (bottomDifference > 0)
			returnRect.setPosition(innerCenter.addXY(0, bottomDifference));
		else {
			int topDifference = outerRect.getTop() - innerRect.getTop();
			if (topDifference < 0)
				returnRect.setPosition(innerCenter.addXY(0, topDifference));
		}
		return returnRect;
	}
	
	/**
	 * Private, so the class holding these static helpers cannot be instantiated.
	 */
	private Geometry() {
	}
	
}
