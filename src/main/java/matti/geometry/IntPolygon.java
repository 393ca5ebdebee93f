/*
 * Integer polygon kept in parallel storage: an IntPoint array plus separate x and y arrays, all
 * indexed up to vertexCount and grown together by 10 slots when full. Every addVertex rescans all
 * vertices to rebuild the bounding IntRect, which contains uses to reject points cheaply before
 * its crossing count. bounds stays null until the first vertex is added or clear runs.
 */
package matti.geometry;


// implements a polygon with integer coordinates

public class IntPolygon {
	
	private int vertexCount;
	
	private IntPoint[] vertices;
	
	private IntRect bounds;
	private int[] xs, ys;
	
	public IntPolygon() {
		super();
		vertexCount = 0;
		vertices = new IntPoint[4];
		
		bounds = null;
		
		xs = new int[4];
		ys = new int[4];
	}
	
	public IntPolygon(int[] xsIn, int[] ysIn, int numPoints) {
		this();
		for (int i = 0; i < numPoints; i++)
			addPoint(xsIn[i], ysIn[i]);
	}
	
	public IntPolygon(IntPoint[] v, int numVertices) {
		this();
		for (int i = 0; i < numVertices; i++)
			addPoint(v[i].xCoord, v[i].yCoord);
	}
	
	public IntPolygon(IntPolygon p) {
		this();
		for (int i = 0; i < p.vertexCount; i++)
			addPoint(p.xs[i], p.ys[i]);
	}
	
	public IntPolygon(IntRect r) {
		this();
		addVertex(r.getBottomLeft());
		addVertex(r.getBottomRight());
		addVertex(r.getTopRight());
		addVertex(r.getTopLeft());
	}
	
	public void addPoint(int x, int y) {
		addVertex(new IntPoint(x, y));
	}
	
	public void addVertex(IntPoint v) {
		
		if (vertexCount == xs.length) {
			int[] newXs = new int[vertexCount + 10];
			System.arraycopy(xs, 0, newXs, 0, vertexCount);
			xs = newXs;
			int[] newYs = new int[vertexCount + 10];
			System.arraycopy(ys, 0, newYs, 0, vertexCount);
			ys = newYs;
			
			IntPoint[] newVertices = new IntPoint[vertexCount + 10];
			for (int i = 0; i < vertexCount; i++)
				newVertices[i] = vertices[i];
			vertices = newVertices;
		}
		
		vertices[vertexCount] = v;
		
		xs[vertexCount] = v.xCoord;
		ys[vertexCount] = v.yCoord;
		
		vertexCount++;
		
		// update bounds
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		// A full scan on each add makes building n vertices quadratic; width and height are max
		// minus min.
		for (int i = 0; i < vertexCount; i++) {
			int x = xs[i];
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			
			int y = ys[i];
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		bounds = new IntRect(minX, minY, maxX - minX, maxY - minY);

		return;
	}

	/**
	 * Even-odd test along a ray from the point toward +x, after an inclusive bounds check.
	 */
	public boolean contains(IntPoint point) {
		
		if (!bounds.contains(point)) return false;
		 
		int[] x = xs, y = ys;
		int px = point.xCoord;
		int py = point.yCoord;
		int winding = 0;
		int lastLevel = 0;
		int j = 0;
		
		// The walk starts at a vertex off the point's horizontal line, so the edge leading into
		// any on-line vertex has been seen first. If every vertex lies on that line, the point is
		// reported inside.
		for (; j < vertexCount; j++) {
			if (y[j] != py) break;
		}
		if (j == vertexCount) return true;
		
		for (int i = 0; i < vertexCount; i++) {
			int k = (j + 1) % vertexCount;
			int deltaX = x[k] - x[j];
			int deltaY = y[k] - y[j];
			
			if (deltaY != 0) {
				int pX = px - x[j];
				int pY = py - y[j];
				int ccw;
				
				// ratioY includes 0 and 1, so a vertex on the ray is counted by both edges meeting
				// there. lastLevel remembers the incoming side, and when the outgoing edge leaves
				// to the other side one count is removed, so a true crossing counts once while a
				// touch keeps two.
				if (y[k] == py && x[k]>= px) lastLevel=y[j];
				if (y[j] == py && x[j] >= px) {
					ccw = lastLevel > py ? 1 : 0;
					if (ccw != (y[k] >py ? 1 : 0)) winding--;
				}
				
				// Fraction along the edge where it reaches py; the crossing lies right of the
				// point when that fraction of deltaX is at least pX.
				float ratioY = (float)pY / deltaY;
				if (ratioY >= 0 && ratioY <=1 && ratioY * deltaX >= pX) {
					winding++;
				}
			}
			j = k;
		}
		return winding % 2 != 0;
	}
	
	/**
	 * The arrays are kept and later adds overwrite the old entries.
	 */
	public void clear() {
		vertexCount = 0;
		bounds = new IntRect(0, 0, 0, 0);
	}
	
	public IntRect getBounds() {
		return new IntRect(bounds);
	}
	
	public IntPoint getCentroid() {
		if (vertexCount == 0) return new IntPoint(0, 0);
		return Geometry.centroidOf(vertices, vertexCount);
	}
	
	public int getVertexCount() {
		return vertexCount;
	}
	
	public IntPoint getVertex(int index) {
		try {
			return new IntPoint(vertices[index]);
		} catch (ArrayIndexOutOfBoundsException e) { }
		return null;
	}
	
	/**
	 * Returns the backing array itself, which can be longer than vertexCount; only the first
	 * getVertexCount entries are vertices.
	 */
	public int[] getXs() {
		return xs;
	}
	
	public int[] getYs() {
		return ys;
	}
	
	public IntPolygon offsetBy(IntPoint ip) {
		IntPoint[] returnVs = new IntPoint[vertexCount];
		for (int i = 0; i < returnVs.length; i++)
			returnVs[i] = vertices[i].add(ip);
		return new IntPolygon(returnVs, returnVs.length);
	}
}
