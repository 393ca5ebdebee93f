/*
 * Draws an escape-time fractal pixel by pixel, either as a Julia set for the shared constant or as
 * a Mandelbrot-style plot where each pixel is its own parameter. Both colour a pixel by the step
 * at which the squared magnitude first exceeds 50. The dragging flag chooses between two mouse
 * modes. When picking the constant, a crosshair follows the pointer and the applet is given the
 * point. When zooming, onExit records an anchor, onRelease sizes a rectangle from it, and onLeave
 * hands that rectangle's world bounds to the applet.
 */
package nlvm.heart.juliaset;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.Painter;
import matti.gui.Viewport;

class JuliaSetView
  extends Viewport
{
  //------------------------------------------------------------------------------------------------------------------------------------
  private JuliaSetApplet applet;
  /**
   * Parameter added at every iteration in the Julia colourings; the applet replaces it through
   * setConstant.
   */
  private Complex constant = new Complex(1, 1);
  /**
   * Palette indexed by escape step; its 60 entries match the 60-step limit of each colouring loop.
   */
  private MColor[] colors;
  /**
   * Set by onExit only when an applet is attached, and cleared by onLeave, so each recorded anchor
   * feeds at most one zoom.
   */
  private boolean appletReady = false;
  /**
   * Screen point recorded by onExit; onRelease and onLeave measure from it, so onExit must run
   * before them.
   */
  private IntPoint anchor;
  /**
   * Zoom rectangle in screen pixels, built by onRelease and read by onLeave; null means none is
   * drawn.
   */
  private IntRect selection = null;
  //------------------------------------------------------------------------------------------------------------------------------------
  void resetView()
   {selection  = null;
    // cursorSet is cleared as well, so a later onEnter outside constant-picking also drops any
    // crosshair; the 600 by 600 COLOR_1 fill then wipes the drawing surface.
    cursor = null;
    cursorSet = false;
    Painter g = getPaintGraphics();
    g.setColorTheme(MColor.COLOR_1);
    g.fillRectBox(new IntRect(0,0,600,600));
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  protected void paintContent(Painter g)
   {g.setColorTheme(MColor.COLOR_2);
    if (selection != null)
     g.drawRectBox(selection);
    if (cursor != null)
     {g.drawThickLineXY(cursor.xCoord, cursor.yCoord - 5, cursor.xCoord, cursor.yCoord + 5, 2);
      g.drawThickLineXY(cursor.xCoord - 5, cursor.yCoord, cursor.xCoord + 5, cursor.yCoord, 2);
     }
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  void renderPixels(boolean crunch)
   {Painter g = createPaintGraphics(false);
    int p = 0;
    IntPoint xy = new IntPoint(0, 0);
    for (int y=0; y<height; y++)
     {for (int x=0; x<width; x++)
       {xy.setXY(x, y);
        if (crunch)
         g.setColorTheme(colorFor(new Complex(toWorldPoint(xy))));
        else g.setColorTheme(colorForMandelbrot(new Complex(toWorldPoint(xy))));
        g.fillRectXYWH(x, y, 1, 1);
       }
      // Progress marker: p counts rows since the last update. With a height of 600 the bound is
      // 30, so the test first passes at p = 31, and a COLOR_3 line is drawn under the current row
      // and shown every 32 rows.
      if (p > 0.05*(height))
       {g.setColorTheme(MColor.COLOR_3);
        g.drawLineXY(0, y + 1, 300, y + 1);
        repaint();
        p = 0;
       }
      else p++;
     }
    // Final repaint shows the rows finished after the last progress update.
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  void renderIterated(boolean crunch, int power)
   {selection = null;
    cursor = null;
    cursorSet = false;
    // Below 5 pre-iterations the plain renderer is used instead; from 5 up, the pixel loop matches
    // renderPixels but calls the depth-taking colourings.
    if (power < 5)
     {renderPixels(crunch);
      return;
     }
    Painter g = createPaintGraphics(false);
    int p = 0;
    IntPoint xy = new IntPoint(0, 0);
    for (int y=0; y<height; y++)
     {for (int x=0; x<width; x++)
       {xy.setXY(x, y);
        if (crunch)
         g.setColorTheme(colorForDepth(new Complex(toWorldPoint(xy)), power));
        else g.setColorTheme(colorForPower(new Complex(toWorldPoint(xy)), power));
        g.fillRectXYWH(x, y, 1, 1);
       }
      if (p > 0.05*(height))
       {g.setColorTheme(MColor.COLOR_3);
        g.drawLineXY(0, y + 1, 300, y + 1);
        repaint();
        p = 0;
       }
      else p++;
     }
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  private boolean dragging = false;
  void setDragging(boolean e)
   {dragging = e;
   }// setDragging();
  //------------------------------------------------------------------------------------------------------------------------------------
  private final MColor colorFor(Complex z)
   {double d = z.square().add(constant).magnitudeSquared();
    for (int p=0; p<60; p++)
     {if (d > 50)
       return colors[p];
      z = z.square().add(constant);
      d = z.magnitudeSquared();
     }
    return MColor.COLOR_3;
   }// colorFor();
  //------------------------------------------------------------------------------------------------------------------------------------
  private final MColor colorForDepth(Complex z, int depth)
   {for (int p=0; p<depth; p++)
     z = z.square().add(constant);
    // The depth replacements above run without any escape test; testing starts only from the
    // resulting value.
    double d = z.magnitudeSquared();
    // Any comparison with NaN is false, so a NaN magnitude would pass all 60 steps and return
    // COLOR_3; this test gives it colors[0] instead.
    if (new Double(d).isNaN())
     return colors[0];
    for (int p=0; p<60; p++)
     {if (d > 50)
       return colors[p];
      z = z.square().add(constant);
      d = z.magnitudeSquared();
     }
    return MColor.COLOR_3;
   }// colorForDepth();
  //------------------------------------------------------------------------------------------------------------------------------------
  private final MColor colorForMandelbrot(Complex c)
   {Complex z = new Complex(0, 0);
    double d = z.square().add(c).magnitudeSquared();
    for (int p=0; p<60; p++)
     {if (d>50) return colors[p];
      z = z.square().add(c);
      d = z.magnitudeSquared();
     }
    return MColor.COLOR_3;
   }// colorForMandelbrot();
  //------------------------------------------------------------------------------------------------------------------------------------
  private final MColor colorForPower(Complex c, int d)
   {Complex z = new Complex(0, 0).square().add(c);
    for (int p=0; p<d; p++)
     z = z.square().add(c);
    double m = z.square().add(c).magnitudeSquared();
    // NaN magnitudes map to colors[0], as in colorForDepth.
    if (new Double(m).isNaN())
     return colors[0];
    for (int p=0; p<60; p++)
     {if (m>50) return colors[p];
      m = z.square().add(c).magnitudeSquared();
     }
    return MColor.COLOR_3;
   }// colorForPower();
  //------------------------------------------------------------------------------------------------------------------------------------
  private IntPoint cursor = null;
  /**
   * True once onPress has fixed the constant; it keeps the crosshair through onEnter calls made
   * outside constant-picking.
   */
  private boolean cursorSet = false;
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onPress(Vector2 screenPoint)
   {if (!dragging || !isSelectable())
     return;
    // Acts only in constant-picking mode on a selectable view: it fixes the crosshair at the
    // pointer and passes the point to the applet as the new constant.
    cursor = toScreenPoint(screenPoint);
    cursorSet = true;
    repaint();
    applet.setConstant(screenPoint.x, screenPoint.y);
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onRelease(Vector2 screenPoint)
   {if ((!appletReady || dragging) && isSelectable())
     return;
    // The rectangle's corner takes the smaller x and y of the pointer and the anchor, so any drag
    // direction yields the top-left corner.
    IntPoint pos = toScreenPoint(screenPoint);
    IntPoint position = new IntPoint(Math.min(pos.xCoord, anchor.xCoord), pos.yCoord > anchor.yCoord ? anchor.yCoord : pos.yCoord);
    IntPoint size = new IntPoint(Math.abs(pos.xCoord - anchor.xCoord), Math.abs(pos.xCoord - anchor.xCoord));
    selection = new IntRect(position, size.xCoord, size.yCoord);
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onClick(Vector2 screenPoint)
   {showDefaultCursor();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onEnter(Vector2 screenPoint)
   {if (dragging && isSelectable())
     {cursorSet = false;
      // While picking the constant, the crosshair follows the pointer and the applet is updated
      // through setConstantSilently. cursorSet is cleared so that leaving this mode drops the
      // crosshair unless onPress fixes it again.
      showHandCursor();
      cursor = toScreenPoint(screenPoint);
      applet.setConstantSilently(screenPoint.x, screenPoint.y, true);
     }
    else
     {if (!cursorSet)
        cursor = null;
      showDefaultCursor();
     }
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onExit(Vector2 screenPoint)
   {if (dragging && isSelectable())
      return;
    // Outside constant-picking, this records the anchor for the zoom rectangle and arms
    // appletReady only when an applet is attached.
    appletReady = (applet != null);
    anchor = toScreenPoint(screenPoint);
    cursor = null;
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  public void onLeave(Vector2 screenPoint)
   {if ((!appletReady || dragging) && isSelectable())
      return;
    // The flag is cleared first, so a second onLeave without a new anchor is ignored while the
    // view is selectable.
    appletReady = false;
    IntPoint loc = toScreenPoint(screenPoint);
    // A pointer within 5 pixels of the anchor counts as a click and does not zoom.
    if (anchor.distanceTo(loc) < 5)
      return;
    // Opposite selection corners are converted to plane coordinates; min and max pass the bounds
    // in ascending order even when the screen and world axes point opposite ways.
    Vector2 loc1 = toWorldPoint(new IntPoint(selection.x, selection.y));
    Vector2 loc2 = toWorldPoint(new IntPoint(selection.x + selection.width, selection.y + selection.height));
    applet.onPlaneZoom(this, Math.min(loc1.x, loc2.x), Math.max(loc1.x, loc2.x), Math.min(loc1.y, loc2.y), Math.max(loc1.y, loc2.y));
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  void setConstant(Complex c)
    {constant = c;
   }
  //------------------------------------------------------------------------------------------------------------------------------------
  protected void setupComponent()
   {clearBackground();
    repaint();
   }
  //------------------------------------------------------------------------------------------------------------------------------------
   JuliaSetView(JuliaSetApplet _applet)
     {super(_applet);
      applet = _applet;
      setBorder(Border.SUNKEN);
      // The plane is shown from -1.5 to 1.5 on both axes.
      setRange(-1.5, 1.5, -1.5, 1.5);
      setForegroundColor(MColor.COLOR_1);
      colors = new MColor[60];
      // In the first 30 colours, red rises by 8 and green by 2 per step while blue falls by 8:
      // (0,0,250) at 0 to (232,58,18) at 29. The last 30 run from (250,60,35) at 30 to (18,205,35)
      // at 59.
      for (int p=0; p<30; p++)
       colors [ p ] = new MColor(8*p, 2*p, 250 - 8*p);
      for (int p=30; p<60; p++)
       colors [ p ] = new MColor(250 - 8*(p-30), 60 + 5*(p-30), 35);
     }// JuliaSetView();
  //------------------------------------------------------------------------------------------------------------------------------------
}// JuliaSetView;
