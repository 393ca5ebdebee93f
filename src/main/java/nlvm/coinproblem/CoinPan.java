/*
 * Draws a pan as a short cylinder whose shape is an r by depth rectangle; the pan can carry a
 * CoinRack and an optional fill colour. keepAnchor records the pan's position, and getAnchor2
 * hands back copies of it. height is stored apart from the shape and is only returned.
 */
package nlvm.coinproblem;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Figure;
import matti.shape.Model;

public class CoinPan extends Figure {

	private CoinRack stack;

	private int height;

	private MColor fill;

	private Vector2 anchor;

	public void paint(Painter p) {
		IntRect r = getScene().toScreenBox(getBounds());
		MColor outline = MColor.OUTLINE;
		p.setColorTheme(outline);
		// The lower oval sits half a box height below the top one. When fill is set, the rectangle
		// between them covers the upper half of the lower oval so only its bottom rim shows, and
		// the top oval is drawn last, over both.
		IntRect r2 = new IntRect(r.x,r.y + r.height / 2,r.width,r.height);
		p.drawOvalBox(r2);
		// With no fill colour only outlines are drawn, so every rim line stays visible.
		if (fill != null) {
			p.setColorTheme(fill);
			p.fillOvalBox(r2);
		}
		r2 = new IntRect(r.x,r.y + r.height / 2,r.width,r.height / 2);
		if (fill != null) {
			p.setColorTheme(fill);
			p.fillRectBox(r2);
		}
		p.setColorTheme(outline);
		r2 = new IntRect(r.x,r.y,r.width,r.height);
		p.drawOvalBox(r2);
		if (fill != null) {
			p.setColorTheme(fill);
			p.fillOvalBox(r2);
		}
		p.setColorTheme(outline);
		// Side lines at both edges join the middle of the top oval to the middle of the lower one.
		p.drawLine(new IntPoint(r.x,r.y + r.height / 2),
				new IntPoint(r.x,r.y + r.height));
		p.drawLine(new IntPoint(r.x + r.width - 1,r.y + r.height / 2),
				new IntPoint(r.x + r.width - 1,r.y + r.height));
	}

	public CoinRack getStack() {
		return stack;
	}

	/**
	 * Returns a copy of where the pan lay when it was picked up, so callers may change it
	 * without moving the pan.
	 */
	public Vector2 getAnchor2() {
		return new Vector2(anchor);
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Keeps where the pan lies now as the anchor; the drag that follows leaves it there.
	 */
	public void keepAnchor() {
		anchor = getAnchor();
	}

	public void buildShape(int r, int depth) {
		Vector2 v[] = new Vector2[4];
		v[0] = new Vector2(r,0);
		v[1] = new Vector2(r,depth);
		v[2] = new Vector2(0,depth);
		v[3] = new Vector2(0,0);
		shape = new Polygon(v);
	}

	public void setStack(CoinRack s) {
		stack = s;
	}

	public void setFill(MColor c) {
		fill = c;
	}

	public CoinPan(Model model, int height, int r, int depth) {
		super(model);
		this.height = height;
		// No rack is attached until setStack is called.
		this.stack = null;
		buildShape(r,depth);
	}

}
