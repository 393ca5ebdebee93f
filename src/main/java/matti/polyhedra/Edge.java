/*
 * Draws a line between two Vertex objects and gives access to each end's world position, screen
 * point and energy. Every point or energy getter first calls updateEnergy on that vertex, so the
 * value matches the camera's current transform; the position getters return the vertex's own
 * Vector3 rather than a copy.
 */
package matti.polyhedra;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

public class Edge extends PaintableItem {

	private Vertex start;
	private Vertex end;
	private MColor colour = MColor.LINE;
	private boolean thick = false;
	
	public void paint(Painter g) {
		g.setColorTheme(colour);
		// Both ends are reprojected before drawing so the line follows the current camera.
		start.updateEnergy(); end.updateEnergy();
		// Thick edges are drawn with width 2, others with width 1.
		g.drawThickLine(start.getPoint(), end.getPoint(), (thick ? 2 : 1));
	}
	
	public Vector3 getStartPosition() {
		return start.position;
	}
	
	public IntPoint getStartPoint() {
		start.updateEnergy();
		return start.getPoint();
	}
	
	public double getStartEnergy() {
		start.updateEnergy();
		return start.getEnergy();
	}
	
	public Vector3 getEndPosition() {
		return end.position;
	}
	
	public IntPoint getEndPoint() {
		end.updateEnergy();
		return end.getPoint();
	}
	
	public double getEndEnergy() {
		end.updateEnergy();
		return end.getEnergy();
	}
	
	public boolean isThick() {
		return thick;
	}
	
	public void setThick(boolean thick) {
		this.thick = thick;
	}
	
	public void setColour(MColor colour) {
		this.colour = colour;
	}
	
	/**
	 * Face builds edges from its own vertex array, so neighbouring edges of one face share the
	 * same Vertex objects.
	 */
	Edge( Vertex s, Vertex e ) {
		start = s;
		end = e;
	}
	
}
