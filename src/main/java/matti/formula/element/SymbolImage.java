package matti.formula.element;

import java.awt.Image;

/**
 * An image that stands for a symbol, with the extent it takes in a formula.
 */
public class SymbolImage
{
  Image image;
  char  symbol;
  int   width, height;

  public SymbolImage(Image image, char symbol, int x, int y)
  {
    this.image = image;
    this.symbol = symbol;
    width = x;
    height = y;
  }
}
