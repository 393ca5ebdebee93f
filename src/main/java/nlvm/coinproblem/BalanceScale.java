/*
 * Models a two-pan balance: a Beam on a pivot, two CoinLevel pans and two CoinRack stacks whose
 * total values decide the lean. advanceBalance is a step for repeated calls. Each call turns the
 * beam 0.05 toward its target through tilt, which also shifts the racks and pans 6 units in
 * opposite directions, and the call returns true once the target is reached. beginWeighing and
 * endWeighing set swingCount, moving and settled to choose that target. paint draws a marker at
 * the top whose shape depends on settled.
 */
package nlvm.coinproblem;

import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.shape.Model;

public class BalanceScale {

	private Model model;

	private Rectangle2 bounds;

	private double beamWidth;

	private double pivotHeight;

	// Beam and coins.
	private Beam beam;

	private CoinLevel leftPan;

	private CoinLevel rightPan;

	private CoinRack leftCoinStack;

	private CoinRack rightCoinStack;

	private int spacing;

	private int panWidth;

	private int panDepth;

	/**
	 * advanceBalance counts this up to 5 before turning the beam, so endWeighing's 3 gives two
	 * idle steps and beginWeighing's 5 gives none.
	 */
	private int swingCount;

	/**
	 * While true, unequal totals are ignored and advanceBalance levels the beam; reaching level
	 * then marks the scale settled.
	 */
	private boolean moving;

	private boolean settled;

	/**
	 * Makes a level, balanced beam swing both ways: endWeighing tips it to +0.05, a step brings it
	 * back to 0, this flag then tips it to -0.05, and one more step returns it to level.
	 */
	private boolean wasCentered;

	private final int pivotOffset = 12;

	private final int hangerOffset = 31;

	public boolean tryMove(CoinPan p, Vector2 pos) {
		boolean b = false;
		int outWeight = 0;
		// Points left of the scale's centre go to the left rack; all others, the centre included,
		// go to the right rack.
		if (pos.x < bounds.getCenter().x) {
			b = leftCoinStack.placeCoin(p, false);
		} else {
			b = rightCoinStack.placeCoin(p, false);
		}
		return b;
	}

	public boolean advanceBalance() {
		boolean result = false;
		// During the first steps only the counter moves, which delays the swing.
		if (swingCount < 5) {
			++swingCount;
		} else if (leftCoinStack.getTotalValue()
				!= rightCoinStack.getTotalValue() && !moving) {
			if (leftCoinStack.getTotalValue() > rightCoinStack.getTotalValue()) {
				// A heavier left side tips with tilt(true) until the beam's tilt reaches 0.15,
				// about three 0.05 steps from level; true is returned once it is there.
				if (beam.getTilt() < 0.15) {
					tilt(true);
				} else {
					result = true;
				}
			} else if (leftCoinStack.getTotalValue()
					< rightCoinStack.getTotalValue()) {
				if (beam.getTilt() > -0.15) {
					tilt(false);
				} else {
					result = true;
				}
			}
		} else {
			// Equal totals, or a weighing in progress, bring the beam back to within 0.001 of
			// level, one 0.05 step at a time.
			double existingTilt = beam.getTilt();
			if (existingTilt > 0.001) {
				tilt(false);
			} else if (existingTilt < -0.001) {
				tilt(true);
			} else if (wasCentered) {
				tilt(false);
				wasCentered = false;
			} else {
				result = true;
			}
		}
		// settled becomes true only when the target is reached while moving; endWeighing clears it
		// again.
		if (result && moving) {
			settled = true;
		}
		model.repaint();
		return result;
	}

	public boolean contains(Vector2 pos) {
		return bounds.containsPoint(pos);
	}

