/*
 * Paints the pause control of a HeartApplet: a sticky button showing two bars, drawn in the ink
 * colour when pressable and in the face colour otherwise.
 */
package nlvm.heart;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.widget.Button;

public class PauseButton extends Button
{
  public PauseButton(HeartApplet applet, int left, int top, int width, int height)
  {
    super(applet);
    setBounds2(left, top, width, height);
    setForegroundColor(MColor.FACE);
    setSticky(true);
  }
  
  protected void paintContent(Painter painter)
  {
    super.paintContent(painter);
    painter.setColorTheme(isPressable() ? MColor.INK : MColor.FACE);
    
    // While pressed, both bars shift 2 pixels so the glyph looks pushed in. The bars are 8 wide,
    // at x 17 and 29.
    int offset=isPressed() ? 2 : 0;
    IntRect bounds=new IntRect(17+offset, 10+offset, 8, 20);
    painter.fillRectBox(bounds);
    painter.draw3DBorder(bounds, true);
    bounds=new IntRect(29+offset, 10+offset, 8, 20);
    painter.setColorTheme(isPressable() ? MColor.INK : MColor.FACE);
    painter.fillRectBox(bounds);
    painter.draw3DBorder(bounds, true);
  }
}
