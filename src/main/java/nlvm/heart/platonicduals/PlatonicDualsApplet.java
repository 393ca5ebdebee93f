/*
 * Lays out a column of controls beside a PolyhedraView. Five check boxes choose the Platonic
 * solid, four choose how the solid and its dual are drawn, a slider sets the zoom, and a colour
 * palette under the view sets the face colour. Each listener callback forwards its change to the
 * view, and switching any check box first puts the zoom back to 50. The boxes checked at start,
 * icosahedron and filled solid, match what the view shows after its own setup.
 */
package nlvm.heart.platonicduals;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.HorizontalSlider;
import matti.gui.slider.SliderListener;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.CheckListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.ItemListener;

public class PlatonicDualsApplet
  extends MApplet
  implements SliderListener, ItemListener, CheckListener
{
  //----------------------------------------------------------------------------------------------------------------------
  private PolyhedraView      polyhedraView;
  /**
   * Zoom control with range 0 to 100; its value is passed straight to the view's zoom.
   */
  private HorizontalSlider   slider;
  //--------------------------------------------------------------------------
  private MTextField       titleLabel;
  private IconCheckBox       cubeButton;
  private IconCheckBox       tetrahedronButton;
  private IconCheckBox       octahedronButton;
  private IconCheckBox       dodecahedronButton;
  private IconCheckBox       icosahedronButton;
  //--------------------------------------------------------------------------
  private MTextField       showLabel;
  private IconCheckBox       filledSolidButton;
  private IconCheckBox       wireSolidButton;
  private IconCheckBox       filledDualButton;
  private IconCheckBox       wireDualButton;
  //----------------------------------------------------------------------------------------------------------------------
  private MColor highlightColor;
  //----------------------------------------------------------------------------------------------------------------------
  public void sliderPressed(BaseSlider knob) {;}
  //----------------------------------------------------------------------------------------------------------------------
  private final void createColorPicker(int x, int y, int w, int h)
   {int s = 6;
     MColor[] c = new MColor[]
                    {new MColor( 87, 238,  79),
                     new MColor( 78, 200, 108),
                     new MColor(200, 255, 200),
                     new MColor(255, 255,   0),
                     new MColor(191, 191, 128),
                     new MColor(  0,   0, 255),
                     new MColor(100, 191, 255),
                     new MColor(255,   0,   0),
                     new MColor(255, 128,  64),
                     new MColor(255, 167,   0)
                    };
    ColorPalette can = new ColorPalette(this, c);
    can.enableAutoLayout();
    can.setSelection(true, s);
    can.setBounds2(x, y, w, h);
    can.addColorListener(this);
    // Kept here because PolyhedraView asks the applet, not the palette, for its starting colour.
    highlightColor = c[s];
   }// createColorPicker();
  //----------------------------------------------------------------------------------------------------------------------
  private final void buildControls()
   {int w = 145;
    int h = 20;
     MFont f1 = new MFont("Serif", 1, 15);
    MFont f2 = new MFont("Serif", 1, 15);
    int y = 8;
    int u = 2 + 5;
    int t = 18 + 2;
    //----------------------------------------------------------------------------------------------------
    titleLabel = new MTextField(this, "Platonic solid:");
    titleLabel.setBounds2(u, y, w,  t);
    titleLabel.setFont(f2);
    titleLabel.undo();
    // With y starting at 8, the shape boxes take rows 33, 58, 83, 108 and 133, ending at 158 just
    // above the zoom slider at 162.
    y += t + 5;
    tetrahedronButton = new IconCheckBox(this, "Tetrahedron");
    tetrahedronButton.setBounds2(u - 5, y, w, h);
    tetrahedronButton.setChecked(false);
    tetrahedronButton.addIconListener(this);
    y += h + 5;
    cubeButton = new IconCheckBox(this, "Cube");
    cubeButton.setBounds2(u - 5, y, w, h);
    cubeButton.setChecked(false);
    cubeButton.addIconListener(this);
    y += h + 5;
    octahedronButton = new IconCheckBox(this, "Octahedron");
    octahedronButton.setBounds2(u - 5, y, w, h);
    octahedronButton.setChecked(false);
    octahedronButton.addIconListener(this);
    y += h + 5;
    dodecahedronButton = new IconCheckBox(this, "Dodecahedron");
    dodecahedronButton.setBounds2(u - 5, y, w, h);
    dodecahedronButton.setChecked(false);
    dodecahedronButton.addIconListener(this);
    y += h + 5;
    icosahedronButton = new IconCheckBox(this, "Icosahedron");
    icosahedronButton.setBounds2(u - 5, y, w, h);
    // Checked at start because the view opens on the icosahedron.
    icosahedronButton.setChecked(true);
    icosahedronButton.addIconListener(this);
    y += h + 5;
    // All five shapes share one group, and checkChanged treats each of them as a switch to a
    // single solid.
    ButtonGroup d1 = new ButtonGroup();
    d1.addMember(cubeButton);
    d1.addMember(tetrahedronButton);
    d1.addMember(octahedronButton);
    d1.addMember(icosahedronButton);
    d1.addMember(dodecahedronButton);
    //----------------------------------------------------------------------------------------------------
    y = 280;
    showLabel = new MTextField(this, "Show:");
    showLabel.setBounds2(u, y, w, t);
    showLabel.setFont(f2);
    showLabel.undo();
    y += t + 5;
    filledSolidButton = new IconCheckBox(this, "Filled solid");
    filledSolidButton.setBounds2(u - 5, y, w, h);
    // Checked at start because the view's default flags give a filled solid with no dual.
    filledSolidButton.setChecked(true);
    filledSolidButton.addIconListener(this);
    y += h + 5;
    wireSolidButton = new IconCheckBox(this, "Wire frame solid");
    wireSolidButton.setBounds2(u - 5, y, w, h);
    wireSolidButton.setChecked(false);
    wireSolidButton.addIconListener(this);
    y += h + 5;
    filledDualButton = new IconCheckBox(this, "Filled dual");
    filledDualButton.setBounds2(u - 5, y, w, h);
    filledDualButton.setChecked(false);
    filledDualButton.addIconListener(this);
    y += h + 5;
    wireDualButton = new IconCheckBox(this, "Wire frame dual");
    wireDualButton.setBounds2(u - 5, y, w, h);
    wireDualButton.setChecked(false);
    wireDualButton.addIconListener(this);
    y += h + 5;
    ButtonGroup d2 = new ButtonGroup();
    d2.addMember(filledSolidButton);
    d2.addMember(wireSolidButton);
    d2.addMember(filledDualButton);
    d2.addMember(wireDualButton);
   }
  //----------------------------------------------------------------------------------------------------------------------
  public void sliderReleased(BaseSlider s)
   {;
   }
  //----------------------------------------------------------------------------------------------------------------------
  public MColor getHighlightColor()
   {return highlightColor;
   }
  //----------------------------------------------------------------------------------------------------------------------
  protected void createComponents()
   {final int m = 5;
    // Controls are built first; the slider, view and palette are placed after them.
    buildControls();
    final int u = 155;
    final int h = 25;
    // (155 - 25) / 2 = 65 centres the 25-pixel-wide slider in the 155-pixel control column.
    final int l = (u - h)/2;
    final int t = 162;
    slider = new HorizontalSlider(this);
    slider.setBounds2(l, t, h, 110);
    slider.addListener(this);
    slider.setKnobLength(15);
    // The range and start value match the view's starting zoom of 50, set just below.
    slider.setRange(0, 100);
    slider.setValue(50);
    //-------------------------------------------------------------------------------------------------------------------
    final int x1 = u;
    final int y1 = 5;
    // With the 550 by 450 size from the constructor, the view is 390 by 400 at x 155.
    final int w1 = width - 160;
    final int h1 = height - 50;
    polyhedraView = new PolyhedraView(this);
    polyhedraView.setBounds2(x1, y1, w1, h1);
    polyhedraView.setZoom(50);
    final int x2 = x1 + m;
    final int h2 = 35;
    // The palette sits 5 pixels above the bottom edge: 450 - 35 - 5 = 410, starting at x 160.
    final int y2 = height - h2 - m;
    final int w2 = 385;
    createColorPicker(x2, y2, w2, h2);
   }// createComponents();
  //----------------------------------------------------------------------------------------------------------------------
  public void reset()
   {polyhedraView.setColor(new MColor(100, 191, 255));
    polyhedraView.repaint();
   }
  //----------------------------------------------------------------------------------------------------------------------
  public void checkChanged(IconCheckBox icon)
   {slider.setValue(50);
    polyhedraView.setZoom(50);
    if (icon == cubeButton)
      polyhedraView.showCube();
    else if (icon == tetrahedronButton)
      polyhedraView.showTetrahedron();
    else if (icon == icosahedronButton)
      polyhedraView.showIcosahedron();
    else if (icon == octahedronButton)
      polyhedraView.showOctahedron();
    else if (icon == dodecahedronButton)
      polyhedraView.showDodecahedron();
    else if (icon == filledSolidButton)
     {polyhedraView.setSolidVisible(true);
      polyhedraView.setWireFrame(false);
      polyhedraView.setDualVisible(false);
      polyhedraView.setDualFilled(true);
      polyhedraView.repaint();
     }
    else if (icon == wireSolidButton)
     {polyhedraView.setSolidVisible(true);
      polyhedraView.setWireFrame(true);
      polyhedraView.setDualVisible(false);
      polyhedraView.setDualFilled(true);
      polyhedraView.repaint();
     }
    else if (icon == filledDualButton)
     {polyhedraView.setSolidVisible(true);
      polyhedraView.setWireFrame(true);
      polyhedraView.setDualVisible(true);
      // The model passes this flag to the dual faces' setHidden, the same call setWireFrame uses
      // for wire frame. So false here gives the filled dual, and true, in the wire-dual branch
      // below, gives the wire-frame one.
      polyhedraView.setDualFilled(false);
      polyhedraView.repaint();
     }
    else if (icon == wireDualButton)
     {polyhedraView.setSolidVisible(true);
      polyhedraView.setWireFrame(true);
      polyhedraView.setDualVisible(true);
      polyhedraView.setDualFilled(true);
      polyhedraView.repaint();
     }
   }// checkChanged();
  //----------------------------------------------------------------------------------------------------------------------
  public void onItem(MColor item)
   {polyhedraView.setColor(item);
    polyhedraView.repaint();
   }
  //----------------------------------------------------------------------------------------------------------------
  public void sliderMoved(BaseSlider s)
   {polyhedraView.setZoom(s.getValue());
    polyhedraView.repaint();
   }
  //----------------------------------------------------------------------------------------------------------------------
  public PlatonicDualsApplet()
   {setSize(550, 450);
   }// PlatonicDualsApplet();
  //----------------------------------------------------------------------------------------------------------------------
}// PlatonicDualsApplet;
