package nlvm.rsa;

import java.awt.Font;
import java.math.BigInteger;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;

/**
 * Draws one line, message^exponent = power mod modulus, in four fixed columns.
 */
public class ModularPanel extends MInteractiveComponent {

  /* Misc values */
  private static MFont titleFont = new MFont("SansSerif", Font.BOLD, 14);
  private static final int MARGIN = 5;
  private static final int COUNT = 3;

  /* Parent */
  private MApplet applet;

  /* Values used in the computation */
  private String result = "";
  private String powerText = "";
  /**
   * -1 marks an unset value. paintContent draws nothing until a message is set.
   */
  private int message = -1;
  private int exponent = -1;
  private int modulus = -1;

  /* Layout information */
  private int columnBase;
  private int[] columnX = new int[1+COUNT+1];
  private int digitCount = 6;
  private MColor leftAlign = MColor.PRIMARY;
  private MColor rightAlign = MColor.SECONDARY;

  /* Drawing method */
  public void paintContent(Painter g) {
    if (message == -1)
      return;
    g.setFontSpec(titleFont);
    g.setColorTheme(MColor.DEFAULT);
    IntPoint p = new IntPoint(MARGIN, columnBase);
    String messageText = ""+message;
    String exponentText = ""+exponent;
    // This is the width of the message plus its exponent, so the two are centered together on
    // columnX[1].
    int w = 
      g.stringWidth(messageText +
					  exponentText);
    p.xCoord = columnX[1]-w/2;
    g.setColorTheme(leftAlign);
    g.drawTextAtPoint(messageText, p);
    g.setColorTheme(MColor.DEFAULT);
    p.xCoord += g.stringWidth(messageText);
    g.drawSuperscriptAtPoint("", exponentText, p);
    
    String text;
    text = "=";
    p.xCoord = columnX[2];
    g.drawTextAtPoint(text, p);
    
    text = powerText;
    w = g.stringWidth(text);
    p.xCoord = columnX[3]-w/2;
    g.setColorTheme(rightAlign);
    g.drawTextAtPoint(text, p);
    
    text = " mod " + modulus;
    w = g.stringWidth(text);
    p.xCoord = columnX[4]-w/2;
    g.setColorTheme(MColor.DEFAULT);
    g.drawTextAtPoint(text, p);
  }
  
  /* Misc methods */

  /**
   * Compute the modular exponentiation
   * @param m The base the compute the power of
   */
  private final void computeModPow(int m) {
    BigInteger bMessage = new BigInteger(""+m);
    BigInteger bExponent = new BigInteger(""+exponent);
    BigInteger bModulus = new BigInteger(""+modulus);
    // The result is below the modulus, so it fits in an int.
    int i = (bMessage.modPow(bExponent, bModulus)).intValue();
    powerText = i+"";
    // Pads to digitCount with zeros, e.g. 1234 becomes "001234" with the default of six. The
    // result itself stays unpadded.
    while (powerText.length() < digitCount)
      powerText = "0"+powerText;
    result = (i == -1) ? null : i+"";
  }
  
  /**
   * Return the result of this panel's computation
   * @return a string indicating the result
   */
  public String getResult() {
    return result;
  }

  /**
   * Compute the layout constants
   */
  private final void layoutColumns() {
    // The columns fall at 110, 175, 235 and 325 px. "=" starts at its column, while the other
    // parts are centered on theirs.
    columnX[1] = 110;
    columnX[2] = columnX[1]+65;
    columnX[3] = columnX[2]+60;
    columnX[4] = columnX[3]+90;
  }

  /**
   * Set the message value to compute the power of
   * @param message a numeric string
   */
  public void setMessage(String message) {
    try {
      this.message = Integer.parseInt(message);
      // The power is computed only once both message and keys are known. setKeys handles the other
      // call order.
      if (exponent != -1)
	computeModPow(this.message);
    } catch (Exception ex) {
      // A null or non-numeric message clears the display and leaves an empty result.
      this.message = -1;
      result = "";
    }
  }

  /**
   * Set the alignment of the leftmost part of this panel
   * @param anchor an MColor
   */
  public void setLeftAlign(MColor anchor) {
    leftAlign = anchor;
  }

  /**
   * Set the keys
   * @param e The public exponent (ignored in decode mode)
   * @param n The public/private modulus
   * @param d The private exponent (ignored in encode mode)
   */
  public void setKeys(int e, int n, int d) {
    // A zero private exponent selects the public one, so the encoder passes 0 and the decoder
    // passes its private key.
    exponent = (d == 0) ? e : d;
    modulus = n;
    if (message != -1)
      computeModPow(message);
  }

  /**
   * Set the alignment of the rightmost part of this panel
   * @param anchor an MColor
   */
  public void setRightAlign(MColor anchor) {
    rightAlign = anchor;
  }

  /**
   * Set the minimum number of digits shown for the power
   * @param count The new number of digits
   */
  public void setDigitCount(int count) {
    digitCount = count;
  }

  /**
   * Initialize the component's resources.  
   */
    public void setupComponent() {
      setForegroundColor(getParent().getForegroundColor());
      setBorder(Border.NONE);
      Painter g = getBufferGraphics();
      g.setFontSpec(titleFont);
      columnBase = g.getLineHeight();
      layoutColumns();
    }

  /* Bookkeeping to satisfy MComponent superclass */

  /**
   * Create a ModularPanel that belongs to the specified applet.
   * @param applet the applet that contains this panel
   */
  public ModularPanel(MApplet applet) {
    super(applet);
  }

  /**
   * Create a ModularPanel that belongs to the specified MComponent
   * @param parent the parent of this panel
   */
  public ModularPanel(MComponent parent) {
    super(parent);
 }

}
