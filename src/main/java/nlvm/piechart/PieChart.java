/*
 * Draws a pie chart of up to eight labelled slices, with an optional colour key beside it. setData
 * copies labels and values into fixed eight-slot arrays and sums them. It then derives percentages
 * and slice angles from that sum, and paintContent reads those arrays only once data is loaded.
 * setupComponent must have run before painting, because it supplies the centre, the radius and the
 * eight slice colours. Pressing Enter while the chart has focus asks the owning applet to redraw
 * the chart.
 */
package nlvm.piechart;

import matti.geometry.Circle;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.Painter;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyListener;
import matti.shape.Model;

public class PieChart extends Model implements KeyListener {
	PieChartApplet applet;
	/**
	 * Gates painting; clear resets it, and only setData with at least one slice sets it.
	 */
	boolean dataLoaded = false;
	/**
	 * Only the first sliceCount entries of these parallel arrays are meaningful; clear leaves
	 * older entries in place.
	 */
	private String labels[] = new String[8];
	private double values[] = new double[8];
	private double percentages[] = new double[8];
	private double angles[] = new double[8];
	int sliceCount;
	/**
	 * Running sum of the loaded values; clear resets it so each setData sums from zero.
	 */
	double total;
	Vector2 center;
	double radius;
	/**
	 * One colour per slot, filled by setupComponent; slice k and its key entry both use colors[k].
	 */
	MColor colors[] = new MColor[8];

	/** KeyListener methods *************************/
	public void blinkCaret() {
	}

	/**
	 * Converts each percentage to radians: p/50·π is p/100 of a full turn, so 25 % gives π/2, and
	 * with a non-zero total the angles add up to 2π.
	 */
	private final void computeAngles() {
		int k = 0;
		double a;
		while (k < sliceCount) {
			a = (percentages[k] / 50) * Math.PI;
			angles[k] = a;
			k++;
		}// end while
	}// end computeAngles()

	/**
	 * Expresses each value as a share of total; values 1 and 3 give total 4, hence 25 and 75.
	 * total must already hold the full sum, so this runs after the summing loop in setData and
	 * before computeAngles.
	 */
	private final void computePercentages() {
		int k = 0;
		double p;
		while (k < sliceCount) {
			p = (values[k] / total) * 100;
			percentages[k] = p;
			k++;
		}// end while
	}// end computePercentages()

	public boolean canGainFocus() {
		return true;
	}

	/**
	 * Loads the first n labels and values; for n of zero or less the previous data stays as it was
	 * and only a repaint happens.
	 */
	public void setData(String s[], double v[], int n) {
		if (n > 0) {
			// Resets total to zero first; otherwise the previous data set's sum would be added to
			// the new one and skew every percentage.
			clear();
			dataLoaded = true;
			sliceCount = n;
			int k = 0;
			while (k < sliceCount) {
				labels[k] = s[k];
				values[k] = v[k];
				total += v[k];
				k++;
			}// end while
			// Percentages must come before angles, since the angles are derived from them.
			computePercentages();
			computeAngles();
		}// end if

		repaint();
	}// end setData()

	protected void paintContent(Painter painter) {
		if (dataLoaded) {
			drawSlices(painter);
		}// end if
	}// end paint()

