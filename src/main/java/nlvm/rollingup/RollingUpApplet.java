/*
 * Builds the applet window with a CorrespondenceCanvas filling the top and a fixed-height caption
 * box along the bottom, both inset by a 5-pixel margin.
 */
package nlvm.rollingup;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.Viewport;
import matti.text.TextArea;

public class RollingUpApplet extends MApplet {

  protected void createComponents() {
    int h = 5;                               // margin
    int bottomItemHeight = 60;               // height of bottom item
    int bottomItemY = height - (bottomItemHeight + h);  // top edge
    int bottomItemWidth = width - 2*h;       // width of bottom item
    Viewport viewport = new CorrespondenceCanvas(this);
    // For a 700x340 window the caption top is 340 - 65 = 275, so the canvas is 690 wide and 265
    // tall, leaving a 5-pixel gap above the caption.
    viewport.setBounds2(h, h, width - 2*h, bottomItemY - 2*h);
    String label = "Drag either red point to see a one-to-one correspondence between points on the circle and points on the line.";
    TextArea textArea = new TextArea(this, label);
    textArea.setBorder(Border.NONE);
    textArea.setSelectable(false);
    textArea.setHorizontalAlign(MColor.DEFAULT);
    textArea.setForegroundColor(getForegroundColor());
    MFont fontSpec = new MFont("SansSerif", 1, 15);
    textArea.setFont(fontSpec);
    textArea.setBounds2(h, bottomItemY, bottomItemWidth, bottomItemHeight);
  }

  public RollingUpApplet() {  
    setSize(700,340);
  }

}
