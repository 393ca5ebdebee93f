/*
 * Paints the play control of a HeartApplet: a sticky button with a triangle whose tip, at x 75,
 * points right.
 */
package nlvm.heart;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

public class PlayButton extends Button
{
  public PlayButton(HeartApplet applet, int left, int top, int width, int height)
  {
    super(applet);
    setBounds2(left, top, width, height);
    setForegroundColor(MColor.FACE);
    setSticky(true);
  }
  
  protected void paintContent(Painter painter)
  {
    super.paintContent(painter);
    int offset=isPressed() ? 2 : 0;
    int []xPoints={35+offset, 75+offset, 35+offset};
    int []yPoints={8+offset, 23+offset, 38+offset};
    IntPolygon buttonOval=new IntPolygon(xPoints, yPoints, 3);
    painter.setColorTheme(MColor.BRIGHT);
    // The triangle is drawn three times: a bright copy offset by (1,1), a dark copy offset by
    // (-1,-1), then the real shape on top. Only the copies' edges stay visible, as a rim.
    painter.fillIntPolygon(buttonOval.offsetBy(new IntPoint(1, 1)));
    painter.setColorTheme(MColor.DARK);
    painter.fillIntPolygon(buttonOval.offsetBy(new IntPoint(-1, -1)));
    painter.setColorTheme(isPressable() ? MColor.INK : MColor.FACE);
    painter.fillIntPolygon(buttonOval);
  }
}
