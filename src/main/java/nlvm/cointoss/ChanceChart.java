/*
 * Draws a bar chart of heads against tails, with eleven grid lines labelled 0.0 to 1.0. setBounds2
 * computes the layout fields that paintContent reads. Each bar is filled to its observed fraction
 * and outlined at its expected fraction, so the two can be compared. Index 0 is heads and index 1
 * is tails in both arrays.
 */
package nlvm.cointoss;

import java.awt.Font;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.graphic.TextLabel;
import matti.projection.MathUtils;

/**
  * Show a chance chart.
  */
public class ChanceChart extends MInteractiveComponent {

  private double[] expectedFractions = new double[2];
  private double[] observedFractions = new double[2];
  /**
   * Layout values stay zero until setBounds2 runs.
   */
  private int left, top, width2, height2, barWidth, barScale;
  private MFont labelFont = new MFont(Font.SANS_SERIF, Font.PLAIN, 11);
  private MColor textColor = MColor.LABEL;

  protected void paintContent(Painter g) {
    super.paintContent(g);
    if(!isInitialized()) return;
    // Reserve space for labels.
    int textHigh = g.getAscent() / 2;
    int coordZeroWide = g.stringWidth("0.0");
    // Origin, right of the axis labels.
    int ox = left + coordZeroWide;
    int lineWide = width2 - coordZeroWide;
    int oy = top + height2;

    g.setColorTheme(textColor);
    // Coordinates.
    int line = oy;
    double coord = 0;
    // Each step raises the line by the rounded value of 0.1 * height2; for example, height2 = 120
    // gives steps of 12, putting the 1.0 line at oy - 120.
    for(int s = 0; s < 11; s++) { // 11 labels
      g.drawLabel(MathUtils.formatNumber(coord, 1, true), 5,
        line + textHigh);
      g.drawLineXY(ox, line, ox + lineWide, line);
      coord += 0.1;
      line -= MathUtils.roundToInt(0.1 * height2);
    }
    // Draw the bars.
    ox += 10;
    g.setColorTheme(textColor);
    // Fill bar.
    g.setColorTheme(MColor.PRIMARY);
    // barScale equals height2, so a fraction of 1.0 reaches the top grid line; for example, 0.37 *
    // 120 = 44.4 truncates to 44 pixels.
    int h = (int)(barScale * observedFractions[0]);
    g.fillRectBox(new IntRect(ox, oy - h, barWidth, h));
    g.setColorTheme(MColor.SECONDARY);
    h = (int)(barScale * observedFractions[1]);
    g.fillRectBox(new IntRect(ox + barWidth, oy - h, barWidth, h));
    // Show bar boundary.
    g.setColorTheme(MColor.TEXT);
    // Outlines at the expected heights sit over the filled bars, so any gap between them shows the
    // chance error.
    for(int b = 0; b < expectedFractions.length; b++) {
      h = (int)(barScale * expectedFractions[b]);
      g.drawRectBox(new IntRect(ox + b * barWidth, oy - h, barWidth, h));
    }
  }

  /**
    * Accept a new bounding box, reserve space for labels.
    */
  public void setBounds2(int x, int y, int w, int h) {
    super.setBounds2(x, y, w, h);
    left = 5;
    top = 8;
    // For a width of 150, width2 = 140 and barWidth = 140 / 2 - 20 = 50.
    width2 = getWidth() - left * 2;
    height2 = h - 30;
    barWidth = width2 / 2 - 20;
    barScale = height2;
  }

  /**
    * Show a new chance distribution.
    */
  public void setObservedFractions(double f[]) {
    // The array is kept by reference, so later writes into it show up at the next paint.
    observedFractions = f;
  }

  /**
    * Set a new probability of heads.
    */
  public void setExpectedHeadProbability(double p) {
    // The two fractions always sum to 1.
    expectedFractions[0] = p;
    expectedFractions[1] = 1 - p;
  }

  /**
    * Add the axis labels.
    */
  protected void setupComponent() {
    // Set axis label texts.
    int textWide = 50;
    int textHigh = 15;
    int defaultX = 32;
    int y = getHeight() - textHigh - 2;
    MFont theFont = labelFont;
    MColor theColor = textColor;
    TextLabel ch = new TextLabel("Heads");
    ch.setBounds(defaultX, y, textWide, textHigh);
    ch.setFont(theFont);
    ch.setTextColor(theColor);
    addItem2(ch);
    defaultX += textWide;
    ch = new TextLabel("Tails");
    ch.setBounds(defaultX, y, textWide, textHigh);
    ch.setFont(theFont);
    ch.setTextColor(theColor);
    addItem2(ch);
  }

  /**
    * Construct a chance chart.
    */
  public ChanceChart(MComponent parent) {
    super(parent);
    setBorder(Border.SUNKEN);
    setForegroundColor(MColor.CHART_FOREGROUND);
    setFont(labelFont);
  }

}
