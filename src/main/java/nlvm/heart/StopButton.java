/*
 * Paints the stop control of a HeartApplet: a button with a 20 by 20 square, shifted 2 pixels
 * while pressed.
 */
package nlvm.heart;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

public class StopButton extends Button
{
  public StopButton(HeartApplet applet, int left, int top, int width, int height)
  {
    super(applet);
    setBounds2(left, top, width, height);
    // Unlike the play and pause buttons, this one is not made sticky.
    setForegroundColor(MColor.FACE);
  }
  
  protected void paintContent(Painter painter)
  {
    super.paintContent(painter);
    painter.setColorTheme(isPressable() ? MColor.INK : MColor.FACE);
    int offset=isPressed() ? 2 : 0;
    IntRect bounds=new IntRect(15+offset, 10+offset, 20, 20);
    painter.fillRectBox(bounds);
    painter.draw3DBorder(bounds, true);
  }
}
