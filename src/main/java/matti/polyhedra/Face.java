/*
 * A polygon of vertices projected through a camera, closed by a ring of edges, whose screen
 * polygon and energy range are cached by update(). The constructor wraps each position in a Vertex
 * and links edge i to vertices i and i+1, with the last edge wrapping back to vertex 0, then calls
 * update. update has to run again after the camera moves so that pointSet, minEnergy and maxEnergy
 * match the view. lessThan uses those cached ranges to order faces for painting.
 */
package matti.polyhedra;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;
import matti.projection.Ordered;

public class Face extends PaintableItem implements Ordered {

	protected Camera camera;
	private Vertex[] vertices;
	private Edge[] edges;
	private int count;
	private IntPolygon pointSet = new IntPolygon();
	private double minEnergy;
	private double maxEnergy;
	private boolean hidden = false;
	private boolean drawEdges = true;
	private MColor faceColour = MColor.FILL;
	
	public boolean containsScreenPoint( Vector2 screenPoint ) {
		// The point goes through the camera's toScreenPoint and is tested against the polygon
		// cached by the last update, not against a fresh projection.
		return pointSet.contains( camera.toScreenPoint(screenPoint));
	}
	
	public boolean containsPoint( IntPoint p ) {
		return pointSet.contains( p );
	}
	
	/**
	 * The fill is drawn first, then the edges, then the vertex handles, so handles appear above
	 * lines and lines above the fill.
	 */
	public void paint(Painter g) {
		if(!hidden) {
			g.setColorTheme(faceColour);
			g.fillIntPolygon(pointSet);
		}
		if(drawEdges) {
			for(int i = 0; i < count; i++) {
				edges[i].paint(g);
			}
		}
		for(int i = 0; i < count; i++) {
			vertices[i].paint(g);
		}
	}
	
	public void setDrawEdges(boolean drawEdges) {
		this.drawEdges = drawEdges;
	}
	
	/**
	 * Built from copyPosition results, so Vectors.centroid gets new Vector3 objects rather than
	 * the vertices' own positions.
	 */
	public Vector3 getCentroid() {
		Vector3[] positions = new Vector3[count];
		for(int i = 0; i < count; i++) {
			positions[i] = vertices[i].copyPosition();
		}
		return Vectors.centroid(positions, count);
	}
	
	public double getCentroidEnergy() {
		return camera.getEnergy(getCentroid());
	}
	
	public Edge getEdge( int i ) { 
		return edges[i]; 
	}
	
	public MColor getFaceColour() { return faceColour; }
	public double getMaxEnergy() { return maxEnergy; }
	public double getMinEnergy() { return minEnergy; }
	
	public Vector3 getNormal() {
		// Fewer than three vertices cannot span a plane, so a zero vector is returned.
		if( count < 3 ) return new Vector3( 0.0, 0.0, 0.0 );
		// Cross product of (v2 - v1) and (v0 - v1), using only the first three vertices.
		return Vectors.cross( vertices[2].position.subtract(vertices[1].position), vertices[0].position.subtract(vertices[1].position));
	}
	
	public int getVertexCount() {
		return count;
	}
	
	public int getCount() { return count; }
	public Vertex getVertex( int i ) { return vertices[i]; }
	
	public Vector3[] getVertexPositions() {
		Vector3[] positions = new Vector3[count];
		for( int i = 0; i < count; i++ ) positions[i] = vertices[i].copyPosition();
		return positions;
	}
	
	public boolean isNearVertex( Vector3 v ) {
		for( int i = 0; i < count; i++ ) {
			// A position within 0.01 world units of any vertex counts as a match.
			if( vertices[i].position.distanceTo( v ) < 0.01 ) return true;
		}
		return false;
	}
	
	/**
	 * If the energy ranges do not overlap, the face with the larger energies is the lesser: this
	 * range [5,6] against another's [1,2] gives 5 > 2 and returns true. If they overlap, the
	 * centroid difference is sent through the camera transform and the result is true when its z
	 * is negative.
	 */
	public boolean lessThan( Ordered d ) {
		final Face tri = (Face)d;
		if(maxEnergy < tri.minEnergy) return false;
		if(minEnergy > tri.maxEnergy) return true;
		return camera.transform( getCentroid().subtract(tri.getCentroid()) ).z < 0.0;
	}
	
	public void setEdgeColour(MColor colour) {
		for(int i = 0; i < count; i++) {
			edges[i].setColour(colour);
		}
	}
	
	public void setFaceColour(MColor fc) { 
		faceColour = fc; 
	}
	
	/**
	 * Rebinds the face and its vertices to the given camera.
	 */
	void setCamera( Camera camera ) {
		this.camera = camera;
		for(int i = 0; i < count; i++) {
			vertices[i].camera = camera;
		}
		// Reprojects with the new camera so the cached polygon and energies belong to it.
		update();
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void update() {
		pointSet.clear();
		// maxEnergy starts at 0.0, so it stays 0.0 when every vertex energy is negative; with no
		// vertices the range stays at Double.MAX_VALUE to 0.0.
		minEnergy = Double.MAX_VALUE;
		maxEnergy = 0.0;
		for(int i = 0; i < count; i++) {
			// Each vertex reprojects first, so the energy and point read next are current.
			vertices[i].updateEnergy();
			maxEnergy = Math.max(maxEnergy, vertices[i].getEnergy());
			minEnergy = Math.min(minEnergy, vertices[i].getEnergy());
			pointSet.addVertex( vertices[i].getPoint() );
		}
	}
	
	public Face( Camera c, Vector3[] v ) {
		this( c, v, v.length );
	}
	
	/**
	 * Only the first count entries of v are used, so v may be longer than count.
	 */
	public Face( Camera c, Vector3[] v, int count ) {
		camera = c;
		this.count = count;
		vertices = new Vertex[this.count];
		edges = new Edge[this.count];
		for(int i = 0; i < this.count; i++) {
			// The Vertex keeps the passed Vector3 as its position, so later changes to that vector
			// move the face.
			vertices[i] = new Vertex(camera,v[i]);
		}
		for(int i = 0; i < this.count; i++) {
			// vertices.length equals count, so with four vertices the edges are 0-1, 1-2, 2-3 and
			// 3-0.
			edges[i] = new Edge(vertices[i], vertices[(i+1) % vertices.length]);
		}
		update();
	}

}
