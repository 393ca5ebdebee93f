package matti.polyhedra;

/**
	Static helpers for Vector3.
*/
public class Vectors {

	/**
	 * The mean of the first n points.
	 */
	public static Vector3 centroid( Vector3[] v, int n ) {
		double x = 0.0, y = 0.0, z = 0.0;
		for( int i = 0; i < n; i++ ) {
			x += v[i].x;
			y += v[i].y;
			z += v[i].z;
		}
		return new Vector3( x/n, y/n, z/n );
	}

	public static Vector3 cross( Vector3 a, Vector3 b ) {
		return new Vector3( a.y*b.z-a.z*b.y, a.z*b.x-a.x*b.z, a.x*b.y-a.y*b.x );
	}

	public static double dot( Vector3 a, Vector3 b ) {
		return a.x*b.x+a.y*b.y+a.z*b.z;
	}

}
