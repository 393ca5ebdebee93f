/*
 * Draws the scale's beam as a flat bar, width-10 long and 5 tall, and keeps the sum of all its
 * rotations in tilt. tiltBy turns the beam about its anchor through rotate, and the override adds
 * each angle to tilt. getTilt therefore reflects every rotate call, not only those made through
 * tiltBy.
 */
package nlvm.coinproblem;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Figure;
import matti.shape.Model;

public class Beam extends Figure {

	int width;

	private double tilt = 0;

	public void paint(Painter p) {
		IntPoint v[] = new IntPoint[4];
		IntPoint v1[] = new IntPoint[2];

		p.setColorTheme(MColor.SHADE);
		IntPolygon r2 = getScene().projectPolygon(getShape());
		v1[0] = r2.getVertex(0);
		v[0] = r2.getVertex(2);
		v[1] = r2.getVertex(3);
		p.setColorTheme(MColor.OUTLINE);
		p.drawPolygonOutlineB(r2);
		// Eight copies, each shifted by (-1,+1), build the shaded depth; the last copy is then
		// filled as the front face.
		for (int i = 0; i < 8; ++i) {
			r2 = r2.offsetBy(new IntPoint(-1,1));
			p.drawPolygonOutlineB(r2);
			p.setColorTheme(MColor.SHADE);
			p.fillIntPolygon(r2);
		}
		p.setColorTheme(MColor.FACE);
		p.fillIntPolygon(r2);
		p.setColorTheme(MColor.OUTLINE);
		p.drawPolygonOutlineB(r2);
		// The line joins vertex 0 before and after the shift, and the quad from original vertices
		// 2 and 3 to shifted vertices 3 and 2 closes the far edge.
		v1[1] = r2.getVertex(0);
		p.drawLine(v1[0],v1[1]);
		v[2] = r2.getVertex(3);
		v[3] = r2.getVertex(2);
		r2 = new IntPolygon(v,4);
		p.setColorTheme(MColor.FACE);
		p.fillIntPolygon(r2);
		p.setColorTheme(MColor.OUTLINE);
		p.drawPolygonOutlineB(r2);
	}

	public double getTilt() {
		return tilt;
	}

	public void tiltBy(double deltaAngle) {
		rotate(getAnchor(), deltaAngle);
	}

	public void rotate(Vector2 anchor, double deltaAngle) {
		super.rotate(anchor, deltaAngle);
		tilt += deltaAngle;
	}

	protected void buildShape() {
		Vector2 v[] = new Vector2[4];
		v[0] = new Vector2(0,5);
		v[1] = new Vector2(0,0);
		v[2] = new Vector2(width - 10,0);
		v[3] = new Vector2(width - 10,5);
		shape = new Polygon(v);
	}

	public Beam(Model model, int width) {
		super(model);
		this.width = width;
		buildShape();
	}
}
