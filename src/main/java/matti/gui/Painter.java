/*
 * Wraps a java.awt.Graphics and draws shapes, text, images and arrows in either pixel or world
 * coordinates. World-coordinate methods convert through the owning Viewport's transform (toScreen,
 * toScreenBox) and then delegate to the pixel-coordinate methods, so view must be set before any
 * of them runs; Viewport sets it when it creates a Painter. Polygon projection writes into
 * coordinate buffers held by that Viewport, so every Painter on the same view shares them. The
 * Painter also keeps the last pen positions for incremental line drawing, a font spec tracked
 * apart from the Graphics font, and a theme color that is handed to path drawing.
 */
package matti.gui;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.pathwalk.DrawContext;
import matti.pathwalk.TextLayout;
import matti.geometry.Circle;
import matti.geometry.IntCircle;
import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.projection.MathUtils;

public final class Painter {
  /**
   * Package-private: font stays null and mirrorText true, so labels are drawn unaligned until
   * setMirrorText(false).
   */
  Painter(Graphics g) {
    graphics = g;
  }
  /**
   * Copies only the Graphics context (through create) and mirrorText. view is left null, so
   * world-coordinate calls need view set first. font records TimesRoman 16 without applying it to
   * the new Graphics.
   */
  public Painter(Painter g) {
    graphics = g.graphics.create();
    mirrorText = g.mirrorText;
    font = new MFont("TimesRoman", Font.PLAIN, 16);
  }
  /**
   * Supplies the world-to-pixel transform and the shared polygon buffers; Viewport sets it when it
   * creates this Painter.
   */
  protected Viewport view = null;

  private Graphics graphics;
  /**
   * Pen positions for the drawLineTo and drawThickLineTo methods; the pixel and world positions
   * are tracked independently.
   */
  private IntPoint lastPoint = new IntPoint();
  private Vector2 lastWorldPoint = new Vector2();
  /**
   * Last spec passed to setFontSpec, or null until then for the package constructor; setFont does
   * not update it.
   */
  private MFont font = null;
  /**
   * When true, drawLabel draws numeric labels unchanged; when false, it moves their leading
   * numeric run after the rest.
   */
  private boolean mirrorText = true;

  /**
   * Theme color from setColorTheme, passed to DrawContext by drawPath; null until it is set.
   */
  private MColor color;

  //angle of the direction from b to a, in radians
  private final double angleBetween(IntPoint a, IntPoint b) {
    // Works on the difference a - b, in pixel units.
    double x1 = a.xCoord - b.xCoord;
    double y1 = a.yCoord - b.yCoord;
    double output = 0.;
    // Quadrant examples: (1,1) gives PI - atan(1) = 3PI/4, (-1,1) gives PI/4, (1,-1) gives 5PI/4,
    // (-1,-1) gives 7PI/4.
    if (x1 != 0. && y1 != 0.) {
      if (x1 > 0 && y1 > 0)
        output = Math.PI - Math.atan(y1 / x1);
      else if (x1 < 0 && y1 > 0)
        output = 0. - Math.atan(y1 / x1);
      else if (x1 > 0 && y1 < 0)
        output = Math.PI - Math.atan(y1 / x1);
      else output = 2 * Math.PI - Math.atan(y1 / x1);
    }
    else if (x1 == 0) {
      // With x1 = 0 the result is PI/2 when y1 > 0 and 3PI/2 otherwise, which also covers
      // coincident points. The later branches give PI for y1 = 0 with x1 > 0 and 2PI with x1 < 0,
      // so every result lies in (0, 2PI].
      if (y1 > 0) output = Math.PI / 2;
      else output = 3 * Math.PI / 2;
    }
    else if (x1 > 0) output = Math.PI;
    else output = 2 * Math.PI;
    return output;
  }

