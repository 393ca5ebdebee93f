/*
 * Holds up to twelve bar values and paints them as coloured bars over a grid of rows, with total
 * or percentage labels inside the bars when that mode is on. The view sets the bar count, axis
 * maximum and display type. A click, through onExit, turns a pointer position into a bar index and
 * a value. Slots at or past barCount are zeroed when the count changes. Percentage labels are
 * recomputed when a click changes a value in PERCENTAGES mode or when that mode is selected.
 */
package nlvm.barchart;

import matti.shape.Model;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.Painter;

public class BarChartData extends Model {
  public static final int MAX_BARS = 12;
  public static final int DEFAULT_AXIS_MAX = 20;
  static final int STANDARD = 0;
  static final int TOTALS = 1;
  static final int PERCENTAGES = 2;
  private int axisMax;
  private int barCount;
  /**
   * Percentage text per bar, filled by computePercentages. Only bars with a nonzero value read it.
   */
  private String[] percentLabels = new String[MAX_BARS];
  private int[] values = new int[MAX_BARS];
  private MFont font = new MFont(18);
  private MColor[] colors = new MColor[MAX_BARS];
  private int displayType = STANDARD; 

  public void paintContent(Painter painter) {
    int originX = 0;
    int totalWidth = width;
    int plotWidth = totalWidth - originX;

    // Fill the bars
    for (int bar = 0; bar < barCount; bar++) {
      painter.setColorTheme(colors[bar]);
      // Bars split the width by integer division: a width of 517 and 7 bars put bar 1 at x = 73.
      // The +1 on the width below covers pixels lost to rounding down.
      int barX = originX + bar*plotWidth/barCount;
      // A value scales by height/axisMax: with height 200, axisMax 5 and value 3, barY = 200 - 120
      // = 80.
      int barY = height - (values[bar]*height/axisMax);

      painter.fillRectBox(new IntRect(barX, barY, Math.round(plotWidth/barCount) + 1, height));
    }
    painter.setColorTheme(MColor.BLACK);

    // Draw the grid
    int lineX = originX;

    // Draws one horizontal line per inner row boundary. The top and bottom edges are left to the
    // border.
    for (int line = 1; line < axisMax; line++) {
      int lineY = line*height/axisMax;
      painter.drawLineXY(lineX, lineY, totalWidth, lineY);
    }

    for (int bar = 0; bar < barCount; bar++) {
      int x = originX + bar*plotWidth/barCount;
      painter.drawLineXY(x, 0, x, height);
    }

    // Draw totals or percentage labels
    painter.setFontSpec(font);
    int lineHeight = painter.getLineHeight();

    for (int bar = 0; bar < barCount; bar++) {
      String label;

      // Bars with value zero get no label in either mode, and STANDARD mode labels nothing.
      if (displayType == PERCENTAGES && values[bar] != 0) 
        label = percentLabels[bar];
      else if (displayType == TOTALS && values[bar] != 0) 
        label = ("" + values[bar]);
      else 
        continue;

      int padding = 3;
      int labelWidth = painter.stringWidth(label) + 4*padding;
      // Centres the label on its bar: bar 1 of 7 at width 517 has its centre at 517*3/14 = 110.
      int labelX = originX + plotWidth*(2*bar + 1)/(2*barCount) - labelWidth/2;
      // Puts the baseline half a row below the bar's top, then lineHeight/3 lower. With height
      // 200, axisMax 5 and value 3, that is 200 + 20 - 120 = 100.
      int labelY = height + height/(2*axisMax) - values[bar]*height/axisMax + lineHeight/3;

      painter.setColorTheme(MColor.WHITE);
      painter.fill3DRect(labelX, labelY - (lineHeight - padding), labelWidth, lineHeight + padding, true);

      painter.setColorTheme(MColor.BLACK);
      painter.drawTextAtPoint(label, new IntPoint(labelX + 2*padding, labelY));
    }
  }

  public int[] getValues() {
    return values;
  }

  public int getDisplayType() {
    return displayType;
  }

