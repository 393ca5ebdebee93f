package matti.formula.element;

import matti.formula.font.FontProvider;
import matti.pathwalk.Cursor;
import matti.pathwalk.DrawContext;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;

/**
 * The base class for all elements of a formula.
 */
public abstract class DiagramElement extends FontProvider
{
  /** The index of the font to format this element in. */
  protected int  fontIndex;

  /** The baseline for this element. */
  protected int  baseline;

  /** The left border, extent and width of this element. */
  protected int  left, extentX, extentY, width;

  /** The link to the preceding element. */
  private DiagramElement previous;

  /** The link to the following element. */
  private DiagramElement next;

  /**
   * Returns the vertical offset of this DiagramElement, measured from
   * top to bottom.
   * @return This element's baseline.
   * @see #draw(DrawContext)
   */
  public int getBaseline()
  {
    return baseline;
  }

  /**
   * Returns the position of this DiagramElement as a rectangle
   * of empty size.
   * @return The bounds of this DiagramElement.
   */
  public IntRect getBounds()
  {
    int w = width;
    int h = extentX + extentY;
    int x = left;
    int y = baseline - extentY;

    // only the position is reported, the size stays empty
    return new IntRect(x, y, 0, 0);
  }

  /**
   * The box uses the paren size of the current font, not the stored extentX, extentY or width.
   */
  public Cursor getBox()
  {
    return new Cursor(left, baseline, getParenSize(fontIndex));
  }

  /**
   * Returns the index of the font in use by this DiagramElement.
   * @return The font index of the font to use.
   */
  public int getFontIndex()
  {
    return fontIndex;
  }

  /**
   * Returns the thickness of the box this element is placed in.
   * @return An IntPoint indicating the height of this object using the
   * <code>xCoord</code> and the depth of the box using the
   * <code>yCoord</code>.
   * @see #getBounds
   */
  public IntPoint getExtent()
  {
    return new IntPoint(extentX, extentY);
  }

  public int getExtentX()
  {
    return extentX;
  }

  public int getExtentY()
  {
    return extentY;
  }

  /**
   * Gets the next DiagramElement formatted after this one.
   * @return The next DiagramElement.
   */
  public DiagramElement getNext()
  {
    return next;
  }

  /**
   * Gets the previous DiagramElement formatted before this one.
   * @return The previous DiagramElement.
   */
  public DiagramElement getPrevious()
  {
    return previous;
  }

  /**
   * Gets the width of this DiagramElement.
   * @return The width of this DiagramElement.
   */
  public int getWidth()
  {
    return width;
  }

  public int getLeft()
  {
    return left;
  }

  /**
   * Sets the offset of this DiagramElement's baseline, relative to its
   * upper left corner.
   * @param baseline The new baseline.
   */
  public void setBaseline(int baseline)
  {
    this.baseline = baseline;
  }

  /**
   * Sets the index of the font used by this DiagramElement.
   * @param i The new font index.
   */
  public void setFontIndex(int i)
  {
    // There is no range check here; FontCache clamps out-of-range indices whenever fonts or
    // metrics are read.
    fontIndex = i;
  }

  public void setExtentX(int x)
  {
    extentX = x;
  }

  public void setExtentY(int y)
  {
    extentY = y;
  }

  /**
   * Set the following DiagramElement.
   * @param e The next DiagramElement.
   * @return <code>e</code>.
   */
  public DiagramElement setNext(DiagramElement e)
  {
    // Only this side of the link is set. The caller must also call setPrevious on e to keep the
    // chain consistent both ways. Passing null ends the chain here.
    return (next = e);
  }

  /**
   * Set the preceding DiagramElement.
   * @param e The previous DiagramElement.
   * @return <code>e</code>.
   */
  public DiagramElement setPrevious(DiagramElement e)
  {
    // Only this side of the link is set. The caller must also call setNext on e, or the two
    // directions disagree.
    return (previous = e);
  }

  /** 
   * Sets the width of this DiagramElement.
   * @param width The new width.
   */
  public void setWidth(int width)
  {
    // Subclasses that override getWidth, such as SymbolElement and ComparisonArrow, never read
    // this value.
    this.width = width;
  }

  public void setLeft(int x)
  {
    left = x;
  }

  /**
   * Draws this DiagramElement in the given DrawContext. The position of
   * the DiagramElement is relative to the upper left corner given by
   * the applied translation.
   * @param dc The context in which the element is to be drawn.
   * @see #getBaseline
   */
  public abstract void draw(DrawContext dc);

  /**
   * Initializes an empty DiagramElement.
   */
  public DiagramElement()
  {
    // A new element starts unlinked at the origin with font 0, which is the largest font in the
    // cache.
    fontIndex = 0;
    baseline  = 0;
    left      = 0;
    extentX   = 0;
    extentY   = 0;
    width     = 0;

    previous  = null;
    next      = null;
  }

  /**
   * Copy constructor for subclasses.
   * <br>
   * This constructor copies the layout values; the links to
   * neighbouring elements are not copied.
   * @param e The DiagramElement to copy.
   */
  public DiagramElement(DiagramElement e)
  {
    // A copy starts outside any chain; previous and next stay null until the caller sets them.
    this.fontIndex  = e.fontIndex;
    this.baseline   = e.baseline;
    this.left       = e.left;
    this.extentX    = e.extentX;
    this.extentY    = e.extentY;
    this.width      = e.width;
  }
}