  public final void drawLabel(String t, int x, int y) {
    // Null or empty labels draw nothing.
    if (t == null || t.length() == 0) return;
    //special alignment for numerical labels
    if (mirrorText || t.length() <= 3 || !MathUtils.isNumericChar(t.charAt(0))) {
      graphics.drawString(t, x, y);
      return;
    }
    //aligns if mirrorText = false
    int tLen = t.length();
    // The scan starts at index 1 because index 0 already passed the numeric check. It stops at the
    // first character that is not a digit, '-', '.' or space, so "12.5 kg" stops at i = 5.
    int i = 1;
    boolean done = false;
    while (i < tLen && !done) {
      switch (t.charAt(i)) {
        case '-': case '.': case '0': case '1': case '2': case '3':
        case '4': case '5': case '6': case '7': case '8': case '9':
        case ' ': i++;
                  break;
        default:  done = true;
      }
    }

    // For "12.5 kg" the rest is "kg", drawn at x, and " 12.5 " follows at x plus the width of
    // "kg". An all-numeric string leaves the rest empty, so the numeric part is drawn at x behind
    // a leading space.
    String absValString = t.substring(i, tLen);
    graphics.drawString(absValString, x, y); //draw the rest first, then the leading numeric part behind it
    graphics.drawString(new StringBuffer(" ").append(t.substring(0, i)).toString(), x + stringWidth(absValString), y);
  }
  public final void drawTextAt(String text, Vector2 worldPoint) {
    drawTextAtPoint(text, toScreen(worldPoint));
  }
  public final void drawTextInWorldRect(String text, Rectangle2 worldRect) {
    drawTextInWorldRectAligned(text, worldRect, true);
  }
  public final void drawTextInWorldRectAligned(String text, Rectangle2 worldRect, boolean centered) {
    drawTextInBox(text, toScreenBox(worldRect), centered);
  }
  public final void drawTextAtPoint(String text, IntPoint point) {
    graphics.drawString(text, point.xCoord, point.yCoord);
  }
  public final void drawCenteredText(String text, IntRect box) {
    drawTextInBox(text, box, true);
  }
  public final void drawTextInBox(String text, IntRect box, boolean centered) {
    // dy holds the horizontal inset (4 px, or the centering offset) and dx the baseline's drop
    // below box.y.
    int dy = 4;
    // Centers the baseline vertically: height 20, ascent 12 and descent 4 give dx = round(0.5 *
    // 28) = 14.
    int dx = (int)Math.round(0.5 * (box.height + getAscent() - getDescent()));
    // Box width 100 and text width 40 give dy = 30.
    if (centered) dy = (int)Math.round(0.5 * (box.width - stringWidth(text)));
    int textWidth = stringWidth(text);
    // Too-wide text loses trailing characters one at a time until it fits, then is drawn 2 px from
    // the left edge with centering ignored.
    if (textWidth > box.width) {
      String drawnText = text;
      int len = drawnText.length();
      while (textWidth > box.width) {
        len--;
        drawnText = drawnText.substring(0, len);
        textWidth = stringWidth(drawnText);
      }
      // Both branches go through drawLabel, so numeric-label reordering applies here too.
      drawLabel(drawnText, box.x + 2, box.y + dx);
    }
    else drawLabel(text, box.x + dy, box.y + dx);
  }
  //strokeCircle(Circle circ)
  public final void strokeCircle(Circle circ) {
    IntPoint centerPoint = toScreen(circ.center);
    Vector2 rightPoint = new Vector2(circ.radius, 0.);
    IntPoint widthPoint = toScreen(rightPoint);
    // The pixel radius is the x distance between the projections of (radius, 0) and the origin, so
    // only the x scale counts and the shape stays a circle on screen. For example, an origin at x
    // 200 and (r, 0) at x 250 give radius 50.
    int radius = widthPoint.xCoord - toScreen(new Vector2(0., 0.)).xCoord;
    graphics.drawOval(centerPoint.xCoord - radius, centerPoint.yCoord - radius, 2 * radius, 2 * radius);
  }
  //draw stuff
  public final void drawSegment(Segment segment) { //draw from one point to another
    drawLineBetween(segment.getStart(), segment.getEnd());
  }
  public final void drawThickSegment(Segment segment, int thickPixels) {
    drawThickLineBetween(segment.getStart(), segment.getEnd(), thickPixels);
  }

