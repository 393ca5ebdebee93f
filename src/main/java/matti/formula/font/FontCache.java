package matti.formula.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Vector;

import matti.geometry.IntPoint;

/**
 * A cache for Font objects.
 * <br>
 * This class holds the fonts of several sizes together with
 * glyph parameters taken from their FontMetrics. Used for
 * formatting formulas.
 */
public class FontCache
{
  /**
   * The four Vectors are parallel: index i holds the bold, italic and plain font and the plain
   * metrics of one size. Index 0 is the largest.
   */
  private static final int    DEFAULT_SIZE = 25;
  private static final String DEFAULT_FAMILY = "Serif";

  private String family;
  private int    count;

  private Vector plainFonts;
  private Vector boldFonts;
  private Vector italicFonts;
  private Vector metrics;

  private final GlyphMetrics getMetrics(int i)
  {
    // Metrics come from the plain font and serve every style.
    return (GlyphMetrics)metrics.elementAt(clampIndex(i));
  }

  /**
   * Returns the number of different fonts in this cache.
   *
   * @return the number of fonts in this cache
   */
  public int getCount()
  {
    return count;
  }

  /**
   * Returns a Font object from this cache.
   * <br>
   * This method returns the font with the given index or the last
   * (smallest) font in the cache if the index exceeds the number
   * of fonts used. A negative index is treated as its absolute value.
   *
   * @param i the index of the requested font
   * @param format the font style
   *
   * @return the font specified by <code>i</code>
   *
   * @see #getPlainFont
   */
  public Font getFont(int i, int format)
  {
    // Any other style, including BOLD | ITALIC, falls back to plain.
    switch (format)
      {
      case Font.ITALIC:
        return (Font)italicFonts.elementAt(clampIndex(i));

      case Font.BOLD:
        return (Font)boldFonts.elementAt(clampIndex(i));

      case Font.PLAIN:
      default:
        break;
      }

    return (Font)plainFonts.elementAt(clampIndex(i));
  }

  /**
   * Returns a plain Font object from this cache.
   * <br>
   * This method returns the font with the given index or the last
   * (smallest) font in the cache if the index exceeds the number
   * of fonts used.
   *
   * @param i the index of the requested font
   *
   * @return the font specified by <code>i</code>
   *
   * @see #getFont
   */
  public Font getPlainFont(int i)
  {
    return getFont(i, Font.PLAIN);
  }

  /**
   * Gets the vertical extent of a specific character.
   * <br>
   * The result depends on whether the character has an ascender
   * or a descender in the font specified by the font index
   * <code>i</code>.
   *
   * @param c the glyph whose extent is requested
   * @param i the index of the requested font
   *
   * @return the extent of the glyph output
   *
   * @see #getParenSize
   */
  public IntPoint getGlyphOffset(char c, int i)
  {
    return getMetrics(i).getOffset(c);
  }

  public IntPoint getParenSize(int i)
  {
    return getMetrics(i).getBoxSize();
  }

  /**
   * Gets the descent of a specific font.
   * <br>
   * This method queries the metrics of the font
   * specified by the font index <code>i</code>
   * to know this font's descent.
   *
   * @param i the index of the requested font
   *
   * @return the <code>i</code>-th font's descent
   */
  public int getDescent(int i)
  {
    return getMetrics(i).getDescent();
  }

  public int getLeading(int i)
  {
    return getMetrics(i).getLeading();
  }

  /**
   * Gets the width in pixels of a character.
   * <br>
   * This method queries the metrics of the font
   * specified by the font index <code>i</code>
   * as to the width of the character <code>c</code>
   * at that font.
   *
   * @param c the character whose with shall be returned
   * @param i the index of the requested font
   *
   * @return the width of glyph <code>c</code> in the font specified by
   * font index <code>i</code>
   */
  public int getCharWidth(char c, int i)
  {
    return getMetrics(i).getCharWidth(c);
  }

  public int getMaxAdvance(int i)
  {
    return getMetrics(i).getMaxAdvance();
  }

  public IntPoint getHalfSize(int i)
  {
    return getMetrics(i).getHalfSize();
  }

  boolean hasAscender(char c, int i)
  {
    return getMetrics(i).hasAscender(c);
  }

  boolean hasDescender(char c, int i)
  {
    return getMetrics(i).hasDescender(c);
  }

  private final int clampIndex(int i)
  {
    // Negation leaves Integer.MIN_VALUE negative, so elementAt throws for it.
    if (i < 0)
      i *= -1;
    // Indices at or above count map to the last, smallest font. count is at least 1 after
    // loadFonts, so count - 1 is never -1.
    return i < count ? i : (count - 1);
  }

  private final void loadFonts(String fonta, int size)
  {
    family = fonta;

    // Clearing first makes a reload replace the table instead of appending to it.
    metrics.removeAllElements();
    plainFonts.removeAllElements();
    boldFonts.removeAllElements();
    italicFonts.removeAllElements();

    // Sizes below 9 become 8, which yields a single font.
    if (size < 9)
      size = 8;

    // With the default 25, sizes run 25, 23, ..., 11, 9 and then 9 again, because an odd size
    // stops shrinking at 9; ten fonts result. An even start stops on reaching 8, so 12 gives only
    // 12 and 10.
    for (int i = 0; i < 10; i++)
      {
        Font t1 = new Font(fonta, Font.BOLD, size);
        boldFonts.addElement(t1);

        t1 = new Font(fonta, Font.ITALIC, size);
        italicFonts.addElement(t1);

        t1 = new Font(fonta, Font.PLAIN, size);
        plainFonts.addElement(t1);

        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(t1);

        metrics.addElement(new GlyphMetrics(fm));

        size -= (size < 10 ? 0 : 2);

        if (size == 8)
          break;
      }

    // count follows the vectors' length so clampIndex stays in range.
    count = plainFonts.size();
  }

  public FontCache()
  {
    // A capacity of 10 matches the loop's ten-font maximum.
    metrics = new Vector(10, 2);

    plainFonts = new Vector(10, 2);
    boldFonts = new Vector(10, 2);
    italicFonts = new Vector(10, 2);

    loadFonts(DEFAULT_FAMILY, DEFAULT_SIZE);
  }
}
