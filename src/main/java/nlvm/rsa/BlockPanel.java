package nlvm.rsa;

import java.awt.Font;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;

/**
 * Draws three blocks, each "left -> right". Each block shows a letter and its two-digit code, or
 * the reverse.
 */
public class BlockPanel extends MInteractiveComponent {

  /* Misc values */
  private static MFont headerFont = new MFont("SansSerif", Font.BOLD, 14);
  private static final int MARGIN = 5;
  private static final int BLOCK_COUNT = 3;

  /* Parent */
  private MApplet applet;

  /* Values used in the computation */
  private int rowHeight;
  private int[] columnX = new int[BLOCK_COUNT];
  private String[] leftValues = null;
  private String[] rightValues = null;

  /* Layout information */
  private MColor leftAlign = MColor.DEFAULT;
  private MColor rightAlign = MColor.DEFAULT;
  private MColor arrowAlign = MColor.DEFAULT;

  /* Drawing method */
  public void paintContent(Painter g) {
    // Null left values leave the panel blank. When they are set, both arrays need at least three
    // entries.
    if (leftValues == null)
      return;
    g.setFontSpec(headerFont);
    g.setColorTheme(MColor.DEFAULT);
    IntPoint p = new IntPoint(MARGIN, rowHeight);
    String text = "";
    for (int i=0; i<BLOCK_COUNT; i++) {
      String leftText = leftValues[i];
      p.xCoord = columnX[i];
      g.setColorTheme(leftAlign);
      g.drawTextAtPoint(leftText, p);
      // The arrow starts 20 px past the column start, runs 20 px and sits 5 px above the baseline.
      // The right text starts 10 px after the arrow.
      p.xCoord += 20;
      int x1 = p.xCoord; 
      int y1 = p.yCoord - 5; 
      int w = 20;
      g.setColorTheme(arrowAlign);
      g.drawArrow(x1, y1, x1+w, y1);
      String rightText = rightValues[i];
      p.xCoord += w+10;
      g.setColorTheme(rightAlign);
      g.drawTextAtPoint(rightText, p);
    }
  }
  
  /* Misc methods */

  /**
   * Compute the layout constants
   */
  private final void layoutColumns() {
    // The columns fall at 60, 200 and 340 px.
    columnX[0] = 60;
    columnX[1] = columnX[0]+140;
    columnX[2] = columnX[1]+140;
  }

  /**
   * Set the values shown on the left and right of each block
   * @param letterValues the values left of the arrows
   * @param numericValues the values right of the arrows
   */
  public void setValues(String[] letterValues, String[] numericValues) {
    leftValues = letterValues;
    rightValues = numericValues;
    layoutColumns();
  }

  /**
   * Set the alignment of the leftmost part of this panel
   * @param anchor an MColor
   */
  public void setLeftAlign(MColor anchor) {
    leftAlign = anchor;
  }

  /**
   * Set the alignment of the rightmost part of this panel
   * @param anchor an MColor
   */
  public void setRightAlign(MColor anchor) {
    rightAlign = anchor;
  }

  /**
   * Initialize the component's resources.  
   */
    public void setupComponent() {
      setForegroundColor(getParent().getForegroundColor());
      setBorder(Border.NONE);
      Painter g = getBufferGraphics();
      g.setFontSpec(headerFont);
      rowHeight = g.getLineHeight();
      layoutColumns();
    }

  /* Bookkeeping to satisfy MComponent superclass */

  /**
   * Create a BlockPanel that belongs to the specified applet.
   * @param applet the applet that contains this panel
   */
  public BlockPanel(MApplet applet) {
    super(applet);
  }

  /**
   * Create a BlockPanel that belongs to the specified MComponent
   * @param parent the parent of this panel
   */
  public BlockPanel(MComponent parent) {
    super(parent);
 }

}