  //projects the vertices into the view's shared coordinate buffers
  private final void fillCoordArrays(Polygon polygon) {
    int numSides = polygon.getVertexCount();
    // The buffers grow only when too small and never shrink, so entries past numSides hold stale
    // values; callers therefore pass getVertexCount rather than the array length.
    if (view.capacity < numSides) {
      view.screenXs = new int[numSides];
      view.screenYs = new int[numSides];
      view.capacity = numSides;
    }
    // The buffers live on the view and every Painter on it shares them, so the next polygon call
    // overwrites them; drawPolygon and fillPolygon use them immediately.
    for (int i = 0; i < numSides; i++) {
      IntPoint p = toScreen(polygon.getVertex(i));
      view.screenXs[i] = p.xCoord;
      view.screenYs[i] = p.yCoord;
    }
  }

  public final void drawPolygon(Polygon polygon) {
    fillCoordArrays(polygon);
    drawPolygonOutline(view.screenXs, view.screenYs, polygon.getVertexCount());
  }
  //square, 3D square
  public final void drawRectWorld(Rectangle2 box) {
    drawRectBox(toScreenBox(box));
  }
  public final void draw3DBorderWorld(Rectangle2 rect, boolean in) {
    draw3DBorder(new IntRect(toScreen(rect.getBottomLeft()), toScreen(rect.getTopRight())), in);
  }
  //strokeCircle(IntCircle circ)
  public final void fillCircleHandle(IntCircle circ) {
    // Outlines rather than fills: drawOval with the circle's pixel center and radius.
    graphics.drawOval(circ.center.xCoord - circ.radius, circ.center.yCoord - circ.radius,
                      2 * circ.radius, 2 * circ.radius);
  }
  //polygon
  public final void drawPolygonOutlineB(IntPolygon polygon) {
    drawPolygonOutline(polygon.getXs(), polygon.getYs(), polygon.getVertexCount());
  }
  //square, 3D square
  public final void drawRectBox(IntRect box) {
    graphics.drawRect(box.x, box.y, box.width, box.height);
  }
  public final void draw3DBorder(IntRect box, boolean in) {
    // Translating to the box corner lets each edge use local coordinates. The closing translate
    // must stay paired with this one, or all later drawing is shifted.
    graphics.translate(box.x, box.y);
    int width = box.width, height = box.height;
    // The outer top and left edges are light for an inset border (in true) and dark for a raised
    // one, and the outer bottom and right edges take the other color. Each pair has a mid-tone
    // line one pixel inside it.
    graphics.setColor(in ? MColor.lightColor.toColor() : MColor.darkColor.toColor());
    graphics.drawLine(0, 0, width, 0);
    graphics.drawLine(0, 0, 0, height);

    graphics.setColor(MColor.midColor.toColor());
    graphics.drawLine(1, 1, width - 2, 1);
    graphics.drawLine(1, 1, 1, height - 2);

    graphics.setColor(in ? MColor.darkColor.toColor() : MColor.lightColor.toColor());
    graphics.drawLine(width - 1, 1, width - 1, height - 1);
    graphics.drawLine(1, height - 1, width - 1, height - 1);

    graphics.setColor(MColor.midColor.toColor());
    graphics.drawLine(width - 2, 2, width - 2, height - 2);
    graphics.drawLine(2, height - 2, width - 2, height - 2);

    // The Graphics color is left as midColor while the color field is unchanged, so getColor no
    // longer matches what is drawn next.
    graphics.translate(-box.x, -box.y);
  }

