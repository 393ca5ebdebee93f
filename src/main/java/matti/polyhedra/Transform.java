package matti.polyhedra;

/**
	A 3x3 rotation matrix. A new Transform is the identity.
*/
public class Transform {

	private double[][] m = new double[3][3];

	/**
	 * Back to the identity.
	 */
	public void reset() {
		for( int i = 0; i < 3; i++ )
			for( int j = 0; j < 3; j++ )
				m[i][j] = ( i == j ) ? 1.0 : 0.0;
	}

	/**
	 * Rotates by angle radians about the axis "x", "y" or "z", after what this transform already
	 * does.
	 */
	public void rotate( String axis, double angle ) {
		double c = Math.cos( angle ), s = Math.sin( angle );
		Transform r = new Transform();
		int a = axis.equals( "x" ) ? 1 : 0;
		int b = axis.equals( "z" ) ? 1 : 2;
		r.m[a][a] = c; r.m[a][b] = -s;
		r.m[b][a] = s; r.m[b][b] = c;
		set( compose( r, this ) );
	}

	public void set( Transform t ) {
		for( int i = 0; i < 3; i++ )
			for( int j = 0; j < 3; j++ )
				m[i][j] = t.m[i][j];
	}

	/**
	 * The transform that applies b first and then a.
	 */
	public static Transform compose( Transform a, Transform b ) {
		Transform t = new Transform();
		for( int i = 0; i < 3; i++ )
			for( int j = 0; j < 3; j++ )
				t.m[i][j] = a.m[i][0]*b.m[0][j]+a.m[i][1]*b.m[1][j]+a.m[i][2]*b.m[2][j];
		return t;
	}

	public Vector3 apply( Vector3 v ) {
		return new Vector3( m[0][0]*v.x+m[0][1]*v.y+m[0][2]*v.z,
		                    m[1][0]*v.x+m[1][1]*v.y+m[1][2]*v.z,
		                    m[2][0]*v.x+m[2][1]*v.y+m[2][2]*v.z );
	}

	public Transform() {
		reset();
	}

}
