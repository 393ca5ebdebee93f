package nlvm.rsa;

import java.awt.Font;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;

public class RSAApplet extends MApplet implements ButtonListener, Resettable {

  /**
   * Three two-digit letter codes give at most 262626, which is below MODULUS, so every message is
   * smaller than the modulus.
   */
  private static final int PUBLIC_EXPONENT = 257;
  private static final int MODULUS = 262831;
  private static final int PRIVATE_EXPONENT = 212897;

  private static final int MARGIN = 5;
  private static final int BUTTON_HEIGHT = 30;
  private static final int BUTTON_WIDTH = 200;
  private RsaPanel encoderPanel;
  private RsaPanel decoderPanel;
  private Button toggleButton;
  private String goToDecoderText = "Go to Decoder";
  private String goToEncoderText = "Go to Encoder";

  
  /** 
   * Empty method, since this class listens only to button releases 
   * @param button The button being pressed 
   */
  public void buttonPressed(Pressable button) { }
  
  /** 
   * Listens to the toggleButton.  Either show the encoder and hide the
   * decoder, or <em>vice versa</em>.
   * @param button The button being released (should be equal to toggleButton)
   */
  public void buttonReleased(Pressable button) {
    // Switching to the decoder puts the encoder's result in the prompt. The decoder output stays
    // visible only if the decoder has already shown a result.
    if (encoderPanel.isVisible()) {
      encoderPanel.setVisible(false);
      decoderPanel.setVisible(true);
      toggleButton.setText(goToEncoderText);
      String s = encoderPanel.readOutput();
      if (s.length() > 0) 
	decoderPanel.showMessageWithValue("Type in an encoded message ({p0}).", s);
      else
	decoderPanel.showMessage("Type in an encoded message.");
      if (decoderPanel.isInputEditable()) 
	decoderPanel.hideOutput();
    }
    else {
      // Returning to the encoder discards the decoder's input and result.
      decoderPanel.clearAll();
      decoderPanel.setVisible(false);
      encoderPanel.setVisible(true);
      encoderPanel.hideOutput();
      toggleButton.setText(goToDecoderText);
    }
  }
  
  /** 
   * Empty method since this class does not reset
   */
  public void reset() { }

  /** 
   * Set up the toggle button and the two panels
   */
  protected void createComponents() {
    encoderPanel = new RsaPanel(this);
    encoderPanel.setResettable(this);
    decoderPanel = new RsaPanel(this);
    decoderPanel.setEncoder(false);
    decoderPanel.setVisible(false);
    decoderPanel.setResettable(this);
    toggleButton = new Button(this, goToDecoderText);
    toggleButton.addListener(this);
    toggleButton.setFont(new MFont("SansSerif", Font.PLAIN, 16));
    layoutComponents();
  }
  
  /** 
   * Lay out the two panels and the toggle button.
   */
  protected void layoutComponents() {
    // Both panels share one rectangle and only one is visible at a time. The panels are height -
    // 45 tall, and the centered button's top edge is 35 px above the bottom.
    int h = height - (MARGIN*3+BUTTON_HEIGHT);
    int w = width - 2*MARGIN;
    encoderPanel.setBounds2(MARGIN, MARGIN, w, h);
    decoderPanel.setBounds2(MARGIN, MARGIN, w, h);
    int y = height-(MARGIN+BUTTON_HEIGHT);
    toggleButton.setBounds2(width/2 - BUTTON_WIDTH/2, y, 
			 BUTTON_WIDTH, BUTTON_HEIGHT);
  }

  /** 
   * Initialize the values in the two child panels.
   */
  protected void onStart() {
    // A private exponent of 0 makes the encoder compute with the public exponent.
    encoderPanel.setKeys(PUBLIC_EXPONENT, MODULUS, 0);
    decoderPanel.setKeys(PUBLIC_EXPONENT, MODULUS, PRIVATE_EXPONENT);
    encoderPanel.showMessage("Type in a three-letter message to encode.");
    encoderPanel.setAlignments(MColor.PRIMARY, MColor.SECONDARY, 
			     MColor.DEFAULT, MColor.PRIMARY);
    decoderPanel.setAlignments(MColor.SECONDARY, MColor.PRIMARY, 
			     MColor.PRIMARY, MColor.DEFAULT);
  }

}
