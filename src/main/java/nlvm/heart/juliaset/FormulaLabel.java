/*
 * Draws the iteration formula as text, either z squared plus c or the subscripted form with the
 * current constant filled in. showBasicFormula picks the form. setConstantText formats the
 * constant and switches to the second form, and resetToDefault switches back. Subscripts and
 * superscripts come from a smaller font shifted by half its line height and then shifted back, so
 * later text stays on the baseline.
 */
package nlvm.heart.juliaset;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.projection.MathUtils;

public class FormulaLabel extends MComponent {

  private boolean showBasicFormula;
  private String realText;
  private String imagText;

  protected void paintContent(Painter painter) {
    if (showBasicFormula) {
      paintQuadraticFormula(painter);
    }
    else {
      paintConstantFormula(painter);
    }
  }

  private final void paintConstantFormula(Painter g) {
    MFont mainFont = new MFont (22);
    MFont smallFont = new MFont (16);
    g.setColorTheme (MColor.INK_COLOR);
    IntPoint center = new IntPoint(5,25);
    g.setFontSpec(mainFont);
    String term = "f";
    g.drawTextAtPoint(term, center);
    center.xCoord += g.stringWidth(term);
    g.setFontSpec(smallFont);
    // Half the small font's line height sets the drop for the subscript k, which is undone before
    // the main text continues.
    int halfMetric = MathUtils.roundHalf (g.getLineHeight());
    center.yCoord += halfMetric;
    term = "k";
    g.drawTextAtPoint(term, center);
    center.xCoord += g.stringWidth(term);
    center.yCoord -= halfMetric;
    g.setFontSpec(mainFont);
    term = "(z) = z";
    g.drawTextAtPoint(term, center);
    center.xCoord += g.stringWidth(term);
    // Raising by halfMetric from the baseline places the exponent, and the following increase
    // returns to the baseline.
    center.yCoord -= halfMetric;
    g.setFontSpec(smallFont);
    term = "2";
    g.drawTextAtPoint(term, center);
    center.xCoord += g.stringWidth(term);
    center.yCoord += halfMetric;
    g.setFontSpec(mainFont);
    // realText and imagText are always set here, because only setConstantText clears
    // showBasicFormula, and it assigns both first.
    term = new StringBuffer().append("+[(").append(realText).append(") + (")
        .append(imagText).append(")i]").toString();
    g.drawTextAtPoint(term, center);
  }

  private final void paintQuadraticFormula(Painter g) {
    int textSize1 = 28; int support = 18;
    g.setColorTheme (MColor.INK_COLOR);
    IntPoint center = new IntPoint(35,25);
    g.setFontSpec(new MFont(textSize1));
    String term = "f(z) = z";
    g.drawTextAtPoint(term, center);
    int advance = g.stringWidth(term);
    g.setFontSpec(new MFont(support));
    int halfMetric = MathUtils.roundHalf (g.getLineHeight());
    center.xCoord += advance;
    center.yCoord -= halfMetric;
    term = "2";
    g.drawTextAtPoint(term, center);
    center.xCoord += g.stringWidth(term);
    center.yCoord += halfMetric;
    g.setFontSpec(new MFont(textSize1));
    term = " + c";
    g.drawTextAtPoint(term, center);
  }

  void resetToDefault() {
    showBasicFormula = true;
    repaint();
  }

  void setConstantText(double real, double imag) {
    // Magnitudes under 0.01 show as "0", so -0.004 prints 0 and 0.7 is formatted to two decimals.
    if (Math.abs (real) < 0.01) {
      realText = "0";
    }
    else {
      realText = MathUtils.formatDecimals (real, 2);
    }
    if (Math.abs(imag) < 0.01) {
      imagText = "0";
    }
    else {
      imagText = MathUtils.formatDecimals(imag, 2);
    }
    showBasicFormula = false;
    repaint();
  }

  public FormulaLabel(MApplet applet) {
    super(applet);

    showBasicFormula = true;
    setBorder(Border.NONE);
    setForegroundColor(MColor.LABEL_COLOR);
  }

}
