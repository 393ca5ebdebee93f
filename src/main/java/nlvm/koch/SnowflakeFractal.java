package nlvm.koch;

import java.util.Enumeration;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.graphic.Segment;
import matti.projection.ObjectList;

/* Koch snowflake: every edge of a triangle is repeatedly replaced by four
 * edges with a bump in the middle third.
 */
public class SnowflakeFractal extends Fractal {
	// All current edges of the shape
	private ObjectList segments = new ObjectList();
	/**
	 * After buildShape this is the whole triangle. After each split it is reused for the bump
	 * triangle. It stays null from reset until the next buildShape, so nothing is filled.
	 */
	private Polygon polygon = null; // Filled on the next paint
	private ObjectList pending = new ObjectList(); // Queue where the segments wait to be cut
	
	/**
	 * Set by the step, painted once in paintContent, then cleared there.
	 */
	Segment[] newEdges = null; // Result of cutting
	Segment currentEdge = null;

	/* (non-Javadoc)
	 * @see Fractal.reset
	 */
	public void reset() {
		this.segments.removeAllElements();
		this.pending.removeAllElements();
		this.polygon = null;
		this.setDrawBackground(true);
		this.repaint();
	}

	@Override
	public void paintContent(Painter graphics) {
		super.paintContent(graphics);
		if (this.polygon != null) {
			graphics.setColorTheme(this.lineColor);
			graphics.fillPolygon(this.polygon);
		}
		if (this.currentEdge != null) {
			MColor color = this.lineColor;
			this.currentEdge.setStrokeColor(color);
			this.currentEdge.paint(graphics);
			this.currentEdge = null;
		}
		if (this.newEdges != null) {
			for (int i = 0; i < this.newEdges.length; i++) {
				this.newEdges[i].setStrokeColor(this.fillColor);
				this.newEdges[i].paint(graphics);
			}
			this.newEdges = null;
		}
	}
	
	/*
	 * Splits an edge into four edges, with a bump in the middle third.
	 */
	public Segment[] subdivide(Segment s) {
		Segment[] r = new Segment[4];
		final double phi = -Math.PI / 2.0;
		// The square root is about 0.2205, so a 16-unit edge gets a bump about 3.53 high.
		final double base = 0.048611111111111105; // Squared height of the bump relative to the edge length
		
		double l1 = s.getLength();
		double h = l1 * Math.pow(base, 1 / 2.0);
		// The bump is perpendicular to the edge and rises from its midpoint p4.
		Vector2 bump = s.getVector().rotated(phi).normalized().scaled(h);
		Vector2 p4, p5;
		
		p4 = s.pointAtDistance(l1 / 2.0);
		p5 = p4.plus(bump); // The newly generated corner
		
		r[0] = new Segment(s.getStart(), s.pointAtDistance(l1 / 3.0));
		r[1] = new Segment(s.pointAtDistance(l1 / 3.0), p5);
		r[2] = new Segment(p5, s.pointAtDistance(2.0 * l1 / 3.0));
		r[3] = new Segment(s.pointAtDistance(2.0 * l1 / 3.0), s.getEnd());
		return r;
	}

	/* Replaces the pending edge at the current step index by its four
	 * sub-edges; the bump triangle becomes the polygon to fill.
	 */
	private final void splitCurrentEdge() {
		// pending holds this level's edges in order, and stepIndex indexes it. The split edge
		// leaves segments and its four parts are appended at the end.
		this.currentEdge = (Segment)this.pending.elementAt(super.stepIndex);
		this.segments.remove(this.currentEdge);
		this.newEdges = this.subdivide(this.currentEdge);
		if (this.polygon != null) {
			this.polygon.clear();
			// The starts of edges 1 to 3 are the one-third point, the apex and the two-thirds
			// point: the bump triangle.
			for (int i = 1; i < 4; i++)
				this.polygon.addVertex(this.newEdges[i].getStart());
		}
		for (int i = 0; i < this.newEdges.length; i++)
			this.segments.add(this.newEdges[i]);
	}
	
	/* (non-Javadoc)
	 * @see Fractal.getDelay
	 */
	@Override
	protected int getDelay() { // Milliseconds
		int delay;
		switch (super.level) {
		case 1:
		case 2:
			delay = 300; break;
		case 3:
			delay = 100; break;
		case 4:
			delay = 25; break;
		default:
			delay = 1; break;
		}
		return delay;
	}
	
	/* (non-Javadoc)
	 * @see Fractal.buildShape
	 */
	@Override
	protected void buildShape() {
		this.segments.removeAllElements();
		this.pending.removeAllElements();
		// Passing the three edges through newEdges lets the first paint draw them along with the
		// filled triangle.
		this.newEdges = new Segment[3];
		Vector2 v1, v2, v3;
		v1 = new Vector2(8.0, -5.0);
		v2 = new Vector2(-8.0, -5.0);
		v3 = new Vector2(0.0, 8.0);
		this.newEdges[0] = new Segment(v1, v2);
		this.newEdges[1] = new Segment(v2, v3);
		this.newEdges[2] = new Segment(v3, v1);
		this.polygon = new Polygon();
		this.polygon.addVertex(v1);
		this.polygon.addVertex(v2);
		this.polygon.addVertex(v3);
		for (int i = 0; i < 3; i++) {
			this.segments.add(this.newEdges[i]);
			this.pending.add(this.newEdges[i]);
		}
		// Background drawing stays off until reset turns it back on.
		this.setDrawBackground(false);
		this.repaint();
	}
	
	/* Iterate over a level: split one edge per call and repeat until the
	 * edges get too short.
	 * (non-Javadoc)
	 * @see Fractal.step
	 */
	protected void step() {
		Enumeration<?> i;
		if (super.stepIndex < this.pending.size()) {
			// Replace the edge with four new ones, set the new one to be drawn;
			// the polygon to be colored is also modified
			this.splitCurrentEdge();
			this.repaint();
			super.stepIndex++;
		} else {
			Segment seg = (Segment)this.segments.firstElement();
			double len = seg.getLength();
			if (len < 2.0 * getScale()) { // All done!
				super.running = false;
				super.app.resetButtons();
			} else { // Next
				// The next level splits every current edge: 3, 12, 48, ... edges.
				this.pending.removeAllElements();
				for (i = this.segments.elements(); i.hasMoreElements(); )
					this.pending.add(i.nextElement());
				super.stepIndex = 0;
				super.level++;
				this.scheduleStep();
			}
		}
	}
	
	public SnowflakeFractal(MApplet applet) {
		super(applet);
	}
	
	public SnowflakeFractal(KochApplet app) {
		super(app);
	}
}
