/*
 * Lays out and draws a single formula symbol, either as a glyph from the shared font cache or as a
 * prepared image. When an image is set, width, extent and bounds come from it; otherwise they come
 * from the cache for the element's font index. On the glyph path, getWidth widens apostrophes,
 * double quotes and '=', and draw shifts them right by a matching amount, so the two methods must
 * change together.
 */
package matti.formula.element;

import java.awt.Image;

import matti.editor.symbols.annotations.Annotation;
import matti.pathwalk.DrawContext;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.projection.MathUtils;

public class SymbolElement extends DiagramElement
{
  private char symbol;

  private SymbolImage image = null;
  private Annotation annotation = null;

  public void draw(DrawContext g)
  {
    if (image != null)
      g.drawImage(left, baseline + image.width, image.image);
    else
      {
        int dx1 = 0, dx2 = 0;

        g.setFontIndex(fontIndex);
        // For '=' with char width 12, the element is 24 wide and the glyph is drawn 6 in, leaving
        // 6 on each side; quotes are shifted by one apostrophe width.
        if (symbol == '\'' || symbol == '"')
          dx1 += getCharWidth("'".charAt(0), fontIndex);
        else if (symbol == '=')
          dx1 += MathUtils.roundToInt(0.5 * getCharWidth(symbol, fontIndex));

        g.drawChar(symbol, left + dx1,
                   baseline + getDescent(fontIndex) + dx2);
      }
  }

  public boolean equals(Object obj)
  {
    // Compares only the symbol character, so an image element and a glyph element for the same
    // character are equal.
    if (obj instanceof SymbolElement)
      return symbol == ((SymbolElement)obj).getSymbol();
    return false;
  }

  public IntRect getBounds()
  {
    int width = getWidth();
    // dy1 moves the top down by the descent for a descender and up by it for an ascender; the two
    // cancel when a glyph has both, as brackets and 'j' do.
    int dy1 = (hasDescender(symbol, fontIndex) ? getDescent(fontIndex) : 0) -
      (hasAscender(symbol, fontIndex) ? getDescent(fontIndex) : 0);

    int dy2 = 0;

    // Fonts with an index above 0 get an extra shift: descent 5 and 'g' give dy1 5 plus dy2 2, so
    // the top moves down 7.
    if (fontIndex > 0)
      dy2 += (int)Math.round(0.4 * getDescent(fontIndex));

    // Image bounds skip both shifts and use only the image extent.
    if (image != null)
      return new IntRect(left, baseline - getExtent().yCoord,
                         width, getExtent().xCoord + getExtent().yCoord);
    else
      return new IntRect(left, baseline - getExtent().yCoord + dy1 + dy2,
                         width, getExtent().xCoord + getExtent().yCoord);
  }

  public char getSymbol()
  {
    return symbol;
  }

  public IntPoint getExtent()
  {
    if (image != null)
      return new IntPoint(image.width, image.height);
    return getGlyphOffset(symbol, fontIndex);
  }

  public Annotation getAnnotation()
  {
    return annotation;
  }

  public int getWidth()
  {
    if (image != null)
      return image.image.getWidth(null);
    else if (symbol == '\'')
      return 2 * getCharWidth(symbol, fontIndex);
    else if (symbol == '\"')
      return getCharWidth(symbol, fontIndex) + getCharWidth('\'', fontIndex);
    else if (symbol == '=')
      return 2 * getCharWidth(symbol, fontIndex);
    return getCharWidth(symbol, fontIndex);
  }

  public boolean hasImage()
  {
    return image != null;
  }

  public boolean hasAnnotation()
  {
    return annotation != null;
  }

  /**
   * Constructs a new SymbolElement for the given character.
   * @param sym The character to represent.
   */
  public SymbolElement(char sym)
  {
    this.symbol = sym;
  }

  public SymbolElement(char sym, int fontIndex)
  {
    this.symbol = sym;
    setFontIndex(fontIndex);
  }

  /**
   * Constructs a new SymbolElement displayed by an image.
   * @param im The image to display.
   * @param sym The character to represent.
   */
  public SymbolElement(Image im, char sym, int x, int y)
  {
    this(new SymbolImage(im, sym, x, y));
  }

  public SymbolElement(Image im, char sym, int x, int y, Annotation a)
  {
    this(new SymbolImage(im, sym, x, y), a);
  }

  /**
   * Copy constructor.
   */
  public SymbolElement(SymbolElement se)
  {
    super(se);

    // Shares the same image and annotation objects as the source rather than making new ones.
    this.image = se.image;
    this.symbol = se.symbol;
    this.annotation = se.annotation;
  }

  public SymbolElement(SymbolImage im)
  {
    this.image = im;
    symbol = im.symbol;
  }

  public SymbolElement(SymbolImage im, Annotation a)
  {
    this.image = im;
    symbol = im.symbol;
    annotation = a;
  }
}
