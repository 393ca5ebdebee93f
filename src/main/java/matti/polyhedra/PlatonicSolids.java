/*
 * Static factories that build the face arrays of the five Platonic solids, each face created with
 * the given camera and so projected at once. Every face gets its own Vertex objects, so a corner
 * shared by adjacent faces appears as separate vertices. The class is abstract with a protected
 * constructor, and all of its shown methods are static.
 */
package matti.polyhedra;

import matti.geometry.Vector2;
import matti.gui.PaintableItem;

public abstract class PlatonicSolids extends PaintableItem {

	/**
	 * Six squares of a cube centred on the origin with half-edge d, so the edge length is 2d.
	 * Faces 0 and 1 lie at z = -d and z = +d, faces 2 and 3 at y = -d and y = +d, and faces 4 and
	 * 5 at x = +d and x = -d.
	 */
	public static Face[] cube( double d, Camera camera ) {
		final Face[] faces = new Face[6];
		faces[0] = new Face( camera, new Vector3[] { new Vector3( -d, -d, -d ), new Vector3( d, -d, -d ), new Vector3( d, d, -d ), new Vector3( -d, d, -d ) } );
		faces[1] = new Face( camera, new Vector3[] { new Vector3( -d, -d, d ), new Vector3( d, -d, d ), new Vector3( d, d, d ), new Vector3( -d, d, d ) } );
		faces[2] = new Face( camera, new Vector3[] { new Vector3( -d, -d, -d ), new Vector3( d, -d, -d ), new Vector3( d, -d, d ), new Vector3( -d, -d, d ) } );
		faces[3] = new Face( camera, new Vector3[] { new Vector3( -d, d, -d ), new Vector3( d, d, -d ), new Vector3( d, d, d ), new Vector3( -d, d, d ) } );
		faces[4] = new Face( camera, new Vector3[] { new Vector3( d, -d, -d ), new Vector3( d, d, -d ), new Vector3( d, d, d ), new Vector3( d, -d, d ) } );
		faces[5] = new Face( camera, new Vector3[] { new Vector3( -d, -d, -d ), new Vector3( -d, d, -d ), new Vector3( -d, d, d ), new Vector3( -d, -d, d ) } );
		return faces;
	}

	public static Face[] dodecahedron( Camera camera ) {
		final Face[] faces = new Face[12];
		int j;
		// phi is the golden ratio (1 + √5) / 2 ≈ 1.618. The angle is 72°.
		final double phi = .5*(1.0+Math.pow(5.0, 0.5));
		final double angle = Math.PI*2/5;
		final Vector3[] top = new Vector3[5];
		for(int i = 0; i < 5; i++){
			// The top pentagon has radius 2 at height 1 + phi ≈ 2.618, so its corners lie about
			// 3.295 from the origin. The ring at radius 2phi and height phi - 1 gives √(10.472 +
			// 0.382) ≈ 3.295 too, so all corners lie on one sphere.
			top[i] = new Vector3(2.0*Math.cos(angle*(i)),2.0*Math.sin(angle*(i)),1.0+phi);
		}
		faces[0] = new Face( camera, top);
		final Vector3[] bottom = new Vector3[5];
		for(int i = 0; i < 5; i++){
			// The bottom pentagon is the top one reflected through the origin.
			bottom[i] = new Vector3(-2.0*Math.cos(angle*(i)),-2.0*Math.sin(angle*(i)),-1.0-phi);
		}
		faces[1] = new Face( camera, bottom);
		for(j = 0; j < 5; j++){
			final Vector3[] v = new Vector3[5];
			v[0] = new Vector3(2.0*phi*Math.cos(angle*j),2.0*phi*Math.sin(angle*j),phi-1.0);
			v[1] = new Vector3(2.0*Math.cos(angle*j),2.0*Math.sin(angle*j),1.0+phi);
			v[2] = new Vector3(2.0*Math.cos(angle*(j+1)),2.0*Math.sin(angle*(j+1)),1.0+phi);
			v[3] = new Vector3(2.0*phi*Math.cos(angle*(j+1)),2.0*phi*Math.sin(angle*(j+1)),phi-1.0);
			// Negating a point at angle 72(j+3) puts it at 72j + 396 = 72j + 36 degrees, halfway
			// between corners j and j+1, on the lower ring at height 1 - phi.
			v[4] = new Vector3(-2.0*phi*Math.cos(angle*(j+3)),-2.0*phi*Math.sin(angle*(j+3)),1.0-phi);
			faces[j+2] = new Face( camera, v );
		}
		for(j = 0; j < 5; j++) {
			final Vector3[] v = new Vector3[5];
			// These five pentagons are the previous five reflected through the origin, which fills
			// faces 7 to 11.
			v[0] = new Vector3(-2.0*phi*Math.cos(angle*(j)),-2.0*phi*Math.sin(angle*(j)),1.0-phi);
			v[1] = new Vector3(-2.0*Math.cos(angle*(j)),-2.0*Math.sin(angle*(j)),-1.0-phi);
			v[2] = new Vector3(-2.0*Math.cos(angle*(j+1)),-2.0*Math.sin(angle*(j+1)),-1.0-phi);
			v[3] = new Vector3(-2.0*phi*Math.cos(angle*(j+1)),-2.0*phi*Math.sin(angle*(j+1)),1.0-phi);
			v[4] = new Vector3(2.0*phi*Math.cos(angle*(j+3)),2.0*phi*Math.sin(angle*(j+3)),phi-1.0);
			faces[j+7] = new Face( camera, v );
		}
		return faces;
	}

