package nlvm.cointoss;

import matti.geometry.IntPoint;
import matti.gui.ImageHolder;
import matti.gui.Painter;

/**
 * Shows the coin face of the latest toss.
 */
public class CoinView {

  /**
    * Where the coin image is drawn.
    */
  int originX, originY;
  ImageHolder headsImage, tailsImage, currentImage;

  /**
    * Draw the current coin image.
    */
  public void drawCoin(Painter g) {
    // The position is fixed at construction. The panel places the coin at y = 0.
    g.drawImageAtPoint(currentImage, new IntPoint(originX, originY));
  }

  /**
    * Pick the coin image for a toss result such as "H ".
    */
  public void showResult(String text) {
    // Only the first character is checked. Anything not starting with "H" shows tails.
    if(text.startsWith("H")) {
      currentImage = headsImage;
    } else currentImage = tailsImage;
  }

  /**
    * Construct a coin view that first shows heads.
    */
  public CoinView(int x, int y, ImageHolder head, ImageHolder tail) {
		originX = x;
		originY = y;
    headsImage = head;
    tailsImage = tail;
    // Heads is shown until the first toss.
    currentImage = headsImage;
  }

}
