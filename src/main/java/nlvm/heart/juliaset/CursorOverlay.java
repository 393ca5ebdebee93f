/*
 * Paints a cross-shaped marker centred on a screen point, with each stroke drawn twice one pixel
 * apart to make it two pixels thick. A ring is added while dragging is set. isNear is the hit test
 * that FractalCanvas uses to decide whether the mouse has grabbed the marker.
 */
package nlvm.heart.juliaset;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.PaintableItem;

class CursorOverlay extends PaintableItem {

  private IntPoint point;
  private boolean dragging;

  public void paint(Painter painter) {
    painter.setColorTheme(MColor.INK_COLOR);
    IntPoint start = new IntPoint(point);
    IntPoint end = new IntPoint(start);
    // The horizontal stroke runs from x-5 to x+6, and the second pass one row lower thickens it.
    end.xCoord = end.xCoord - 5;
    start.xCoord = start.xCoord + 6;
    painter.drawLine (start, end);
    start.yCoord++;
    end.yCoord++;
    painter.drawLine (start, end);
    // This resets start and end to x, and with the y shifts the vertical stroke runs from y+6 to
    // y-5. The next pass, one column right, thickens it.
    end.xCoord = end.xCoord + 5;
    start.xCoord = start.xCoord - 6;
    start.yCoord += 5;
    end.yCoord -= 6;
    painter.drawLine (start, end);
    start.xCoord++;
    end.xCoord++;
    painter.drawLine (start, end);
    if(!dragging)
      return;
    start.set(point);
    // A 13x13 oval box whose corner is at (x-6, y-6) centres the ring on the point.
    start.xCoord = start.xCoord - 6;
    start.yCoord = start.yCoord - 6;
    painter.drawOvalXYWH(start.xCoord, start.yCoord, 13, 13);
  }

  IntPoint getPoint() {
    return point;
  }

  void setPoint(IntPoint newPoint) {
    point = newPoint;
  }

  void setDragging(boolean isDragging) {
    dragging = isDragging;
  }

  boolean isNear(IntPoint other) {
    double distance = point.distanceTo(other);
    // The grab radius is under 7 pixels, about the cross's reach of 5 to 6 pixels.
    return distance < 7.0;
  }

  CursorOverlay(IntPoint initialPoint) {
    dragging = false;
    point = initialPoint;
  }

}
