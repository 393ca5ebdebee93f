package matti.geometry;


public class Polygon {
	
	/**
	 * Shared by every polygon; setEpsilon changes it for all of them.
	 */
	private static double epsilon = 0.00001; // for slight tolerance in perfect equality comparisons
	
	private int vertexCount;
	private Vector2[] vertices;
	private Rectangle2 bounds;
	
	public Polygon() {
		super();
		vertexCount = 0;
		vertices = new Vector2[4];
		bounds = null;
	}
	
	public Polygon(Vector2[] vs) {
		this(vs, vs.length);
	}
	
	/**
	 * Copies each vector, so later changes to the caller's vectors do not affect this polygon. The
	 * array is sized exactly, and the next addVertex grows it by 10.
	 */
	public Polygon(Vector2[] vs, int vCount) {
		this();
		vertices = new Vector2[vCount];
		for (int i = 0; i < vCount; i++)
			vertices[i] = new Vector2(vs[i]);
		vertexCount = vCount;
		updateBounds();
	}
	
	public Polygon(Polygon p) {
		this(p.getVertices(), p.getVertexCount());
	}
	
	public Polygon(Rectangle2 r) {
		this(r.getCorners());
	}
	
	public void addVertex(Vector2 v) {
		
		if (vertexCount == vertices.length) {
			Vector2[] newVertices = new Vector2[vertexCount + 10];
			for (int i = 0; i < vertexCount; i++)
				newVertices[i] = vertices[i];
			vertices = newVertices;
		}
		
		vertices[vertexCount++] = new Vector2(v);
		updateBounds();
		return;
	}

	public boolean contains(Vector2 point) {
		/* cases to include:
		 * 1) point is on a vertex
		 * 2) point is on a horizontal segment
		 * 3) point is not inside of the polygon
		 * 4) point is inside of the polygon 
		 */
		
		if (!bounds.containsPoint(point)) return false;
		
		// find whether segment to the right of the point touches the polygon an even or odd number of times
		// so start out by generating a segment from the point to just past the right edge of the bounds rectangle
		
		Segment ray = new Segment(point, new Vector2(bounds.getMaxX() + 1, point.y));
		
		// test whether ray intersects any edges
		// if the number of intersections is even, the point is outside of the polygon
		int lastJ = 0;
		int intersections = 0;
		
		for (int i = 0; i < vertexCount; i++) {
			int j = (lastJ + 1) % vertexCount;
			Vector2 start = vertices[lastJ];
			Vector2 end = vertices[j];
			
			// Horizontal edges never cross a horizontal ray at a single point and are skipped.
			if (!(Math.abs(start.y - end.y) > 0.0)) {
				lastJ = j;
				continue;
			}
			
			Segment edge = new Segment(start, end);
			// A point on an edge counts as inside.
			if (edge.isNear(point, epsilon)) return true; // we're done;
			Vector2 intersection = Geometry.segmentIntersection(edge, ray, epsilon);
			if (intersection != null) {

				// don't count the intersection when the edge's vertex with the greater y lies on the ray
				Vector2 higher = (start.y > end.y) ? start : end;
				if (!ray.isNear(higher, epsilon))
					intersections++;
			}
			lastJ = j;
		}
		
		return (intersections % 2 != 0);
	}
	
	public void clear() {
		vertexCount = 0;
		bounds = new Rectangle2(new Vector2(0.0, 0.0), new Vector2(0.0, 0.0));
	}
	
	public Rectangle2 getBounds() {
		return new Rectangle2(bounds);
	}
	
	public Vector2 getCentroid() {
		if (vertexCount == 0) return new Vector2(0.0, 0.0);
		return Vector2.centroid(vertices, vertexCount);
	}
	
	public int getVertexCount() {
		return vertexCount;
	}
	
	public Vector2 getVertex(int index) {
		try {
			// Returns the stored vector itself, so mutating it changes the polygon without
			// refreshing bounds. Returns null for an index outside the array.
			return vertices[index];
		} catch (ArrayIndexOutOfBoundsException e) { }
		return null;
	}
	
	public Vector2[] getVertices() {
		// The internal array, whose length may exceed vertexCount.
		return vertices;
	}
	
	public Polygon translate(Vector2 destinationCentroid) {
		// Captured once, so every vertex moves by the same offset even as vertices change.
		Vector2 srcCentroid = getCentroid();
		for (int i = 0; i < vertexCount; i++)
			vertices[i].addInPlace(destinationCentroid.minus(srcCentroid));
		updateBounds();
		return this;
	}
	
	public Polygon rotate(Vector2 rotationCenter, double angle) {
		for (int i = 0; i < vertexCount; i++) {
			Vector2 relativePriorCoords = vertices[i].minus(rotationCenter);
			// copyFrom keeps the same vector objects, so references from getVertex stay attached.
			vertices[i].copyFrom(rotationCenter.plus(Geometry.rotateVector(relativePriorCoords, angle)));
		}
		updateBounds();
		return this;
	}
	
	public Polygon scale(double factor) {
		int vCount = getVertexCount();
		Vector2[] vs = getVertices();
		for (int i = 0; i < vCount; i++)
			vs[i] = vs[i].scaled(factor);
		updateBounds();
		return this;
	}
	
	
	public static void setEpsilon(double eps) {
		epsilon = eps;
	}
	
	
	public Polygon translated(Vector2 coordsOffset) {
		Vector2[] returnVs = new Vector2[vertexCount];
		for (int i = 0; i < returnVs.length; i++)
			returnVs[i] = vertices[i].plus(coordsOffset);
		return new Polygon(returnVs, returnVs.length);
	}
	
	/**
	 * Requires vertexCount >= 1, because boundingBox reads vertices[0].
	 */
	public void updateBounds() {
		bounds = Geometry.boundingBox(vertices, vertexCount);
	}
}
