package nlvm.rsa;

import java.awt.Font;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.graphic.TextLabel;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextField;
import matti.text.TextFieldListener;

/**
 * One encoder or decoder column. Letters become two-digit codes A=01 to Z=26, and the six-digit
 * number is raised to the key's exponent modulo the modulus.
 */
public class RsaPanel extends MInteractiveComponent 
    implements ButtonListener, TextFieldListener {

  private static final int MARGIN = 5;
  private static final int GAP = 2;
  private static final int FIELD_WIDTH = 75;
  private static final int BUTTON_WIDTH = 100;

  /* The applet */
  private MApplet applet;

  /* First line: the title of the panels */
  private TextLabel titleLabel;
  
  /* Second line: are we in encoding/decoding mode */
  private TextLabel statusLabel;

  /* Third line: A Message requesting a 3-char input */
  private TextLabel messageLabel;

  /* Fourth line: input field with 3-char label */
  private TextLabel inputLabel;
  private MessageField inputField;

  /* First version of math: modular arithmetic */
  private ModularPanel modularPanel;

  /* Second version of math: Block arithmetic */
  private BlockPanel blockPanel;

  /* Sixth line: output field with 3-char label */
  private TextLabel encodedLabel;
  private TextField outputField;

  private MFont plainFont = new MFont("SansSerif", Font.PLAIN, 16);
  private MFont boldFont = new MFont("SansSerif", Font.BOLD, 16);
  private int rowHeight;
  private Button actionButton;
  private boolean encoder = true;
  private boolean resultReady = false;
  private IntRect highlight = new IntRect();

  
  /** 
   * Empty method; this panel keeps no reference to the resettable
   * @param r The resettable object
   */
  public void setResettable(Resettable r) { }

  /** 
   * Empty method; this class only listens to button releases 
   * @param b The button being pressed
   */
  public void buttonPressed(Pressable b) { }

  /** 
   * Call submit when the button is released
   * @param b The button being released
   */
  public void buttonReleased(Pressable b) { 
    if (b == actionButton)
      submit();
  }

  /** 
   * Enable the action button when the input has a usable length
   * @param f The text field being typed in
   * @param c The character typed
   */
  public void onCharTyped(TextField f, char c) {
    // The encoder needs exactly three letters. The decoder needs five or six digits, six being the
    // field's maximum length.
    String s = inputField.getText();
    boolean b;
    if (encoder)
      b = s.length() == 3;
    else
      b = s.length() >= 5;
    actionButton.setAvailable(b);
  }

  /** 
   * Convert a char to a two-digit string
   * @param c The character to convert
   * @return The string
   */
  private final String charToTwoDigits(char c) {
    String cnum = "";
    // Character.getNumericValue maps letters of either case to 10..35, so subtracting 9 gives A=1
    // through Z=26. For example, 'C' gives "03".
    int i = Character.getNumericValue(c) - 9;
    if (i < 10)
      cnum = "0"+i;
    else
      cnum = ""+i;
    return cnum;
  }

  /** 
   * Clear modular panel, block panel, input field, and output field
   */
  public void clearAll() {
    // Returns to the state before any submit, with the button disabled until new input is typed.
    inputField.setText("");
    modularPanel.setMessage(null);
    blockPanel.setValues(null, null);
    encodedLabel.setEnabled(false);
    outputField.setVisible(false);
    resultReady = false;
    actionButton.setAvailable(false);    
  }

  /** 
   * Convert an integer to a letter.  1 = A, 2 = B, ..., 26 = Z.
   * @param i The index to convert
   * @return a String containing just one letter
   */
  private final String indexToLetter(int i) {
    char c;
    // 1 maps to 'A' (code 65). Anything outside 1..26, including 0, shows as '?'.
    if (i > 0 && i < 27)
      c = (char)(i + 64);
    else
      c = '?';
    return ""+c;
  }

  /** 
   * Draw a border around the result text field
   * @param g The drawing context
   */
  public void paintContent(Painter g) {
    if (resultReady) {
      g.setColorTheme(MColor.DEFAULT);
      g.drawRectBox(highlight);
    }
    super.paintContent(g);
  }

  /** 
   * Submit the input, and show the result
   */
  private final void submit() {
    // The flag is set before the input check, so even an empty submission makes isInputEditable
    // false and stops hideOutput from hiding.
    resultReady = true;
    String s = readInput();
    if (s == null) return;
    modularPanel.setMessage(s);
    // Must follow setMessage, since the decoder builds its blocks from the modular result.
    transferBlocks();
    String t = readOutput();
    encodedLabel.setEnabled(true);
    outputField.setText(t);
    outputField.setVisible(true);
    repaint();
  }

  /** 
   * Empty method; this class only reacts to typed characters
   * @param f The text field
   */
  public void onEnter(TextField f) { }

  /** 
   * Get a numeric string from the input field.
   * If the demo is encoding, convert the input field from a three-letter 
   * string to a six-digit numeric string, and return this.
   * If it's decoding, just return what's in the input field.
   * @return The string
   */
  private final String readInput() {
    String s = inputField.getText();
    if (encoder) {
      // Empty input gives null, and submit then stops early.
      if (s == null || s.length() <= 0)
	return null;
      String cnums = "";
      // For example, "CAT" becomes "030120".
      cnums += charToTwoDigits(s.charAt(0));
      cnums += charToTwoDigits(s.charAt(1));
      cnums += charToTwoDigits(s.charAt(2));
      return cnums;
    }
    return s;
  }

  /** 
   * Return a String containing the result of the current encoding/decoding.
   * If the panel is encoding, just return the output from the modular
   * panel; otherwise, return a three-letter string corresponding to the
   * output of the modular panel.
   * @return the output string 
   */
  public String readOutput() {
    String output = "";
    String m = modularPanel.getResult();
    // A null result gives an empty string.
    if (m == null)
      ; // don't do anything
    else if (encoder) 
      output += m;
    else {
      try {
	// Restores leading zeros lost in the number, e.g. 10203 becomes "010203", which gives "ABC". A
	// parse failure stops the loop and returns the letters read so far.
	while (m.length() < 6) 
	  m = "0" + m;
	for (int i=0; i<3; i++) {
	  int mi = Integer.parseInt(m.substring(i*2, i*2+2));
	  output += indexToLetter(mi);
	}
      } catch (Exception ex) { }
    }
    return output;
  }

  /** 
   * Hide the output field
   */
  public void hideOutput() {
    // Once a result has been shown, the output field stays visible.
    if (!resultReady) {
      outputField.setVisible(false);
      repaint();
    }
  }

  /** 
   * See if the user may edit the input field
   * @return True if no result has been shown yet
   */
   public boolean isInputEditable() {
     return !resultReady;
   }

  /** 
   * Resize all the sub-components to fit inside the current dimensions
   */
  protected void layoutComponents() {

    int x = MARGIN;             // horizontal distance from the side margin
    int y = MARGIN*2;           // cumulative vertical distance from the top
    int w = width;              // width of this panel
    Painter g = getBufferGraphics();
    int rh = rowHeight;
    int th = 12;                // height of the title row

    // Resize titleLabel, statusLabel, and messageLabel to be
    // flush-left
    titleLabel.setBounds(x, y, w, th);
    y += th+MARGIN;
    statusLabel.setBounds(x, y, w, rh);
    y += rh+MARGIN;
    messageLabel.setBounds(x, y, w, rh);

    // Resize inputLabel to be line-height, with a width of "Input:"+MARGIN
    y += rh+2*MARGIN;
    g.setFontSpec(plainFont);
    // The label width follows the localized text so the field starts right after it.
    int w1 = g.stringWidth(applet.translate("Input:")) + MARGIN;
    inputLabel.setBounds(x, y, w1, rh);

    // Resize inputField and decode button to be line-height, with 
    // widths FIELD_WIDTH and BUTTON_WIDTH
    x += w1+MARGIN;
    int w2 = FIELD_WIDTH;
    inputField.setBounds2(x, y, w2, rh);
    x += w2 + 2*MARGIN;
    int w3 = BUTTON_WIDTH;
    actionButton.setBounds2(x, y, w3, rh);
    
    // Resize the two modular/block panels
    x = MARGIN;
    y += rh + 3*MARGIN;
    // The highlight box frames both math rows: it starts 3 px above the first row and spans both
    // rows and the gap between them.
    highlight.y = y-3;
    highlight.x = x-1;
    highlight.width = w-2*MARGIN+1;
    highlight.height = 2*rh+MARGIN+4;
    int w6 = w-2*MARGIN;
    // The encoder shows the letter blocks above the modular step. The decoder shows the modular
    // step first, then the blocks back to letters.
    if (encoder) {
      blockPanel.setBounds2(x, y, w6, rh);
      y += rh + MARGIN;
      modularPanel.setBounds2(x, y, w6, rh);
    }
    else {
      modularPanel.setBounds2(x, y, w6, rh);
      y += rh + MARGIN;
      blockPanel.setBounds2(x, y, w6, rh);
    }
    
    // Resize encodedLabel and outputField to be: Line-height, with
    // width = width of the label text, plus 2*MARGIN, plus FIELD_WIDTH
    x = MARGIN;
    y += rh + 3*MARGIN;
    int w4 = g.stringWidth(applet.translate(encoder ? "Encoded message:" 
						  : "Decoded message:"));
    encodedLabel.setBounds(x, y, w4, rh);
    x += w4+2*MARGIN;
    int w5 = FIELD_WIDTH;
    outputField.setBounds2(x, y, w5, rh);
  }

  /**
   * Set the alignment of the leftmost and rightmost parts of ModularPanel and BlockPanel
   */
  public void setAlignments(MColor la1, MColor ra1, 
				   MColor la2, MColor ra2) {
    modularPanel.setLeftAlign(la1);
    modularPanel.setRightAlign(ra1);
    blockPanel.setLeftAlign(la2);
    blockPanel.setRightAlign(ra2);
}

  /**
   * Set whether this panel is an encoder or a decoder
   * @param b true if this RsaPanel is encoding
   */
  public void setEncoder(boolean b) {
    encoder = b;
  }

  /**
   * Show a message text, repainting as needed
   */
  public void showMessage(String message) {
    messageLabel.setText(message);
    repaint();
  }

  /**
   * Show a formatted message text, repaint as needed
   */
  public void showMessageWithValue(String format, String value) {
    messageLabel.setFormattedText(format, value);
    repaint();
  }

  /**
   * Set the public and private keys, depending on what mode we're in
   * @param e public encoding exponent
   * @param m public/private modulus
   * @param d private decoding exponent
   */
  public void setKeys(int e, int m, int d) {
    modularPanel.setKeys(e, m, d);
    // The encoder shows only the public keys. The decoder adds the private key.
    if (encoder)
      statusLabel.setFormattedText("(public keys {p0} and {p1})", e, m);
    else {
      String message = applet.format
	("(private key {p0}; public keys {p1} and {p2})", 
	 new Integer[] {new Integer(d), new Integer(e), new Integer(m)});
      statusLabel.setText(message);
    }
    repaint();
  }

  /**
   * Initialize the component's resources.  
   */
  public void setupComponent() {
    setBorder(Border.NONE);
    setForegroundColor(getApplet().getForegroundColor());
    Painter g = getBufferGraphics();

    /* Compute row height */
    g.setFontSpec(boldFont);
    // Every row is one bold line plus a margin above and below.
    rowHeight = g.getLineHeight() + 2*MARGIN;

    /* First line: The title of the panel */
    String title = encoder ? "RSA Encoder" : "RSA Decoder";
    titleLabel = new TextLabel(title);
    titleLabel.setFont(boldFont);
    addItem2(titleLabel);
    
    /* Second line: the key values */
    statusLabel = new TextLabel();
    statusLabel.setFont(boldFont);
    addItem2(statusLabel);

    /* Third line: A Message requesting a 3-char input */
    messageLabel = new TextLabel();
    messageLabel.setFont(plainFont);
    messageLabel.updateRightAlign();
    addItem2(messageLabel);

    /* Fourth line: input field with 3-char label */
    inputLabel = new TextLabel("Input:");
    inputLabel.setFont(plainFont);
    inputLabel.updateRightAlign();
    addItem2(inputLabel);

    inputField = new MessageField(this);
    inputField.setColumns(4);
    inputField.setAlignLeft();
    // Reads the encoder flag, so setEncoder must be called before this runs. The encoder field
    // takes three letters and the decoder field six digits.
    if (encoder) {
      inputField.setDigitsAllowed(false);
      inputField.setMaxLength(3);
    }
    else {
      inputField.setLettersAllowed(false);
      inputField.setMaxLength(6);
    }
    inputField.addListener(this);

    /* Fourth line: decode button */
    actionButton = new Button(this, encoder ? "Encode" : "Decode");
    actionButton.setFont(plainFont);
    actionButton.setAvailable(false);
    actionButton.addListener(this);

    /* Fifth line: First version of math: modular arithmetic */
    modularPanel = new ModularPanel(this);

    /* Sixth line: Second version of math: Block arithmetic */
    blockPanel = new BlockPanel(this);

    /* Seventh line: output field with 3-char label */
    encodedLabel = new TextLabel(encoder ? "Encoded message:" 
						  : "Decoded message:");
    encodedLabel.setFont(plainFont);
    addItem2(encodedLabel);
    encodedLabel.setEnabled(false);

    outputField = new TextField(this);
    outputField.setColumns(4);
    outputField.setAlignLeft();
    outputField.setEditable(false);
    outputField.setVisible(false);

    // Needs every component created above.
    layoutComponents();
  }

  /** 
   * Transfer the per-letter values into the block arithmetic panel
   */
  private final void transferBlocks() {
    // w1 holds what goes left of each arrow and w2 what goes right. When encoding these are the
    // letter and then its code. When decoding they are the code pair and then its letter.
    String[] w1 = new String[3];
    String[] w2 = new String[3];
    try {
      if (encoder) {
	for(int i=0; i<3; i++) {
	  String s = inputField.getText();
	  String s2 = readInput();
	  w1[i] = ""+s.charAt(i);
	  w2[i] = ""+s2.substring(2*i, 2*i+2);
	}
      }
      else {
	// Padded to six digits, as in readOutput.
	String n = modularPanel.getResult();
	while (n.length() < 6) n = "0" + n;
	String s = readOutput();
	for(int i=0; i<3; i++) {
	  w1[i] = ""+n.substring(2*i, 2*i+2);
	  w2[i] = ""+s.charAt(i);
	}
      }
      blockPanel.setValues(w1,w2);
    } catch (Exception ex) {
      // Any failure, such as a null result or short input, clears all blocks rather than showing
      // some of them.
      blockPanel.setValues(null,null);
    }
  }

  /* Bookkeeping for Component superclass */

  /**
   * Create an RsaPanel that belongs to the specified applet.
   * @param applet the applet that contains this panel
   */
  public RsaPanel(MApplet applet) {
    super(applet);
    this.applet = applet;
  }

  /**
   * Create an RsaPanel that belongs to the specified MComponent
   * @param parent the parent of this panel
   */
  public RsaPanel(MComponent parent) {
    super(parent);
    this.applet = parent.getApplet();
  }
}
