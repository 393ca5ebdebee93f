/*
 * Shows summary statistics for the plotted points: the count, and when showCorrelation is set, r
 * and the fitted line, plus the axis names once there are two or more points. The numeric fields
 * are written from outside the class and only read at paint time. With no points, only the
 * instruction text is shown; setPointCount toggles it.
 */
package nlvm.scatterplot;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;
import matti.text.TextArea;

class RegressionPanel extends MComponent {

  private int pointCount;
  boolean showCorrelation = false;
  double correlation;
  double slope;
  double intercept;
  String xText;
  String yText;

  private TextArea instructionLabel;

  public void paintContent(Painter painter) {
    super.paintContent(painter);
    if (pointCount == 0) {
      return;
    }
    int x = 20;
    int y = 20;
    int y_r = 45;
    int yUp = 70;
    int xl = 20;
 
    painter.setColorTheme(MColor.TEXT);
    int lineHeight = painter.getLineHeight();
    painter.drawLabel("n = " + pointCount, x, y);
      // Values within 0.005 of ±1 are snapped. The snap writes back to the field, so it stays
      // until the field is next set.
      if (Math.abs(correlation - 1.0) < 0.005) {
        correlation = 1.0;
      } else if (Math.abs(correlation + 1.0) < 0.005) {
        correlation = -1.0;
      }
      if (showCorrelation) {
        painter.drawLabel("r = " + MathUtils.formatTwoDecimals(correlation), x, y_r);
        // A NaN slope is shown as a horizontal line and an infinite slope as a vertical one, with
        // intercept holding the constant in both cases.
        if (Double.isNaN(slope)) {
          painter.drawLabel("y = " + MathUtils.formatTwoDecimals(intercept), x, yUp);
        } else if (Double.isInfinite(slope)) {
          painter.drawLabel("x = " + MathUtils.formatTwoDecimals(intercept), x, yUp);
        } else {
          drawEquation(painter);
        }
      }
      if (pointCount > 1) {
        y = 95;
        painter.drawLabel("x = " + xText, xl, y);
        // Draws a 13-unit stroke from 3 units left of the label start, about half a line height
        // plus 2 above its baseline.
        painter.drawLineXY(xl - 3, y - MathUtils.roundHalf(lineHeight) - 2,  xl + 10,
                           y - MathUtils.roundHalf(lineHeight) - 2);
        y = 120;
        painter.drawLabel("y = " + yText, xl, y);
        painter.drawLineXY(xl - 3, y - MathUtils.roundHalf(lineHeight) - 2,  xl + 10,
                           y - MathUtils.roundHalf(lineHeight) - 2);
      }
  }

  private final void drawEquation(Painter painter) {
    int y = 70;
    int x = 20;

    // Decimals follow the rounded power of ten: slope 250 gives power 2 and 0 decimals, 3.5 gives
    // power 1 and 1 decimal, 0.004 gives power −2 and 4 decimals. A zero slope uses 2 decimals.
    int slopePower = slope == 0 ? 0 : MathUtils.roundToInt(Math.log(Math.abs(slope)) / Math.log(10.0));
    int decimals;
    if (slopePower > 0) {
      decimals = 2 - slopePower;
      decimals = Math.max(decimals, 0);
    } else {
      decimals = 2 - slopePower;
    }
    String s = MathUtils.formatDecimals(slope, decimals);
    int b = intercept == 0 ? 0 : MathUtils.roundToInt(Math.log(Math.abs(intercept)) / Math.log(10.0));
    if (b > 0) {
      decimals = 2 - b;
      decimals = Math.max(decimals, 0);
    } else {
      decimals = 2 - b;
    }
    String interceptText = MathUtils.formatDecimals(intercept, decimals);
    String equation;
    // A negative intercept's text already carries its minus sign, giving for example "y = 1.5x
    // -2.00".
    if (intercept < 0) {
      equation = "y = " + s + "x " + interceptText;
    } else {
      equation = "y = " + s + "x + " + interceptText;
    }
    painter.drawLabel(equation, x, y);
  }

  public void setPointCount(int count) {
    pointCount = count;
    instructionLabel.setVisible(pointCount == 0);
  }

  /**
   * The instruction text fills the panel inside a 5-unit margin, sized from the panel's current
   * width and height.
   */
  protected void setupComponent() {
    int leftBorder = 5;
    int w = width - 2 * leftBorder;
    int h = height - 2 * leftBorder;
    instructionLabel = new TextArea(this, "Set the scale, and click to enter data.");
    instructionLabel.setBounds2(leftBorder, leftBorder, w, h);
    instructionLabel.setFont(new MFont("Serif", 1, 16));
    instructionLabel.setBorder(Border.NONE);
    instructionLabel.setForegroundColor(getForegroundColor());
    instructionLabel.setAutoResize(false);
  }

  RegressionPanel(ScatterPlotApplet applet) {
    super(applet);
    setBorder(Border.SUNKEN);
    setForegroundColor(MColor.PANEL_TEXT);
    setFont(new MFont(18));
  }
}
