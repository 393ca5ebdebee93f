/*
 * A text field for one axis bound; hasValue is true when its text yields a number through
 * getDoubleValue.
 */
package nlvm.scatterplot;

import matti.gui.MComponent;
import matti.gui.MApplet;

public class AxisField extends matti.text.TextField {

  public boolean hasValue() {
    return getDoubleValue() != null;
  }

  public AxisField(MComponent container) {
    super(container);
  }

  public AxisField(MComponent container, String s) {
    super(container, s);
  }

  public AxisField(MApplet applet) {
    super(applet);
  }

  public AxisField(MApplet applet, String s) {
    super(applet, s);
  }
}
