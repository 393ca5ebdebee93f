/*
 * Holds size values for one font, computed once from its FontMetrics, and classifies characters by
 * whether they rise above or hang below the x-height. getOffset combines the two: a glyph gets the
 * full xHeight upward only if it has an ascender, and the full boxHeight downward only if it has a
 * descender. Otherwise it gets half of each.
 */
package matti.formula.font;

import java.awt.FontMetrics;

import matti.geometry.IntPoint;

class GlyphMetrics
{
  private int descent;
  private int leading;
  private int maxAdvance;
  private int halfXHeight;
  private int xHeight;

  private int halfBoxHeight;
  private int boxHeight;

  private int[] charWidths;
  private FontMetrics fontMetrics;

  boolean hasAscender(char c)
  {
    // Digits, capitals and the four brackets count as rising; among the rest only the listed
    // lowercase letters do.
    if (Character.isDigit(c))
      return true;
    else if (Character.isUpperCase(c))
      return true;
    else if (isBracket(c))
      return true;

    switch (c)
      {
      case 'b':
      case 'd':
      case 'f':
      case 'i':
      case 'j':
      case 'k':
      case 'l':
      case 'h':
      case 't':
        return true;

      default:
        break;
      }

    return false;
  }

  boolean hasDescender(char c)
  {
    // Digits never descend and of the capitals only 'Q' does, while brackets always do.
    if (Character.isDigit(c))
      return false;
    else if (Character.isUpperCase(c))
      return c == 'Q';
    else if (isBracket(c))
      return true;

    switch (c)
      {
      case 'g':
      case 'j':
      case 'p':
      case 'q':
      case 'y':
        return true;

      default:
        break;
      }

    return false;
  }

  int getDescent()
  {
    return descent;
  }

  int getLeading()
  {
    return leading;
  }

  IntPoint getBoxSize()
  {
    return new IntPoint(xHeight, boxHeight);
  }

  int getMaxAdvance()
  {
    return maxAdvance;
  }

  IntPoint getHalfSize()
  {
    return new IntPoint(halfXHeight, halfBoxHeight);
  }

  int getCharWidth(char c)
  {
    return c < charWidths.length ? charWidths[c] : fontMetrics.charWidth(c);
  }

  IntPoint getOffset(char c)
  {
    int dx = hasAscender(c) ? xHeight : halfXHeight;
    int dy = hasDescender(c) ? boxHeight : halfBoxHeight;

    return new IntPoint(dx, dy);
  }

  private final boolean isOpenBracket(char c)
  {
    return c == '(' || c == '{';
  }

  private final boolean isCloseBracket(char c)
  {
    return c == ')' || c == '}';
  }

  private final boolean isBracket(char c)
  {
    return isOpenBracket(c) || isCloseBracket(c);
  }

  public GlyphMetrics(FontMetrics fm)
  {
    int max = fm.getMaxAscent();

    descent = fm.getMaxDescent();

    // With max ascent 20 and max descent 5, xHeight is 13 and boxHeight 11, with halves 7 and 6
    // after rounding; so 'g' gets the offset (7, 11).
    xHeight = (max - descent) - 2;
    boxHeight = 2 * descent + 1;

    halfXHeight   = (int)Math.round(0.5 * xHeight);
    halfBoxHeight = (int)Math.round(0.5 * boxHeight);

    // getWidths covers only the first 256 chars, so getCharWidth asks the
    // FontMetrics directly for higher ones.
    charWidths = fm.getWidths();
    fontMetrics = fm;

    maxAdvance = fm.getMaxAdvance();
    leading = fm.getLeading();
  }
}
