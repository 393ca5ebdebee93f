/*
 * Gives every formula element access to one FontCache held in a static field, so all elements
 * share the same fonts and metrics. Each method only forwards to the cache, so font indices pass
 * through the cache's clamping. There a negative index counts as its absolute value, and any index
 * at or beyond the count selects the last, smallest font.
 */
package matti.formula.font;

import java.awt.Font;

import matti.geometry.IntPoint;

/**
 * Provides access to the shared font cache.
 */
public abstract class FontProvider
{
  private static FontCache cache = new FontCache();

  protected int getLeading(int fontIndex)
  {
    return cache.getLeading(fontIndex);
  }

  protected Font getPlainFont(int fontIndex)
  {
    return cache.getPlainFont(fontIndex);
  }

  protected Font getFont(int fontIndex, int format)
  {
    return cache.getFont(fontIndex, format);
  }

  protected IntPoint getGlyphOffset(char c, int fontIndex)
  {
    return cache.getGlyphOffset(c, fontIndex);
  }

  public IntPoint getParenSize(int fontIndex)
  {
    return cache.getParenSize(fontIndex);
  }

  protected int getMaxAdvance(int fontIndex)
  {
    return cache.getMaxAdvance(fontIndex);
  }

  protected IntPoint getHalfSize(int fontIndex)
  {
    return cache.getHalfSize(fontIndex);
  }

  protected int getDescent(int fontIndex)
  {
    return cache.getDescent(fontIndex);
  }

  protected int getCharWidth(char c, int fontIndex)
  {
    return cache.getCharWidth(c, fontIndex);
  }

  protected boolean hasAscender(char c, int fontIndex)
  {
    return cache.hasAscender(c, fontIndex);
  }

  protected boolean hasDescender(char c, int fontIndex)
  {
    return cache.hasDescender(c, fontIndex);
  }
}