  public int getMaxValue() {
    int max = 0;

    for (int bar = 0; bar < barCount; bar++) 
      if (values[bar] > max) 
        max = values[bar];

    return max;
  }

  public void onExit(Vector2 vector) {
    IntPoint p = toScreenPoint(vector);
    // Maps the click to a bar and a row value: with height 200 and axisMax 5, y = 50 gives 5 -
    // 250/200 = 4.
    int bar = p.xCoord*barCount/width;
    int value = axisMax - p.yCoord*axisMax/height;

    // Clicking a bar at its current value clears it
    if (values[bar] == value) 
      values[bar] = 0;
    else 
      values[bar] = value;
    
    // Labels must match the new value before updateValue repaints.
    if (displayType == PERCENTAGES) 
      computePercentages();

    updateValue(bar, values[bar]);
  }

  /**
   * Zeroes all twelve slots, not only the first barCount, so bars shown later also start empty.
   */
  public void clearValues() {
    for (int bar = 0; bar < MAX_BARS; bar++) 
      values[bar] = 0;

    repaint();
  }

  /**
   * Stores the value without repainting or updating percentages. The loader repaints afterwards.
   */
  public void setValue(int bar, int value) {
    values[bar] = value;
  }

  public void setBarCount(int barCount) {
    this.barCount = barCount;

    // Dropped bars are zeroed, so raising the count again shows empty bars rather than old values.
    for (int bar = barCount; bar < MAX_BARS; bar++) 
      values[bar] = 0;
  }
  
  public void setDisplayType(int displayType) {
    this.displayType = displayType;

    switch (displayType) {
      case PERCENTAGES:
        computePercentages();
        break;
    }

    repaint();
  }

  public void setAxisMax(int axisMax) {
    this.axisMax = axisMax;
    
    // Clamps existing values to the new axis so no bar runs past the top.
    for (int bar = 0; bar < barCount; bar++) 
      if (values[bar] > axisMax) 
        values[bar] = axisMax;

    repaint();
  }

  protected void setupComponent() {
    colors[0] = MColor.RED;
    colors[1] = MColor.BLUE;
    colors[2] = MColor.GREEN;
    colors[3] = MColor.YELLOW;
    colors[4] = new MColor(255, 165, 0);
    colors[5] = new MColor(139, 89, 35);
    colors[6] = new MColor(145, 44, 238);
    colors[7] = new MColor(0, 207, 220);
    colors[8] = MColor.PINK;
    colors[9] = MColor.CYAN;
    colors[10] = MColor.MAGENTA;
    colors[11] = MColor.GRAY;

    setBorder(Border.SUNKEN);
    setYRange(0.0, 20.0);
    setXRangeSimple(0.0, 100.0);
  }

  private final void updateValue(int bar, int value) {
    values[bar] = value;
    repaint();
  }

  /**
   * Rounds each nonzero share to one decimal and tracks what is left of 100, so the labels sum to
   * 100. Values 1, 1, 1 give 33.3 and 33.3; the third share, 33.33, is within 0.1 of the remaining
   * 33.4, so it becomes 33.4.
   */
  private final void computePercentages() {
    int total = 0;

    for (int bar = 0; bar < barCount; bar++) {
      total += values[bar];
    }

    double remaining = 100.0;

    for (int bar = 0; bar < barCount; bar++) {
      if (values[bar] > 0) {
        double percentage = 100.0*values[bar]/total;

        // Make sure we don't add up to more than 100%
        double rounded;

        if (java.lang.Math.abs(remaining - percentage) < 0.1) {
          rounded = java.lang.Math.round(10.0*remaining)/10.0;
        }
        else {
          rounded = java.lang.Math.round(10.0*percentage)/10.0;
        }

        percentLabels[bar] = java.lang.Double.toString(rounded) + "%";

        remaining -= rounded;
      }
    }
  }

  /**
   * bars and maxValue become barCount and axisMax; the view passes its columns and rows.
   */
  public BarChartData(MComponent parent, int bars, int maxValue) {
    super(parent);
    barCount = bars;
    axisMax = maxValue;
  }
}
