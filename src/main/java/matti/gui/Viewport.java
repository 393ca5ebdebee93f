/*
 * Maps a world coordinate range onto the component's pixel area through a projection transform,
 * and hands out Painters bound to itself. Range setters record sorted bounds in fields. Once
 * initialize has built the transform from the component size, the setters also push the range to
 * it; before that, initialize applies the recorded range. Painters it creates get view set to this
 * component, which gives them the transform and the shared polygon buffers.
 */
package matti.gui;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.handler.ScrollHandler;

public class Viewport extends MComponent {
  /**
   * Recorded range, kept with min ≤ max by the setters and applied by initialize; the defaults are
   * -10 to 10 on both axes.
   */
  private double maxX = 10., minX = -10., maxY = 10., minY = -10.;

  /**
   * customRange selects initialize's custom branch, where singleAxis picks setXRange over
   * setYRangeWithOffset. setRange, setXRangeSimple and setYRange leave both flags as they are.
   */
  private boolean customRange = false, singleAxis = false;

  /**
   * Null until initialize, so transform-based getters and conversions need initialize first;
   * setBounds2 skips it while it is null.
   */
  matti.projection.Viewport transform = null;

  /**
   * Scratch buffers that Painter.fillCoordArrays grows on demand; capacity tracks their length.
   */
  int[] screenXs = new int[10]; int[] screenYs = new int[10];
  int capacity = 10;

  protected final Painter getPaintGraphics() {
    return createPaintGraphics(true);
  }
  protected final Painter createPaintGraphics(boolean set) {
    // Setting view here is what lets world-coordinate drawing work on the Painter built by the
    // superclass.
    Painter painter = super.createPaintGraphics(set);
    painter.view = this;
    return painter;
  }

  public double getScale() {
    return transform.getXStep();
  }

  public Rectangle2 getVisibleRect() {
    // Shrinks the transform's view rect by the border widths converted with the x step on both
    // axes; borders of 2 px on each side at step 0.05 pass -0.2.
    return transform.getViewRect().grow(-(getBorder().getLeft() + getBorder().getRight()) * getScale(),
                                                              -(getBorder().getTop() + getBorder().getBottom()) * getScale());
  }

  /** The world range the transform spreads over the component, as setRange takes it. */
  public Rectangle2 getWorldBounds() {
    return transform.getViewRect();
  }

  public double getXMax() {
    return transform.getXMax();
  }
  public double getXMin() {
    return transform.getXMin();
  }
  public double getXStep() {
    return transform.computeXStep();
  }
  public double getYMax() {
    return transform.getYMax();
  }
  public double getYMin() {
    return transform.getYMin();
  }
  public double getYStep() {
    return transform.computeYStep();
  }

  protected final Painter getBufferGraphics() {
    return createBufferGraphics(true);
  }
  protected final Painter createBufferGraphics(boolean outerCall) {
    Painter infoPainter = super.createBufferGraphics(outerCall);
    infoPainter.view = this;
    return infoPainter;
  }

  //actual initialization method
  public void initialize() {
    initialized = true;
    // Uses the component's current pixel size; setBounds2 keeps the transform's size current
    // afterwards.
    transform = new matti.projection.Viewport(width, height);
    // The default path bounds both axes. The custom path sets only the x range, or the x range
    // plus a y offset.
    if (!customRange) {
      transform.setXBounds(minX, maxX);
      transform.setYBounds(minY, maxY);
    }
    else {
      if (singleAxis) transform.setXRange(minX, maxX);
      else transform.setYRangeWithOffset(minX, maxX, minY);
    }
    // Runs after the transform exists, so the superclass initialization sees a ready transform.
    super.initialize();
  }

