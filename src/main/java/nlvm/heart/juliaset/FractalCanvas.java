/*
 * Shows a small complex plane with axes and a draggable marker for choosing the Julia constant.
 * Mouse handlers move the marker and pass the chosen point to the owning applet. onRelease only
 * records the constant, and onLeave hands it over with a full refresh.
 */
package nlvm.heart.juliaset;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.Viewport;
import matti.gui.graphic.Axes;

public class FractalCanvas extends Viewport {

  private JuliaSetApplet owner;
  private CursorOverlay cursor;
  private boolean hovering = false;

  public void onRelease(Vector2 point) {
    IntPoint screen = toScreenPoint(point);
    // The marker is kept inside the box: x within [6, width-13] and y within [6, height-8]. With a
    // width of 100, x = 95 becomes 87. The constant still receives the unclamped world point.
    screen.xCoord = (screen.xCoord > 6)
        ? (screen.xCoord < width - 13) ? screen.xCoord : width - 13
        : 6;
    screen.yCoord = (screen.yCoord > 6)
        ? (screen.yCoord < height - 8) ? screen.yCoord : height - 8
        : 6;
    cursor.setPoint(screen);
    repaint();
    // Passing true skips refreshPlanes, so a release only updates the formula text and the stored
    // constant.
    owner.setConstantSilently(point.x, point.y, true);
  }

  public void onEnter(Vector2 point) {
    // Hovering near the marker switches to the grab cursor and the dragging ring, and moving away
    // clears both.
    if(cursor.isNear(toScreenPoint(point))) {
      cursor.setDragging(true);
      showGrabCursor();
    }
    else {
      showDefaultCursor();
      cursor.setDragging(false);
    }
    repaint();
  }

  public void onExit(Vector2 point) {
    boolean isNear = cursor.isNear(toScreenPoint(point)); 
    hovering = isNear;
  }

  public void onLeave(Vector2 point) {
    showDefaultCursor();
    hovering = false;
    // Converting the marker's clamped screen position back to world coordinates gives the
    // constant. false triggers a full redraw of the planes.
    Vector2 vec2 = toWorldPoint(cursor.getPoint());
    owner.setConstantSilently(vec2.x, vec2.y, false);
  }

  public void resetCursor() {
    cursor.setPoint(toScreenPoint(new Vector2(-0.2, 0.7)));
    repaint();
  }

  protected void setupComponent() {
    super.setupComponent();
    // The visible range must be set before the marker is placed, because toScreenPoint depends on
    // it.
    setRange(-1.5, 1.5, -1.5, 1.5);
    Axes axes = new Axes(-2.0, 2.0, -2.0, 2.0);
    axes.xLabel = "";
    axes.yLabel = "";
    addItem2(axes);
    // The starting marker position (-0.2, 0.7) matches the applet's default constant and the
    // position resetCursor uses.
    cursor = new CursorOverlay (toScreenPoint(new Vector2(-0.2, 0.7)));
    addItem2(cursor);
    repaint();
  }

  public FractalCanvas (JuliaSetApplet applet) {
    super(applet);
    owner = applet;
  }

}