	public static Face[] icosahedron( double size, Camera camera ) {
		final double angle = Math.PI*2/5;
		// With obdr5 = size / √5, a ring point (2cos, 2sin, 1) scaled by obdr5 has length √5 ·
		// obdr5 = size, and so do the poles at ±√5 · obdr5, so all twelve corners lie at distance
		// size from the origin.
		final double obdr5 = size*Math.pow(5.0,-0.5);
		final Face[] faces = new Face[20];
		int i;
		for(i = 0; i < 5; i++) {
			final Vector3[] v = new Vector3[3];
			v[0] = new Vector3(2.0*Math.cos(angle*(i)),2.0*Math.sin(angle*(i)),1.0).scale(obdr5);
			v[1] = new Vector3(0.0, 0.0, Math.pow(5.0, 0.5)*obdr5);
			v[2] = new Vector3(2.0*Math.cos(angle*(i+1)),2.0*Math.sin(angle*(i+1)),1.0).scale(obdr5);
			// Faces 0 to 4 form the upper cap: two neighbouring upper-ring points with the top
			// pole between them.
			faces[i] = new Face( camera, v );
		}
		for(i = 0; i < 5; i++) {
			final Vector3[] v = new Vector3[3];
			v[0] = new Vector3(2.0*Math.cos(angle*(i)),2.0*Math.sin(angle*(i)),1.0).scale(obdr5);
			// The negated point at angle 72(i+3) sits on the lower ring at 72i + 36 degrees,
			// between upper-ring points i and i+1.
			v[1] = new Vector3(-2.0*Math.cos(angle*(i+3)),-2.0*Math.sin(angle*(i+3)),-1.0).scale(obdr5);
			v[2] = new Vector3(2.0*Math.cos(angle*(i+1)),2.0*Math.sin(angle*(i+1)),1.0).scale(obdr5);
			faces[i+5] = new Face( camera, v );
		}
		for(i = 0; i < 5; i++) {
			final Vector3[] v = new Vector3[3];
			v[0] = new Vector3(-2.0*Math.cos(angle*(i)),-2.0*Math.sin(angle*(i)),-1.0).scale(obdr5);
			// Lower-ring points lie at 72i + 180 and 72i + 252 degrees, and the upper point at
			// 72(i+3) = 72i + 216 falls between them.
			v[1] = new Vector3(2.0*Math.cos(angle*(i+3)),2.0*Math.sin(angle*(i+3)),1.0).scale(obdr5);
			v[2] = new Vector3(-2.0*Math.cos(angle*(i+1)),-2.0*Math.sin(angle*(i+1)),-1.0).scale(obdr5);
			faces[i+10] = new Face( camera, v );
		}
		for(i = 0; i < 5; i++) {
			final Vector3[] v = new Vector3[3];
			v[0] = new Vector3(-2.0*Math.cos(angle*(i)),-2.0*Math.sin(angle*(i)),-1.0).scale(obdr5);
			// Faces 15 to 19 form the lower cap around the bottom pole.
			v[1] = new Vector3(0.0,0.0,-Math.pow(5.0,0.5)*obdr5);
			v[2] = new Vector3(-2.0*Math.cos(angle*(i+1)),-2.0*Math.sin(angle*(i+1)),-1.0).scale(obdr5);
			faces[i+15] = new Face( camera, v );
		}
		return faces;
	}

