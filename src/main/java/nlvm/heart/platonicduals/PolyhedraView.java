/*
 * Camera-based view that owns a PolyhedraModel and draws it. It keeps its own copy of the display
 * flags and colour, because every show method rebuilds the model's faces and applyState then
 * reapplies the copies and repaints. setupComponent takes the starting colour from the applet,
 * creates the model and switches to the icosahedron. The setters change the model at once but do
 * not repaint; the applet repaints after calling them.
 */
package nlvm.heart.platonicduals;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.polyhedra.Camera;

public class PolyhedraView
  extends Camera
{
  //----------------------------------------------------------------------------------------------------------------
  private PlatonicDualsApplet applet;
  //----------------------------------------------------------------------------------------------------------------
  private PolyhedraModel model;
  /**
   * COLOR_4 holds only until setupComponent replaces it with the applet's highlight colour.
   */
  private MColor color = MColor.COLOR_4;
  /**
   * Copies of the flags that survive model rebuilds; the defaults give a filled solid with no
   * dual.
   */
  private boolean dualFilled = true;
  private boolean dualVisible = false;
  private boolean solidVisible = true;
  private boolean wireFrame = false;
  //----------------------------------------------------------------------------------------------------------------
  //----------------------------------------------------------------------------------------------------------------
  protected void paintContent(Painter g)
   {model.paint(g);
   }
  //----------------------------------------------------------------------------------------------------------------
  public void setDualFilled(boolean dualFilled)
   {model.setDualFilled(dualFilled);
    this.dualFilled = dualFilled;
   }
  //----------------------------------------------------------------------------------------------------------------
  public void setDualVisible(boolean dualVisible)
   {model.setDualVisible(dualVisible);
    this.dualVisible = dualVisible;
   }
  //----------------------------------------------------------------------------------------------------------------
  public void setWireFrame(boolean wireFrame)
   {model.setWireFrame(wireFrame);
    this.wireFrame = wireFrame;
   }
  //----------------------------------------------------------------------------------------------------------------
  public void setSolidVisible(boolean solidVisible)
   {model.setSolidVisible(solidVisible);
    this.solidVisible = solidVisible;
   }
  //----------------------------------------------------------------------------------------------------------------
  public void onClick(Vector2 screenPoint)
    {onLeave(screenPoint);
   }
  //----------------------------------------------------------------------------------------------------------------
  private final void applyState()
   {model.setWireFrame(wireFrame);
    model.setSolidVisible(solidVisible);
    model.setDualVisible(dualVisible);
    model.setDualFilled(dualFilled);
    model.setColor(color);
    repaint();
   }
  //----------------------------------------------------------------------------------------------------------------
  void showCube()
   {model.buildCube();
    applyState();
   }
  //----------------------------------------------------------------------------------------------------------------
  void showDodecahedron()
   {model.buildDodecahedron();
    applyState();
   }
  //----------------------------------------------------------------------------------------------------------------
  public void setColor(MColor c)
   {color = c;
    // Also kept in color so the next shape built gets the same colour.
    model.setColor(c);
   }
  //----------------------------------------------------------------------------------------------------------------
  void showIcosahedron()
   {model.buildIcosahedron();
    applyState();
   }
  //----------------------------------------------------------------------------------------------------------------
  void showOctahedron()
   {model.buildOctahedron();
    applyState();
   }
  //----------------------------------------------------------------------------------------------------------------
  void showTetrahedron()
   {model.buildTetrahedron();
    applyState();
   }
  //----------------------------------------------------------------------------------------------------------------
  protected void setupComponent()
   {color = applet.getHighlightColor();
    // The model's constructor builds a cube, which showIcosahedron replaces at once, applying the
    // flags and the colour read above.
    model = new PolyhedraModel(this);
    showIcosahedron();
   }// setupComponent();
  //----------------------------------------------------------------------------------------------------------------
  public PolyhedraView(MApplet _applet)
   {super(_applet);
    // The cast requires a PlatonicDualsApplet; any other MApplet throws ClassCastException here.
    applet = (PlatonicDualsApplet)_applet;
   }// PolyhedraView();
  //----------------------------------------------------------------------------------------------------------------
}// PolyhedraView;