  /**
   * The pointer hooks receive world coordinates and do nothing here; subclasses override the ones
   * they need.
   */
  public void onPress(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onDrag(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onRelease(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onHover(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onClick(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onEnter(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onExit(Vector2 worldPoint) {
    //default method with empty implementation
  }
  public void onLeave(Vector2 worldPoint) {
    //default method with empty implementation
  }

  public Vector2 transformPoint(Vector2 worldPoint) {
    return transform.clampedPan(worldPoint, getBorder());
  }

  public IntPoint toScreenPoint(Vector2 worldPoint) {
    return transform.toPixel(worldPoint);
  }

  public IntPolygon projectPolygon(Polygon polygon) {
    return transform.toPixelArray(polygon);
  }

  public IntRect toScreenBox(Rectangle2 box) {
    return transform.toPixelRect(box);
  }

  public Vector2 toWorldPoint(IntPoint screenPoint) {
    return transform.toUnit(screenPoint);
  }

  public Polygon unprojectPolygon(IntPolygon polygon) {
    return transform.toDoubleArray(polygon);
  }

  /**
   * Rebuilds a world rectangle from the two screen corners mapped back through the transform.
   */
  public Rectangle2 toWorldRect(IntRect box) {
    Vector2 bottomLeft = toWorldPoint(box.getBottomLeft());
    Vector2 topRight = toWorldPoint(box.getTopRight());
    return new Rectangle2(bottomLeft, topRight);
  }

  public void setBounds2(int x, int y, int width, int height) {
    super.setBounds2(x, y, width, height);
    if (transform != null) transform.setPixelSize(width, height);
  }

  public void setXBoundsFixed(double xMin, double xMax) {
    customRange = true; singleAxis = true;
    // Bounds are stored in order, so (3, 1) stores minX 1 and maxX 3.
    if (xMin < xMax) {
      minX = xMin; maxX = xMax;
    }
    else {
      minX = xMax; maxX = xMin;
    }
    // Before initialize only the fields and flags change, and initialize applies them later.
    if (initialized) transform.setXRange(xMin, xMax);
  }
  public void setXBoundsCustom(double xMin, double xMax, double yMin) {
    customRange = true;
    if (xMin < xMax) {
      minX = xMin; maxX = xMax;
    }
    else {
      minX = xMax; maxX = xMin;
    }
    minY = yMin;
    if (initialized) transform.setYRangeWithOffset(xMin, xMax, yMin);
  }
  public void setXBoundsLinear(double xMin, double xMax, double yMin) {
    setXBoundsCustom(xMin, xMax, yMin);
    // Clears singleAxis, which setXBoundsCustom leaves unchanged, so initialize uses
    // setYRangeWithOffset.
    singleAxis = false;
  }
  public void setRange(double xMin, double xMax, double yMin, double yMax) {
    if (yMin < yMax) {
      minY = yMin; maxY = yMax;
    }
    else {
      minY = yMax; maxY = yMin;
    }
    if (xMin < xMax) {
      minX = xMin; maxX = xMax;
    }
    else {
      minX = xMax; maxX = xMin;
    }
    if (initialized) transform.setRanges(xMin, xMax, yMin, yMax);
  }
  public void setXRangeSimple(double xMin, double xMax) {
    if (xMin < xMax) {
      minX = xMin; maxX = xMax;
    }
    else {
      minX = xMax; maxX = xMin;
    }
    if (initialized) transform.setXBounds(xMin, xMax);
  }

  public void setYRange(double yMin, double yMax) {
    if (yMin < yMax) {
      minY = yMin; maxY = yMax;
    }
    else {
      minY = yMax; maxY = yMin;
    }
    if (initialized) transform.setYBounds(yMin, yMax);
  }

  public Viewport(MApplet parent) {
    super(parent);
    setForegroundColor(MColor.defaultColor);
    dispatcher.setNextHandler(new ScrollHandler(this));
  }

  public Viewport(MComponent parent) {
    super(parent);
    setForegroundColor(MColor.defaultColor);
    dispatcher.setNextHandler(new ScrollHandler(this));
  }
}