	public static Face[] octahedron( double d, Camera camera ) {
		final Face[] faces = new Face[8];
		// Each of the eight faces joins one point on each axis at ±d, one face per sign
		// combination of x, y and z.
		faces[0] = new Face( camera, new Vector3[] { new Vector3( -d, 0.0, 0.0 ), new Vector3( 0.0, -d, 0.0 ), new Vector3( 0.0, 0.0, -d ) } );
		faces[1] = new Face( camera, new Vector3[] { new Vector3( d, 0.0, 0.0 ), new Vector3( 0.0, -d, 0.0 ), new Vector3( 0.0, 0.0, -d ) } );
		faces[2] = new Face( camera, new Vector3[] { new Vector3( d, 0.0, 0.0 ), new Vector3( 0.0, d, 0.0 ), new Vector3( 0.0, 0.0, -d ) } );
		faces[3] = new Face( camera, new Vector3[] { new Vector3( -d, 0.0, 0.0 ), new Vector3( 0.0, d, 0.0 ), new Vector3( 0.0, 0.0, -d ) } );
		faces[4] = new Face( camera, new Vector3[] { new Vector3( -d, 0.0, 0.0 ), new Vector3( 0.0, -d, 0.0 ), new Vector3( 0.0, 0.0, d ) } );
		faces[5] = new Face( camera, new Vector3[] { new Vector3( d, 0.0, 0.0 ), new Vector3( 0.0, -d, 0.0 ), new Vector3( 0.0, 0.0, d ) } );
		faces[6] = new Face( camera, new Vector3[] { new Vector3( -d, 0.0, 0.0 ), new Vector3( 0.0, d, 0.0 ), new Vector3( 0.0, 0.0, d ) } );
		faces[7] = new Face( camera, new Vector3[] { new Vector3( d, 0.0, 0.0 ), new Vector3( 0.0, d, 0.0 ), new Vector3( 0.0, 0.0, d ) } );
		return faces;
	}

	public static Face[] tetrahedron( double maxRadius, Camera camera ) {
		final Face[] faces = new Face[4];
		final Vector2 v1 = new Vector2( 0.0, maxRadius );
		final Vector2 v2 = v1.rotated( 2*Math.PI/3 );
		final Vector2 v3 = v1.rotated( 4*Math.PI/3 );
		// When v2 and v3 are v1 turned by 120° and 240°, side = r√3. With r = maxRadius = 1: side
		// ≈ 1.732, ht = √(3 - 1) ≈ 1.414 (apex height above the base), centR = 3 / 2.828 ≈ 1.061
		// and bottom ≈ -0.354. A base corner then lies √(1 + 0.125) ≈ 1.061 from the origin, the
		// same as the apex.
		final double side = v1.distanceTo( v2 );
		final double ht = Math.sqrt((side*side)-(maxRadius*maxRadius));
		final double centR = (ht*ht+maxRadius*maxRadius)/(2*ht);
		final double bottom = centR - ht;
		faces[0] = new Face( camera, new Vector3[] { new Vector3( v2.x, v2.y, bottom ), new Vector3( v3.x, v3.y, bottom ), new Vector3( v1.x, v1.y, bottom ) } );
		faces[1] = new Face( camera, new Vector3[] { new Vector3( v1.x, v1.y, bottom ), new Vector3( v2.x, v2.y, bottom ), new Vector3( 0.0, 0.0, centR ) } );
		faces[2] = new Face( camera, new Vector3[] { new Vector3( v1.x, v1.y, bottom ), new Vector3( v3.x, v3.y, bottom ), new Vector3( 0.0, 0.0, centR ) } );
		faces[3] = new Face( camera, new Vector3[] { new Vector3( v2.x, v2.y, bottom ), new Vector3( v3.x, v3.y, bottom ), new Vector3( 0.0, 0.0, centR ) } );
		return faces;
	}

	protected PlatonicSolids() {
	}
}
