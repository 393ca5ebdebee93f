/*
 * A point drawn as a filled circle handle. updateEnergy makes the camera project position into the
 * circle's centre and stores the returned value as energy, so getPoint and getEnergy hold old
 * values until it is called after the camera moves.
 */
package matti.polyhedra;

import matti.geometry.IntCircle;
import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

public class Vertex extends PaintableItem {

	private IntCircle state = new IntCircle(new IntPoint(0,0), 0);
	private MColor colour = MColor.LINE;
	private double energy;
	Vector3 position;
	Camera camera;
	
	public void paint(Painter g) {
		g.setColorTheme(colour);
		g.fillCircleHandle(state);
	}
	
	public IntPoint getPoint() {
		return state.center;
	}
	
	public Vector3 copyPosition() {
		return new Vector3(position);
	}
	
	public double getEnergy() {
		return energy;
	}
	
	void updateEnergy() {
		// projectInto writes into state.center in place, so a point returned earlier by getPoint
		// changes with each update.
		energy = camera.projectInto(position, state.center);
	}
	
	public void setColour(MColor colour) {
		this.colour = colour;
	}
	
	public void setIndex(int index) {
		// The index is stored as the handle's radius.
		state.radius = index;
	}
	
	Vertex( Camera camera, Vector3 position ) {
		this.position = position;
		this.camera = camera;
	}

}
