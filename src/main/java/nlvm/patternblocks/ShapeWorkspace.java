/*
 * A ShapeEditor subclass adding no behaviour; its constructor hands the applet to the base.
 */
package nlvm.patternblocks;

import matti.gui.MApplet;

import nlvm.basicshapeui.ShapeEditor;

public class ShapeWorkspace extends ShapeEditor {

  /* Constructor
   */

  public ShapeWorkspace(MApplet applet) {
    super(applet);
  }
}