	/**
	 * Lays the key out in two columns of rows 8 units apart, descending from y = -50. The left
	 * column holds the first half of the slices, rounded up, and the right column holds the rest.
	 * Each range of slice counts sets its own view bounds, wider when there are more rows. For an
	 * odd count the last row has no right entry, so seven slices give 0–3 on the left and 4–6 on
	 * the right.
	 */
	private final void drawLabels(Painter painter) {
		Rectangle2 rect;
		Vector2 p;
		double startY;
		int document = 0;
		if ((sliceCount == 8) || (sliceCount == 7)) {
			setXBoundsLinear(-60, 60, -80);
			startY = -50;
			document = 0;
			while (document < 4) {
				// 0:p1,4:p5; 1:p2,5:p6; 2:p3,6:p7; 3:p4,7:p8
				p = new Vector2(-46, startY);
				rect = new Rectangle2(p, new Vector2(-41, startY + 5));
				painter.setColorTheme(colors[document]);
				painter.fillRectWorld(rect);
				painter.setColorTheme(MColor.BLACK);
				painter.drawRectWorld(rect);
				painter.setFontSpec(new MFont(17));
				painter.drawTextAt(labels[document] + "", new Vector2(-38.5, startY));

				// With seven slices there is no index 7, so the last row has only its left entry.
				if (!((sliceCount == 7) && (document == 3))) {
					rect = new Rectangle2(new Vector2(4, startY), new Vector2(9, startY + 5));
					painter.setColorTheme(colors[document + 4]);
					painter.fillRectWorld(rect);
					painter.setColorTheme(MColor.BLACK);
					painter.drawRectWorld(rect);
					painter.setFontSpec(new MFont(17));
					painter.drawTextAt(labels[document + 4] + "", new Vector2(11.5, startY));
				}// end if
				document++;
				startY -= 8;
			}// end while
		} else if ((sliceCount == 6) || (sliceCount == 5)) {
			setXBoundsLinear(-57, 57, -75);
			startY = -50;
			document = 0;
			while (document < 3) {
				// 0:p1,3:p4; 1:p2,4:p5; 2:p3,5:p6
				p = new Vector2(-46, startY);
				rect = new Rectangle2(p, new Vector2(-41, startY + 5));
				painter.setColorTheme(colors[document]);
				painter.fillRectWorld(rect);
				painter.setColorTheme(MColor.BLACK);
				painter.drawRectWorld(rect);
				painter.setFontSpec(new MFont(17));
				painter.drawTextAt(labels[document] + "", new Vector2(-38.5, startY + 0.5));

				if (!((sliceCount == 5) && (document == 2))) {
					rect = new Rectangle2(new Vector2(4, startY), new Vector2(9, startY + 5));
					painter.setColorTheme(colors[document + 3]);
					painter.fillRectWorld(rect);
					painter.setColorTheme(MColor.BLACK);
					painter.drawRectWorld(rect);
					painter.setFontSpec(new MFont(17));
					painter.drawTextAt(labels[document + 3] + "", new Vector2(11.5, startY + 0.5));
				}// end if
				document++;
				startY -= 8;
			}// end while
		} else if ((sliceCount == 4) || (sliceCount == 3)) {
			setXBoundsLinear(-53, 53, -67);
			startY = -50;
			document = 0;
			while (document < 2) {
				// 0:p1,2:p3; 1:p2,3:p4
				p = new Vector2(-43, startY);
				rect = new Rectangle2(p, new Vector2(-38, startY + 5));
				painter.setColorTheme(colors[document]);
				painter.fillRectWorld(rect);
				painter.setColorTheme(MColor.BLACK);
				painter.drawRectWorld(rect);
				painter.setFontSpec(new MFont(17));
				painter.drawTextAt(labels[document] + "", new Vector2(-35.5, startY + .75));

				if (!((sliceCount == 3) && (document == 1))) {
					rect = new Rectangle2(new Vector2(4, startY), new Vector2(9, startY + 5));
					painter.setColorTheme(colors[document + 2]);
					painter.fillRectWorld(rect);
					painter.setColorTheme(MColor.BLACK);
					painter.drawRectWorld(rect);
					painter.setFontSpec(new MFont(17));
					painter.drawTextAt(labels[document + 2] + "", new Vector2(11.5, startY + .75));
				}// end if
				document++;
				startY -= 8;
			}// end while
		} else if (sliceCount == 2) {
			setXBoundsLinear(-51, 51, -60);
			startY = -50;
			p = new Vector2(-43, startY);
			rect = new Rectangle2(p, new Vector2(-38, startY + 5));
			painter.setColorTheme(colors[0]);
			painter.fillRectWorld(rect);
			painter.setColorTheme(MColor.BLACK);
			painter.drawRectWorld(rect);
			painter.setFontSpec(new MFont(18));
			painter.drawTextAt(labels[0] + "", new Vector2(-35.5, startY));

			rect = new Rectangle2(new Vector2(4, startY), new Vector2(9, startY + 5));
			painter.setColorTheme(colors[1]);
			painter.fillRectWorld(rect);
			painter.setColorTheme(MColor.BLACK);
			painter.drawRectWorld(rect);
			painter.setFontSpec(new MFont(18));
			painter.drawTextAt(labels[1] + "", new Vector2(11.5, startY));
		} else if (sliceCount == 1) {
			setXBoundsLinear(-51, 51, -60);
			startY = -50;
			p = new Vector2(-15, startY);
			rect = new Rectangle2(p, new Vector2(-10, startY + 5));
			painter.setColorTheme(colors[0]);
			painter.fillRectWorld(rect);
			painter.setColorTheme(MColor.BLACK);
			painter.drawRectWorld(rect);
			painter.setFontSpec(new MFont(18));
			painter.drawTextAt(labels[0] + "", new Vector2(-7.5, startY));
		}// end else
	}// end drawLabels()

