/*
 * Shows five right-aligned text rows stacked top to bottom: uncounted, edges, vertices, faces and
 * the V - E + F sum. It refreshes them each time the applet passes in new counts through
 * setCounts, and the sum row stays disabled until nothing is left uncounted.
 */
package nlvm.heart.platonicsolids;

import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MFont;
import matti.gui.graphic.TextLabel;

public class CountsPanel extends MComponent
{
  private TextLabel edgesLabel;
  private TextLabel verticesLabel;
  private TextLabel facesLabel;
  private TextLabel eulerLabel;
  private TextLabel uncountedLabel;


  @Override
  public void setupComponent()
  {
    final int margin = 5;
    int inset = margin - 1;
    int startX = inset, startY = inset;
    int localWidth = width -(2 * inset);
    // Each of the five rows gets a fifth of the inner height plus one pixel; for a 130-pixel-high
    // panel, (130 - 8) / 5 + 1 = 25, so the rows sit at y = 4, 29, 54, 79 and 104.
    int localHeight = (height -(2 * inset)) / 5 + 1;
    uncountedLabel = new TextLabel("", startX, startY,
                                   localWidth, localHeight);
    uncountedLabel.updateRightAlign();
    addItem2(uncountedLabel);
    startY += localHeight;
    edgesLabel = new TextLabel("", startX, startY, localWidth, localHeight);
    edgesLabel.updateRightAlign();
    addItem2(edgesLabel);
    startY += localHeight;
    verticesLabel = new TextLabel("", startX, startY, localWidth, localHeight);
    verticesLabel.updateRightAlign();
    addItem2(verticesLabel);
    startY += localHeight;
    facesLabel = new TextLabel("", startX, startY, localWidth, localHeight);
    facesLabel.updateRightAlign();
    addItem2(facesLabel);
    startY += localHeight;
    eulerLabel = new TextLabel("", startX, startY, localWidth, localHeight);
    eulerLabel.updateRightAlign();
    // The sum row starts disabled because no counts have been reported yet.
    eulerLabel.setEnabled(false);
    addItem2(eulerLabel);
    startY += localHeight;
  } // method setupComponent


  void setCounts(int vertices, int edges, int faces, int uncounted)
  {
    verticesLabel.setFormattedText("Vertices = {p0}", vertices);
    edgesLabel.setFormattedText("Edges = {p0}", edges);
    facesLabel.setFormattedText("Faces = {p0}", faces);
    uncountedLabel.setFormattedText("Uncounted = {p0}", uncounted);

    // The sum is shown only once every element is counted; for a cube with all 8 vertices, 12
    // edges and 6 faces selected it reads 8 - 12 + 6 = 2.
    if (uncounted == 0)
    {
      eulerLabel.setFormattedText("V - E + F = {p0}",
                                  vertices - edges + faces);
      eulerLabel.setEnabled(true);
    }
    else eulerLabel.setEnabled(false);

    repaint();
  } // method setCounts


  public CountsPanel(MApplet applet)
  {
    super(applet);
    setBorder(Border.SUNKEN);
    setFont(new MFont(18));
  } // basic constructor
} // CountsPanel
