/*
 * Draws one of four comparison signs (less, greater and their or-equal forms) as straight strokes.
 * The constructor fixes the kind to one of four string constants, and draw dispatches on it to a
 * private routine. Each routine places its strokes from left, the baseline and the width, which is
 * twice the width of 'x' in the element's font. It also uses the extent, which here is the cache's
 * box size for that font rather than the inherited extent fields.
 */
package matti.formula.element;

import matti.pathwalk.DrawContext;
import matti.geometry.IntPoint;
import matti.gui.MColor;

public class ComparisonArrow extends DiagramElement
{
  /**
   * Draws a horizontal stroke from lb to p, then a stroke from p back to a point above lb. With
   * width 20 the stroke starts 4 right of left and is 12 long.
   */
  private void drawGreater(DrawContext g)
  {
    g.setFontIndex(fontIndex);
    g.setAnchor(MColor.CENTER);

    int diffx = (int)Math.round(0.2 * getWidth());
    int diffy = (int)Math.round(0.2 * getExtent().xCoord);

    IntPoint lb = new IntPoint(left + diffx, baseline);
    IntPoint p  = lb.addXY((int)Math.round(0.6 * getWidth()), 0);
    IntPoint la = lb.addXY(0, - diffy - (int)Math.round(0.3 * getExtent().yCoord));

    g.drawLine(lb, p);
    g.drawLine(p, la);
  }

  private void drawGreaterOrEqual(DrawContext g)
  {
    g.setFontIndex(fontIndex);
    g.setAnchor(MColor.CENTER);

    int diffx = (int)Math.round(0.2 * getWidth());
    int diffy = (int)Math.round(0.2 * getExtent().xCoord);

    IntPoint lb = new IntPoint(left + diffx, baseline);
    IntPoint p  = lb.addXY((int)Math.round(0.6 * getWidth()), 0);
    IntPoint la = lb.addXY(0, - diffy - (int)Math.round(0.3 * getExtent().yCoord));

    g.drawLine(lb, p);
    g.drawLine(p, la);

    // Moves both ends of the horizontal stroke 4 pixels down, since the baseline is measured from
    // the top, so the redraw adds the lower bar.
    lb.yCoord += 4;
    p.yCoord += 4;

    g.drawLine(lb, p);
  }

  public void draw(DrawContext g)
  {
    // Any kind other than the three tested falls through to the plain less sign, matching the
    // constructor's default.
    if (kind.equals("less_or_equal"))
      drawLessOrEqual(g);
    else if (kind.equals("greater_or_equal"))
      drawGreaterOrEqual(g);
    else if (kind.equals("greater"))
      drawGreater(g);
    else
      drawLess(g);
  }

  /**
   * Mirrors drawGreater: the raised point sits above the right end p, and both strokes start at
   * the left point ra.
   */
  private final void drawLess(DrawContext g)
  {
    g.setFontIndex(fontIndex);
    g.setAnchor(MColor.CENTER);

    int diffx = (int)Math.round(0.2 * getWidth());
    int diffy = (int)Math.round(0.2 * getExtent().xCoord);

    IntPoint ra = new IntPoint(left + diffx, baseline);
    IntPoint p  = ra.addXY((int)Math.round(0.6 * getWidth()), 0);
    IntPoint rb = p.addXY(0, - diffy - (int)Math.round(0.3 * getExtent().yCoord));

    g.drawLine(ra, p);
    g.drawLine(ra, rb);
  }

  private final void drawLessOrEqual(DrawContext g)
  {
    g.setFontIndex(fontIndex);
    g.setAnchor(MColor.CENTER);

    int diffx = (int)Math.round(0.2 * getWidth());
    int diffy = (int)Math.round(0.2 * getExtent().xCoord);

    IntPoint ra = new IntPoint(left + diffx, baseline);
    IntPoint p  = ra.addXY((int)Math.round(0.6 * getWidth()), 0);
    IntPoint rb = p.addXY(0, - diffy - (int)Math.round(0.3 * getExtent().yCoord));

    g.drawLine(ra, p);
    g.drawLine(ra, rb);

    ra.yCoord += 3;
    p.yCoord += 3;

    g.drawLine(ra, p);
  }

  public int getWidth()
  {
    return 2 * getCharWidth('x', fontIndex);
  }

  private String kind = LESS;
  static final String LESS_OR_EQUAL = "less_or_equal",
                      LESS          = "less",
                      GREATER_OR_EQUAL = "greater_or_equal",
                      GREATER       = "greater";

  /**
   * Unknown strings become LESS, so kind always holds one of the four constants; a null argument
   * throws from equals.
   */
  public ComparisonArrow(String kind)
  {
    if (kind.equals(LESS_OR_EQUAL))
      this.kind = LESS_OR_EQUAL;
    else if (kind.equals(GREATER_OR_EQUAL))
      this.kind = GREATER_OR_EQUAL;
    else if (kind.equals(GREATER))
      this.kind = GREATER;
    else
      this.kind = LESS;
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof ComparisonArrow)
      return kind.equals(((ComparisonArrow)obj).getKind());
    return false;
  }

  public IntPoint getExtent()
  {
    return getParenSize(fontIndex);
  }

  public String getKind()
  {
    return kind;
  }
}
