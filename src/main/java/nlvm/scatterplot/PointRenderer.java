/*
 * Paints one scatter-plot point as a filled circle at its screen position; when highlighted, a
 * larger TEXT-colored circle is drawn first so a ring shows around it.
 */
package nlvm.scatterplot;

import matti.geometry.IntCircle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.PaintableItem;
import matti.gui.Painter;

class PointRenderer extends PaintableItem {

  static int pointSize = 5;
  static int markerSize = 8;

  public Vector2 point;
  private boolean highlighted = false;
  private double offset = 0.0;
  private MColor color = MColor.POINT;

  public void paint(Painter painter) {
    IntCircle circle = new IntCircle(painter.toScreen(point), markerSize);
    if (highlighted) {
      painter.setColorTheme(MColor.TEXT);
      painter.fillCircleHandle(circle);
    }
    painter.setColorTheme(color);
    // The same circle object is reused, shrunk from markerSize 8 to pointSize 5, leaving a 3-unit
    // highlight ring.
    circle.radius = pointSize;
    painter.fillCircleHandle(circle);
  }

  void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public void setPoint(Vector2 p) {
    point = p;
  }

  public void setColor(MColor color) {
    this.color = color;
  }

  PointRenderer(Vector2 p) {
    point = p;
  }

  /**
   * A null color keeps the MColor.POINT default. The loader relies on this for points saved
   * without a color.
   */
  PointRenderer(Vector2 p, MColor color) {
    point = p;
    if (color != null) {
      this.color = color;
    }
  }
}
