package nlvm.rsa;

import matti.gui.MComponent;
import matti.gui.scroll.KeyEvent;
import matti.text.TextField;

/**
 * A text field that takes only letters or digits, as allowed.
 */
public class MessageField extends TextField {

  private boolean digitsAllowed = true;
  private boolean lettersAllowed = true;

  public void setDigitsAllowed(boolean b) {
    digitsAllowed = b;
  }

  public void setLettersAllowed(boolean b) {
    lettersAllowed = b;
  }

  /**
   * Printable characters that are not an allowed letter or digit are dropped.
   */
  public void processKeyEvent(KeyEvent evt) {
    char c = evt.keyChar;
    if (evt.isPrintable() && !(digitsAllowed && Character.isDigit(c))
	&& !(lettersAllowed && Character.isLetter(c)))
      return;
    super.processKeyEvent(evt);
  }

  public MessageField(MComponent parent) {
    super(parent);
  }
}
