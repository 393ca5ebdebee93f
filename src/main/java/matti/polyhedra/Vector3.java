package matti.polyhedra;

/**
	A point or direction in 3D space. add, subtract, scale and normalize return new vectors.
*/
public class Vector3 {

	public double x, y, z;

	public Vector3 add( Vector3 v ) {
		return new Vector3( x+v.x, y+v.y, z+v.z );
	}

	public Vector3 subtract( Vector3 v ) {
		return new Vector3( x-v.x, y-v.y, z-v.z );
	}

	public Vector3 scale( double s ) {
		return new Vector3( x*s, y*s, z*s );
	}

	public double length() {
		return Math.sqrt( x*x+y*y+z*z );
	}

	/**
	 * The zero vector stays zero.
	 */
	public Vector3 normalize() {
		double l = length();
		return l == 0.0 ? new Vector3( this ) : scale( 1.0/l );
	}

	public double distanceTo( Vector3 v ) {
		return subtract( v ).length();
	}

	public Vector3( double x, double y, double z ) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3( Vector3 v ) {
		this( v.x, v.y, v.z );
	}

}