	public void paint(Painter p) {
		p.setColorTheme(MColor.FILL);
		// A settled scale shows a 40 by 19 block at the top; otherwise it shows a downward
		// triangle 20 wide with its tip 20 below the top edge. Each is drawn eight times, shifted
		// by (-1,-1) each pass, to give depth.
		if (settled) {
			Vector2 v[] = new Vector2[4];
			v[0] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 - 20,
					bounds.getMinY() + 20);
			v[1] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 + 20,
					bounds.getMinY() + 20);
			v[2] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 + 20,
					bounds.getMinY() + 1);
			v[3] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 - 20,
					bounds.getMinY() + 1);
			Polygon triangle = new Polygon(v, 4);
			for (int i = 0; i < 8; ++i) {
				p.setColorTheme(MColor.OUTLINE);
				p.drawPolygon(triangle);
				triangle = triangle.translated(new Vector2( -1, -1));
				p.setColorTheme(MColor.OUTLINE);
				p.drawPolygon(triangle);
				p.setColorTheme(MColor.FILL);
				p.fillPolygon(triangle);
			}
		} else {
			Vector2 v[] = new Vector2[3];
			v[0] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 - 10,
					bounds.getMinY());
			v[1] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2 + 10,
					bounds.getMinY());
			v[2] = new Vector2(bounds.getMinX() + (bounds.getMaxX()
					- bounds.getMinX()) / 2,
					bounds.getMinY() + 20);
			Polygon triangle = new Polygon(v, 3);
			for (int i = 0; i < 8; ++i) {
				p.setColorTheme(MColor.OUTLINE);
				p.drawPolygon(triangle);
				triangle = triangle.translated(new Vector2( -1, -1));
				p.setColorTheme(MColor.OUTLINE);
				p.drawPolygon(triangle);
				p.setColorTheme(MColor.FILL);
				p.fillPolygon(triangle);
			}
		}
		if (beam != null) {
			beam.paint(p);
		}
			if (leftPan != null) {
				leftPan.paint(p);
			}
			if (leftPan != null) {
				rightPan.paint(p);
			}
	}

	private final void layoutPans() {
		// The left pan's screen width is used for both pans, which are centred half that width in
		// from each edge, 36 below the top.
		IntRect r2 = model.toScreenBox(leftPan.getBounds());
		leftPan.move(new Vector2(bounds.getMinX() + r2.width / 2,bounds.getMinY() + 36));
		rightPan.move(new Vector2(bounds.getMaxX() - r2.width / 2,
				bounds.getMinY() + 36));
		// Both racks are replaced with new CoinRack objects built from pivotOffset, hangerOffset
		// and the pan size; the left box uses panDepth*8 for its far edge and the right box uses
		// panDepth*10.
		Rectangle2 box = new Rectangle2(bounds.getMinX() - pivotOffset,
				bounds.getMinX() + panWidth + 4,
				bounds.getMinY() + hangerOffset, bounds.getMaxY()
				+ panDepth * 8);
		leftCoinStack = new CoinRack(model, box, 8, panWidth, panDepth);
		leftCoinStack.setCompact(false);
		box = new Rectangle2(bounds.getMaxX() - panWidth - pivotOffset,
				bounds.getMaxX() + 4,
				bounds.getMinY() + hangerOffset, bounds.getMaxY()
				+ panDepth * 10);
		rightCoinStack = new CoinRack(model, box, 8, panWidth, panDepth);
		rightCoinStack.setCompact(false);
	}

	public boolean isFinished() {
		return settled;
	}

	public void settle() {
		boolean tiltDone = false;
		// Steps of 0.05 go straight to the beam, so, unlike tilt, they do not shift the racks or
		// pans; layoutPans then places those again from bounds. The loop ends only once tilt lies
		// strictly within 0.001 of zero.
		while (!tiltDone) {
			double existingTilt = beam.getTilt();
			if (existingTilt <= -0.001) {
				beam.tiltBy(0.05);
			} else {
				if (existingTilt >= 0.001) {
					beam.tiltBy( -0.05);
				} else {
					tiltDone = true;
				}
			}
		}
		settled = true;
		layoutPans();
	}

	public void beginWeighing() {
		// Skips the idle counter so that the next advanceBalance call starts levelling at once.
		swingCount = 5;
		moving = true;
	}

	public void endWeighing() {
		swingCount = 3;
		moving = false;
		settled = false;
		double existingTilt = beam.getTilt();
		// A balanced, level beam gets one tilt here so that the following steps visibly swing it
		// before it settles.
		if (leftCoinStack.getTotalValue() == rightCoinStack.getTotalValue()
				&& existingTilt < 0.001 && existingTilt > -0.001) {
			tilt(true);
			wasCentered = true;
		}
		model.repaint();
	}

	public BalanceScale(Model model, Rectangle2 bounds, int spacing,
			int panWidth, int panDepth) {
		this.model = model;
		this.panWidth = panWidth;
		this.panDepth = panDepth;
		// A copy of bounds is kept; beamWidth and pivotHeight come from its width and height.
		this.bounds = new Rectangle2(bounds);
		this.beamWidth = this.bounds.getMaxX() - this.bounds.getMinX();
		pivotHeight = this.bounds.getMaxY() - this.bounds.getMinY();
		this.spacing = spacing;
		// The beam is centred horizontally and placed 20 below the top, where the marker drawn by
		// paint ends.
		this.beam = new Beam(this.model, (int) beamWidth);
		beam.move(new Vector2(this.bounds.getMinX() + this.beamWidth / 2,
				this.bounds.getMinY() + 20));
		leftPan = new CoinLevel(this.model);
		rightPan = new CoinLevel(this.model);
		layoutPans();
		moving = false;
		// A new scale starts settled, so paint first shows the block marker.
		settled = true;
		wasCentered = false;
	}

	/**
	 * The racks and pans move 6 units vertically in opposite directions; the zero x means no
	 * sideways shift. A right tilt lowers the left side and raises the right.
	 */
	public void tilt(boolean right) {
		final Vector2 scale = new Vector2(0, 6);
		double deltaAngle = 0.05;
		// right means +0.05, the direction advanceBalance uses when the left total is heavier.
		if (!right) {
			deltaAngle =  -deltaAngle;
		}
		beam.tiltBy(deltaAngle);
		// Shift the coin stacks and pans in opposite directions.
		if (right) {
			leftCoinStack.shift( (int) (scale).x, (int)  ( -(scale).y));
			rightCoinStack.shift( (int) (scale).x, (int) ( (scale).y));
		} else {
			leftCoinStack.shift( (int) (scale).x, (int) ( (scale).y));
			rightCoinStack.shift( (int) (scale).x, (int) ( -(scale).y));
		}
		Vector2 panAnchor = leftPan.getAnchor();
		if (right) {
			panAnchor.minusInPlace(scale);
		} else {
			panAnchor.addInPlace(scale);
		}
		leftPan.move(panAnchor);
		panAnchor = rightPan.getAnchor();
		if (right) {
			panAnchor.addInPlace(scale);
		} else {
			panAnchor.minusInPlace(scale);
		}
		rightPan.move(panAnchor);
	}

}