  //draw(ImageHolder, Vector2)
  public final void drawImageAt(ImageHolder image, Vector2 point) {
    IntPoint screenPoint = toScreen(point);
    graphics.drawImage(image.image, screenPoint.xCoord, screenPoint.yCoord, null);
  }
  public final void drawImageAtPoint(ImageHolder image, IntPoint point) {
    graphics.drawImage(image.image, point.xCoord, point.yCoord, null);
  }
  public final void drawImageInBox(ImageHolder image, IntRect box) {
    graphics.drawImage(image.image, box.x, box.y, box.width, box.height, null);
  }
  //draws part of the image into dest; fills dest if that fails
  public final void drawImageQuad(ImageHolder image, IntRect dest, IntRect source) {
    // Destination and source are each given as bottom-left and top-right corner pairs, matching
    // drawImage's two corner points.
    try {
      java.awt.Image quadImage = image.image;
      IntPoint dBottomLeft = dest.getBottomLeft();
      IntPoint dTopRight = dest.getTopRight();

      IntPoint sBottomLeft = source.getBottomLeft();
      IntPoint sTopRight = source.getTopRight();

      graphics.drawImage(quadImage, dBottomLeft.xCoord, dBottomLeft.yCoord, dTopRight.xCoord, dTopRight.yCoord,
                      sBottomLeft.xCoord, sBottomLeft.yCoord, sTopRight.xCoord, sTopRight.yCoord, null);
    }
    catch (Throwable t) {
      // Any Throwable, including one from a null image holder, falls back to filling dest with the
      // current Graphics color.
      fillRectBox(dest);
    }
  }

  //lays out a copy of the cursor and draws its elements one by one
  public final void drawPath(DocCursor cursor, IntPoint origin) {
    // Works on a copy so the caller's cursor position is unchanged; writeLayout runs on the copy
    // before any element is drawn.
    DocCursor cur = new DocCursor(cursor);
    TextLayout pathWidget = new TextLayout(cur);
    pathWidget.writeLayout();
    // The theme color may still be null here if setColorTheme was never called.
    DrawContext pathDrawer = new DrawContext(this, origin, color);
    DiagramElement e = cur.first();
    // Each element is drawn before the cursor advances; a cursor already at its end draws nothing.
    while (!cur.isAtEnd()) {
      e.draw(pathDrawer);
      e = cur.next();
    }
  }

  public final void drawArcCircle(Circle circ, double startAngle, double endAngle) {
    IntPoint centerPoint = toScreen(circ.center);
    Vector2 rightPoint = new Vector2(circ.radius, 0.);
    IntPoint widthPoint = toScreen(rightPoint); //for calculating radius in pixels
    int radius = widthPoint.xCoord - toScreen(new Vector2(0., 0.)).xCoord;
    int xCoord = centerPoint.xCoord - radius, yCoord = centerPoint.yCoord - radius;

    // Radians become whole degrees, so PI/2 gives 90. endAngle reaches drawArc as the arc's extent
    // from startAngle, so (PI/2, PI) sweeps 180 degrees starting at 90.
    int angleA = (int)Math.round(180. * startAngle / Math.PI), angleB = (int)Math.round(180. * endAngle / Math.PI);
    graphics.drawArc(xCoord, yCoord, 2 * radius, 2 * radius, angleA, angleB);
  }
  public final void drawArcWorld(Rectangle2 box, double startAngle, double endAngle) {
    drawArcBox(toScreenBox(box), startAngle, endAngle);
  }
  public final void drawArcBox(IntRect box, double startAngle, double endAngle) {
    // Same conversion as drawArcCircle, with the box as the oval's bounds.
    int angleA = (int)Math.round(180. * startAngle / Math.PI), angleB = (int)Math.round(180. * endAngle / Math.PI);
    graphics.drawArc(box.x, box.y, box.width, box.height, angleA, angleB);
  }

