package matti.formula.element;

import matti.geometry.IntRect;
import matti.pathwalk.DrawContext;

/**
 * A formula document and a position in it. The document is a doubly linked
 * chain of DiagramElements between a head and a tail marker; copies of a
 * cursor share the chain, each keeping its own position. The tail is a valid
 * position meaning past the last element.
 */
public class DocCursor
{
  /** The head and tail markers of the chain; the head's font is the document font. */
  private DiagramElement head, tail;

  /** The current element. */
  private DiagramElement position;

  /**
   * The markers hold no symbol and draw nothing.
   */
  private static final class Marker extends DiagramElement
  {
    public void draw(DrawContext dc)
    {
    }
  }

  public DiagramElement current()
  {
    return position;
  }

  /**
   * Steps to the following element; on the tail the position stays.
   */
  public DiagramElement next()
  {
    if (position != tail)
      position = position.getNext();
    return position;
  }

  /**
   * Steps to the preceding element; on the first element the position stays.
   */
  public DiagramElement previous()
  {
    if (position != head.getNext())
      position = position.getPrevious();
    return position;
  }

  /**
   * Moves to the first element, or to the tail if the document is empty.
   */
  public DiagramElement first()
  {
    return position = head.getNext();
  }

  /**
   * Moves to the tail, past the last element.
   */
  public DiagramElement getLast()
  {
    return position = tail;
  }

  /**
   * Returns the following element without moving; on the tail, the tail.
   */
  public DiagramElement peekNext()
  {
    return position == tail ? tail : position.getNext();
  }

  /**
   * Returns the element just passed, the one before the position, without moving.
   */
  public DiagramElement mark()
  {
    return position.getPrevious();
  }

  public DiagramElement moveTo(DiagramElement e)
  {
    return position = e;
  }

  public void advanceTo(DocCursor c)
  {
    position = c.position;
  }

  public boolean isAtEnd()
  {
    return position == tail;
  }

  public boolean isAtStart()
  {
    return position == head.getNext();
  }

  /**
   * True only if this position comes strictly before the other one.
   */
  public boolean isBefore(DocCursor c)
  {
    for (DiagramElement e = position; e != tail; e = e.getNext())
      if (e.getNext() == c.position)
        return true;
    return false;
  }

  public boolean isAfter(DocCursor c)
  {
    return c.isBefore(this);
  }

  /**
   * True when this position has not passed the other one: before it or on it.
   */
  public boolean isAtOrBefore(DocCursor c)
  {
    return !isAfter(c);
  }

  public boolean matches(DocCursor c)
  {
    return position == c.position;
  }

  /**
   * True when no element lies from this position up to the other one.
   */
  public boolean isEmptyRange(DocCursor c)
  {
    return !isBefore(c);
  }

  public IntRect currentBounds()
  {
    return position.getBounds();
  }

  /**
   * Sets the font of every element, the markers included; new elements take it too.
   */
  public void setFont(int fontIndex)
  {
    for (DiagramElement e = head; e != null; e = e.getNext())
      e.setFontIndex(fontIndex);
  }

  /**
   * Returns the document font.
   */
  public int getFont()
  {
    return head.getFontIndex();
  }

  /**
   * Creates an empty document, positioned on its tail.
   */
  public DocCursor()
  {
    head = new Marker();
    tail = new Marker();
    head.setNext(tail);
    tail.setPrevious(head);
    position = tail;
  }

  public DocCursor(int fontIndex)
  {
    this();
    setFont(fontIndex);
  }

  /**
   * Shares the document of c and starts at its position.
   */
  public DocCursor(DocCursor c)
  {
    head = c.head;
    tail = c.tail;
    position = c.position;
  }

  /**
   * Positions a cursor on e in the chain e belongs to.
   */
  public DocCursor(DiagramElement e)
  {
    position = head = tail = e;
    while (head != null && head.getPrevious() != null)
      head = head.getPrevious();
    while (tail != null && tail.getNext() != null)
      tail = tail.getNext();
  }

  public DocCursor(DocCursor model, DiagramElement e)
  {
    this(model);
    position = e;
  }
}