	/**
	 * Sets the view bounds first, through drawLabels when the key box is checked and directly
	 * otherwise, so the circle is drawn within the bounds in force for this paint. Slices are laid
	 * end to end from angle 0, and each percentage label sits on its slice's bisector.
	 */
	private final void drawSlices(Painter painter) {
		if (applet.showKeyBox.isChecked()) {
			drawLabels(painter);
		} else {
			setXBoundsLinear(-47, 48, -52);
		}// end else
		Circle c = new Circle(center, radius);
		painter.setColorTheme(MColor.BLACK);
		double sliceStartAngle = 0;
		double totalAngle = 0;
		int k = 0;
		while (k < sliceCount) {
			painter.setColorTheme(colors[k]);
			painter.fillArcCircle(c, sliceStartAngle, angles[k]);
			totalAngle += angles[k];
			// totalAngle is now the slice's end angle, so subtracting half its width gives the mid
			// angle; slices of π/2 then π give mid angles π/4 and π.
			double avgAngle = totalAngle - (angles[k] / 2);
			double labelX;
			double labelY;
			// Slices above 5 % carry their label inside, at two thirds of the radius (about 24.7
			// with radius 37); thinner ones put it outside, at 9/8 of the radius (about 41.6),
			// where it has room.
			if (percentages[k] > 5) {
				labelX = 2 * radius * Math.cos(avgAngle) / 3;
				labelY = 2 * radius * Math.sin(avgAngle) / 3;
			} else {
				labelX = 9 * radius * Math.cos(avgAngle) / 8;
				labelY = 9 * radius * Math.sin(avgAngle) / 8;
			}// end else
			// Shifts the text anchor left and down so the text roughly centres on the computed
			// point.
			Vector2 labelPos = new Vector2(labelX - 6, labelY - 2);
			painter.setColorTheme(MColor.BLACK);
			painter.setFontSpec(new MFont(16));
			painter.drawTextAt("" + roundOneDecimal(percentages[k]) + " %", labelPos);
			sliceStartAngle += angles[k];
			k++;
		}// end while
	}// end drawSlices()

	public void submit() {
		applet.drawChart();
	}

	public void gainFocus() {
	}

	public void loseFocus() {
	}

	/**
	 * Enter triggers submit; every key event, handled or not, ends in a repaint.
	 */
	public void processKeyEvent(KeyEvent e) {
		switch (e.keyChar) {
		case '\n':
			submit();
			break;
		}// end switch()
		repaint();
	}

	/**
	 * Does not wipe the arrays; setting dataLoaded to false is what keeps the stale entries from
	 * being drawn.
	 */
	public void clear() {
		dataLoaded = false;
		total = 0;
		sliceCount = 0;
		repaint();
	}// end clear()

	/**
	 * Rounds to one decimal place by scaling by ten: 33.333 becomes 333.33, rounds to 333 and
	 * returns 33.3.
	 */
	public double roundOneDecimal(double d) {
		return (Math.round(d * 10)) / 10.0;
	}// end roundOneDecimal()

	/**
	 * Sets the geometry drawSlices uses, a circle at the origin with radius 37, plus one colour
	 * for each of the eight slots.
	 */
	public void setupComponent() {
		sliceCount = 0;
		total = 0;
		center = new Vector2(0, 0);
		radius = 37;

		colors[0] = new MColor(251, 111, 114);
		colors[1] = new MColor(85, 159, 234);
		colors[2] = new MColor(9, 230, 108);
		colors[3] = new MColor(255, 141, 57);

		colors[4] = new MColor(245, 254, 92);
		colors[5] = new MColor(176, 109, 237);
		colors[6] = new MColor(39, 235, 230);
		colors[7] = MColor.GRAY;
	}

	public PieChart(PieChartApplet applet) {
		super(applet);
		// Starts with the same bounds that drawSlices uses when no key is shown.
		setXBoundsLinear(-47, 48, -52);
		this.applet = applet;
	}// end constructor

}// end PieChart