  public final void drawArrow(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1, y1, x2, y2);
    double arrowAngle = Math.PI / 4;
    // angleBetween receives start minus end, so an arrow from (0,0) to (10,0) gets lineAngle 2PI.
    double lineAngle = angleBetween(new IntPoint(x1, y1), new IntPoint(x2, y2));
    double arrowSize = 6;
    // Each barb is 6 px long and sits 45 degrees to either side of the shaft. For that arrow the
    // barbs end at (5,4) and (5,-4), because the (int) cast truncates toward zero.
    graphics.drawLine(x2, y2, (int)(x2 - Math.sin(-lineAngle + arrowAngle) * arrowSize),
                      (int)(y2 + Math.cos(-lineAngle + arrowAngle) * arrowSize));
    graphics.drawLine(x2, y2, (int)(x2 + Math.sin(-lineAngle - arrowAngle) * arrowSize),
                      (int)(y2 - Math.cos(-lineAngle - arrowAngle) * arrowSize));
  }
  public final void drawLabelPairAt(Vector2 point, String firstStr, String secondStr) {
    drawLabelPairAtOpt(point, firstStr, secondStr, true);
  }
  public final void drawLabelPairAtOpt(Vector2 point, String firstStr, String secondStr, boolean doubleLine) {
    drawDimension(toScreen(point), firstStr, secondStr, doubleLine);
  }
  public final void drawLabelPair(IntPoint origin, String firstStr, String secondStr) {
    drawDimension(origin, firstStr, secondStr, true);
  }
  public final void drawDimension(IntPoint origin, String firstStr, String secondStr, boolean doubleLine) {
    int firstStrWidth = stringWidth(firstStr), secondStrWidth = stringWidth(secondStr);
    // Both strings are centered on a shared width equal to the wider one plus 2; widths 30 and 50
    // give width 52 and offsets 11 and 1.
    int width = Math.max(firstStrWidth, secondStrWidth) + 2;
    int firstOffset = width / 2 - firstStrWidth / 2, secondOffset = width / 2 - secondStrWidth / 2;

    // firstStr goes through drawLabel, so null is skipped and numeric reordering applies. A rule
    // runs 3 px below its baseline, with a second one at 4 px when doubleLine is set.
    drawLabel(firstStr, origin.xCoord + firstOffset, origin.yCoord);
    drawLine(new IntPoint(origin.xCoord - 1, origin.yCoord + 3), new IntPoint(origin.xCoord + width, origin.yCoord + 3));
    if (doubleLine) drawLine(new IntPoint(origin.xCoord - 1, origin.yCoord + 4), new IntPoint(origin.xCoord + width, origin.yCoord + 4));
    int lineHeight = getLineHeight();
    // secondStr sits one line height lower and goes straight to drawString, bypassing drawLabel.
    drawTextAtPoint(secondStr, new IntPoint(origin.xCoord + secondOffset, origin.yCoord + lineHeight));
  }

  public final void drawLineXY(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1, y1, x2, y2);
  }
  public final void drawThickLineXY(int x1, int y1, int x2, int y2, int thickPixels) {
    graphics.drawLine(x1, y1, x2, y2);
    // For each i below thickPixels, adds copies shifted by ±i in x and ±i in y. thickPixels 3
    // gives 9 lines spanning 5 pixels; 1 or less gives only the center line.
    if (thickPixels > 1) {
      for (int i = 1; i < thickPixels; ++i) {
        graphics.drawLine(x1 - i, y1, x2 - i, y2);
        graphics.drawLine(x1 + i, y1, x2 + i, y2);
        graphics.drawLine(x1, y1 - i, x2, y2 - i);
        graphics.drawLine(x1, y1 + i, x2, y2 + i);
      }
    }
  }
  public final void drawLineBetween(Vector2 start, Vector2 end) {
    drawLine(toScreen(start), toScreen(end));
  }
  public final void drawThickLineBetween(Vector2 start, Vector2 end, int thickPixels) {
    drawThickLine(toScreen(start), toScreen(end), thickPixels);
  }
  public final void drawLine(IntPoint start, IntPoint end) {
    graphics.drawLine(start.xCoord, start.yCoord, end.xCoord, end.yCoord);
  }
  public final void drawThickLine(IntPoint start, IntPoint end, int thickPixels) {
    drawThickLineXY(start.xCoord, start.yCoord, end.xCoord, end.yCoord, thickPixels);
  }

  public final void drawOvalXYWH(int cornerX, int cornerY, int width, int height) {
    graphics.drawOval(cornerX, cornerY, width, height);
  }
  public final void strokeOvalWorld(Rectangle2 worldBox) {
    drawOvalBox(toScreenBox(worldBox));
  }
  public final void drawOvalBox(IntRect screenBox) {
    graphics.drawOval(screenBox.x, screenBox.y, screenBox.width, screenBox.height);
  }
  //special drawPolygonOutline to join endpoints
  public final void drawPolygonOutline(int[] xCoords, int[] yCoords, int length) {
    // Needs length ≥ 1, since the closing line reads index length - 1; the arrays may be longer
    // than length, as the view buffers are.
    graphics.drawPolygon(xCoords, yCoords, length);
    graphics.drawLine(xCoords[0], yCoords[0], xCoords[length - 1], yCoords[length - 1]);
  }
  public final void drawRectXYWH(int cornerX, int cornerY, int width, int height) {
    graphics.drawRect(cornerX, cornerY, width, height);
  }

  public final void drawSubscriptAtPoint(String subscript, String main, IntPoint point) {
    drawSubscript(subscript, main, point.xCoord, point.yCoord);
  }
  public final void drawSuperscript(String superscript, String main, int x, int y) {
    // The first string is drawn in the current font at (x, y). The second follows right after it
    // in a font 4 points smaller, with its baseline lowered by a third of the unshrunk line
    // height, e.g. 6 px for height 18.
    drawLabel(superscript, x, y);
    int supHW = stringWidth(superscript), supHH = getLineHeight();
    MFont oldFont = getFont();
    // Without a recorded spec, the Graphics font is copied. Restoring it below records that copy,
    // so getFont is non-null afterwards.
    if (oldFont == null) { //check if default font
      Font javaFont = getGraphics().getFont();
      oldFont = new MFont(javaFont.getName(), javaFont.getStyle(), javaFont.getSize());
    }
    MFont newFont = new MFont(oldFont.getFamily(), oldFont.getStyle(), oldFont.getSize() - 4);
    setFontSpec(newFont);
    drawLabel(main, x + supHW, y + supHH / 3);
    // Restoring through setFontSpec keeps the font field and the Graphics font in step.
    setFontSpec(oldFont);
  }
  /**
   * Delegates to drawSubscript, so the second string is raised as it is there.
   */
  public final void drawSuperscriptAtPoint(String superscript, String main, IntPoint point) {
    drawSubscript(superscript, main, point.xCoord, point.yCoord);
  }
  /**
   * Same steps as drawSuperscript, except that the second string's baseline is raised by a third
   * of the line height.
   */
  public final void drawSubscript(String subscript, String main, int x, int y) {
    drawLabel(subscript, x, y);
    int subHW = stringWidth(subscript), subHH = getLineHeight();
    MFont oldFont = getFont();
    if (oldFont == null) { //check if default font
      Font javaFont = getGraphics().getFont();
      oldFont = new MFont(javaFont.getName(), javaFont.getStyle(), javaFont.getSize());
    }
    MFont newFont = new MFont(oldFont.getFamily(), oldFont.getStyle(), oldFont.getSize() - 4);
    setFontSpec(newFont);
    drawLabel(main, x + subHW, y - subHH / 3);
    setFontSpec(oldFont);
  }

  //fill stuff
  //fillCircle(Circle circ)
  public final void fillCircle(Circle circ) {
    // The pixel radius is derived as in strokeCircle.
    IntPoint centerPoint = toScreen(circ.center);
    Vector2 rightPoint = new Vector2(circ.radius, 0.);
    IntPoint widthPoint = toScreen(rightPoint);
    int radius = widthPoint.xCoord - toScreen(new Vector2(0., 0.)).xCoord;
    graphics.fillOval(centerPoint.xCoord - radius, centerPoint.yCoord - radius, 2 * radius, 2 * radius);
  }
  //fill a polygon
  public final void fillPolygon(Polygon polygon) {
    // Uses the same view buffers as drawPolygon; see fillCoordArrays.
    fillCoordArrays(polygon);
    fillPolygonArrays(view.screenXs, view.screenYs, polygon.getVertexCount());
  }
  //fillCircle(IntCircle circ)
  public final void fillIntCircle(IntCircle circ) {
    graphics.fillOval(circ.center.xCoord - circ.radius, circ.center.yCoord - circ.radius, 2 * circ.radius, 2 * circ.radius);
  }
  public final void fillIntPolygon(IntPolygon polygon) {
    fillPolygonArrays(polygon.getXs(), polygon.getYs(), polygon.getVertexCount());
  }
  //square, 3D square
  public final void fillRectWorld(Rectangle2 box) {
    fillRectBox(toScreenBox(box));
  }
  public final void setClip(IntRect box) {
    graphics.setClip(box.x, box.y, box.width, box.height);
  }
  //square, 3D square
  public final void fillOvalBox(IntRect box) {
    graphics.fillOval(box.x, box.y, box.width, box.height);
  }
  public final void fillRectBox(IntRect box) {
    graphics.fillRect(box.x, box.y, box.width, box.height);
  }
  public final void fill3DRect(int x, int y, int width, int height, boolean in) {
    graphics.fill3DRect(x, y, width, height, in);
  }

  //fillArcCircle(Circle circ, double startAngle, double endAngle)
  public final void fillArcCircle(Circle circ, double startAngle, double endAngle) {
    IntPoint centerPoint = toScreen(circ.center);
    Vector2 rightPoint = new Vector2(circ.radius, 0.);
    IntPoint widthPoint = toScreen(rightPoint); //for calculating radius in pixels
    int radius = widthPoint.xCoord - toScreen(new Vector2(0., 0.)).xCoord;
    int xCoord = centerPoint.xCoord - radius, yCoord = centerPoint.yCoord - radius;

    // Same degree conversion as drawArcCircle; endAngle is passed as the extent.
    int angleA = (int)Math.round(180. * startAngle / Math.PI), angleB = (int)Math.round(180. * endAngle / Math.PI);
    graphics.fillArc(xCoord, yCoord, 2 * radius, 2 * radius, angleA, angleB);
  }

  public final void fillArcBox(IntRect box, double startAngle, double endAngle) {
    int angleA = (int)Math.round(180. * startAngle / Math.PI), angleB = (int)Math.round(180. * endAngle / Math.PI);
    graphics.fillArc(box.x, box.y, box.width, box.height, angleA, angleB);
  }
  public final void fillOvalXYWH(int cornerX, int cornerY, int width, int height) {
    graphics.fillOval(cornerX, cornerY, width, height);
  }
  public final void fillOvalWorld(Rectangle2 worldBox) {
    fillOvalBox(toScreenBox(worldBox));
  }

  public final void fillPolygonArrays(int[] xCoords, int[] yCoords, int length) {
    graphics.fillPolygon(xCoords, yCoords, length);
  }
  public final void fillRectXYWH(int cornerX, int cornerY, int width, int height) {
    graphics.fillRect(cornerX, cornerY, width, height);
  }

  public final int getAscent() {
    return graphics.getFontMetrics().getAscent();
  }
  public final IntRect getClipBounds() {
    // Needs a clip to be set: with none, Graphics.getClipBounds returns null and reading bounds.x
    // throws a NullPointerException.
    Rectangle bounds = graphics.getClipBounds();
    return new IntRect(bounds.x, bounds.y, bounds.width, bounds.height);
  }
  public final MColor getColor() {
    return color;
  }
  public final int getDescent() {
    return graphics.getFontMetrics().getDescent();
  }
  public final int getLeading() {
    return graphics.getFontMetrics().getLeading();
  }
  //get/set font
  public final MFont getFont() {
    return font;
  }
  public final int pairHeight(String firstStr, String secondStr) {
    // Ignores both strings and returns two line heights of the current font, matching
    // drawDimension's layout.
    return 2 * getLineHeight();
  }
  //pairWidth(String firstStr, String secondStr)
  public final int pairWidth(String firstStr, String secondStr) {
    // Equals the width drawDimension computes, so callers can reserve room for a label pair.
    return Math.max(stringWidth(firstStr), stringWidth(secondStr)) + 2;
  }

  public final java.awt.Graphics getGraphics() {
    return graphics;
  }
  public final double getScale() {
    return view.getScale();
  }
  public final int getLineHeight() {
    return graphics.getFontMetrics().getHeight();
  }
  public final int stringWidth(String string) {
    // A null string measures 0, so layout code such as drawDimension can size a missing string.
    return string == null ? 0 : graphics.getFontMetrics().stringWidth(string);
  }
  public final Rectangle2 getWorldViewRect() {
    return view.getVisibleRect();
  }
  public final double getWorldMaxX() {
    // Returns the view's x step from computeXStep.
    return view.getXStep();
  }
  public final double getWorldMaxY() {
    return view.getYStep();
  }
  final boolean hasGraphics() {
    return graphics != null;
  }
  public final void drawLineToWorld(Vector2 worldPoint) {
    // Draws from the remembered world point and then remembers a new Vector2 built from
    // worldPoint. Set the start with setLastWorldPoint; otherwise the first segment starts from a
    // default-constructed Vector2.
    drawLineBetween(lastWorldPoint, worldPoint);
    lastWorldPoint = new Vector2(worldPoint);
  }
  public final void drawThickLineToWorld(Vector2 worldPoint, int thickPixels) {
    drawThickLineBetween(lastWorldPoint, worldPoint, thickPixels);
    lastWorldPoint = new Vector2(worldPoint);
  }
  /**
   * Pixel counterpart with its own pen position; it leaves lastWorldPoint alone.
   */
  public final void drawLineToPoint(IntPoint point) {
    drawLine(lastPoint, point);
    lastPoint = new IntPoint(point);
  }
  public final void drawThickLineToPoint(IntPoint point, int thickPixels) {
    drawThickLine(lastPoint, point, thickPixels);
    lastPoint = new IntPoint(point);
  }
  public final void setLastWorldPoint(Vector2 worldPoint) { //set last world point
    lastWorldPoint = new Vector2(worldPoint);
  }
  //set last point
  public final void setLastPoint(IntPoint point) {
    lastPoint = new IntPoint(point);
  }
  public final IntPoint toScreen(Vector2 worldPoint) {
    // All world-to-pixel conversion goes through the view's transform, so a Painter whose view is
    // null, such as a copy, throws a NullPointerException here.
    return view.transform.toPixel(worldPoint);
  }
  public final IntRect toScreenBox(Rectangle2 box) {
    return view.transform.toPixelRect(box);
  }
  public final void setClipBox(IntRect box) {
    setClip(box);
  }
  public final void setColorTheme(MColor color) {
    // Keeps the theme field and the Graphics color in step; draw3DBorder later changes only the
    // Graphics color.
    this.color = color;
    graphics.setColor(color.toColor());
  }
  public final void setFont(java.awt.Font font) {
    // Changes the Graphics only. getFont keeps returning the previous spec.
    graphics.setFont(font);
  }
  public final void setFontSpec(MFont spec) {
    font = spec;
    // Updates both the recorded spec and the Graphics font, unlike setFont.
    graphics.setFont(spec);
  }
  public final void setMirrorText(boolean mirror) {
    mirrorText = mirror;
  }
  final void translateTo(IntPoint point) {
    // Shifts add up across calls, as Graphics.translate does.
    graphics.translate(point.xCoord, point.yCoord);
  }
}
