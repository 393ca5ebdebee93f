package matti.polyhedra;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Viewport;

/**
	Stores a set of angles used to rotate a system.
*/
public class Camera extends Viewport {

	public Transform screen = null;
	public Transform rotation = null;
	public Transform transform = null;
	public double viewDistance = 500.0;
	public double scaleFactor = 0.008;
	private boolean enabled = true;
	private Vector2 dragStart = null;
	private boolean dragging = false;
	private double yaw = 0.0;
	private double pitch = 0.0;

	public void setEnabled( boolean on ) {
		enabled = on;
	}

	/**
		Multiplication factor used for foreshortening and zooming.

		@return scale factor
	*/
	public double getScaleFactor() {
		return scaleFactor;
	}

	/**
		Returns the distance from the virtual camera to the screen.

		@returns the view distance
	*/
	public double getViewDistance() {
		return viewDistance;
	}

	public double getEnergy( Vector3 v ) {
		return scaleFactor*(viewDistance-transform.apply(v).z);
	}

	/**
		Updates the rotation while dragging.
	*/
	public void onRelease( Vector2 v ) {
		// Only this handler checks enabled, so drags still start and end while disabled.
		if(!dragging||!enabled) return;
		updateAngles( v );
		repaint();
	}

	public void onHover( Vector2 v ) {
		onLeave( v );
	}

	public void onClick( Vector2 v ) {
		onLeave( v );
	}

	/**
		Mouse pressed -- start dragging.
	*/
	public void onExit( Vector2 v ) {
		// Angles are zeroed so the new drag rotates from the current screen orientation.
		if( dragging ) return;
		dragStart = v;
		yaw = 0.0;
		pitch = 0.0;
		dragging = true;
		repaint();
	}

	/**
		Mouse dropped -- cease dragging.
	*/
	public void onLeave( Vector2 v ) {
		if(!dragging) return;
		dragging = false;
		rebuildTransform();
		repaint();
	}

	public IntPoint unprojectPolygon( Vector3 v ) {
		Vector3 v2 = transform(v);
		v2.z -= viewDistance;
		v2.z *= scaleFactor;
		return toScreenPoint( new Vector2( v2.x/v2.z, v2.y/v2.z ) );
	}

	/**
	 * Applies no camera transform and ignores fixedPosition.
	 */
	public IntPoint projectUnscaled( Vector3 v, boolean fixedPosition ) {
		Vector3 v2 = new Vector3(v);
		v2.z -= viewDistance;
		v2.z *= scaleFactor;
		return toScreenPoint( new Vector2( v2.x/v2.z, v2.y/v2.z ) );
	}

	/**
	 * Divides by the scaled (z - viewDistance), writes the screen point into p and returns the
	 * negated divisor as energy. A point whose z equals viewDistance divides by zero.
	 */
	public double projectInto( Vector3 v, IntPoint p ) {
		Vector3 v2 = transform(v);
		v2.z -= viewDistance;
		v2.z *= scaleFactor;
		p.set(toScreenPoint(new Vector2( v2.x/v2.z, v2.y/v2.z )));
		return -1.0 * v2.z;
	}

	/**
		Updates the drag angles from the current mouse position.

		@param v the current mouse position
	*/
	protected void updateAngles( Vector2 v ) {
		yaw = Math.PI*(v.x-dragStart.x)/(this.getXMax()-this.getXMin());
		pitch = Math.PI*(v.y-dragStart.y)/(this.getYMin()-this.getYMax());
		rebuildTransform();
	}

	/**
		Changes the stored rotation mapping to reflect the change.
		@param v the angle to add to the y axis
		@param h the angle to add to the x axis
	*/
	protected void updateRotation( double h, double v ) {
		// Rotates screen in place and copies it into transform; rotation is not touched.
		screen.rotate( "x", h);
		screen.rotate( "y", -v);
		transform.set(screen);
	}

	/**
	 * While dragging, screen stays as the base, so each call replaces the drag rotation rather
	 * than adding to it. When the drag ends, screen absorbs the result.
	 */
	private final void rebuildTransform() {
		rotation.reset();
		rotation.rotate( "x", pitch );
		rotation.rotate( "y", -yaw );
		transform = Transform.compose(rotation, screen);
		if(!dragging) {
			screen.set(transform);
		}
	}

	/**
		Sets a new view distance.

		@param d the new view distance
	*/
	public void setViewDistance( double d ) {
		viewDistance = d;
	}

	/**
	 * Zoom below 0.0001 is clamped. Zoom 1 gives scaleFactor 0.05, and zoom 0.0001 gives 500.
	 */
	public void setZoom( double zoom ) {
		if( zoom < .0001 ) zoom = .0001;
		scaleFactor = 0.05/zoom;
	}

	/**
		Converts a Vector3 from world space to camera space.

		@param v the world space point
		@return the Vector3 in camera space
	*/
	public Vector3 transform( Vector3 v ) {
		return transform.apply(v);
	}

	/**
		Creates a new Camera for the given applet.
	*/
	public Camera(MApplet applet) {
		super(applet);
		setForegroundColor( MColor.FOREGROUND );
		setXBoundsFixed(-10,10);
		screen = new Transform();
		rotation = new Transform();
		transform = new Transform();
		setViewDistance(500);
	}


}
