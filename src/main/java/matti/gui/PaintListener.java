/*
 * Contract for objects that paint themselves through a Painter and expose visibility and enabling.
 */
package matti.gui;

public interface PaintListener {
  void paint(Painter g);
  boolean isVisible();
  void setEnabled(boolean enable);
}
