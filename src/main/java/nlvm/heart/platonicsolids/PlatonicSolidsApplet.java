/*
 * Lays out a fixed 600 by 450 window holding the solid view, two buttons, a colour palette, a
 * slider, a Transparent check box and the counts panel, and forwards each control's events to
 * SolidCanvas. Button releases either build the next shape or clear the current one, the palette
 * sets the colour used for marked faces, the slider value goes to the canvas zoom, and the check
 * box switches transparent mode. Counts flow the other way: SolidCanvas calls updateCounts, which
 * passes them on to CountsPanel.
 */
package nlvm.heart.platonicsolids;

import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.HorizontalSlider;
import matti.gui.slider.SliderListener;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.CheckListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.ItemListener;
import matti.gui.widget.Pressable;

public class PlatonicSolidsApplet extends MApplet
  implements ButtonListener, ItemListener, SliderListener,
             CheckListener
{
  private SolidCanvas solidCanvas;
  private Button newShapeButton;
  private Button resetShapeButton;
  private HorizontalSlider transparencySlider;
  private CountsPanel countsPanel;

  /**
   * Serves as both the slider's start value and the zoom the slider drives, so the two agree at
   * start and after every New Shape.
   */
  private final int defaultTransparency = 50;

  @Override
  public void sliderPressed(BaseSlider source)
  { }

  @Override
  public void buttonPressed(Pressable source)
  { }

  @Override
  public void buttonReleased(Pressable source)
  {
    if (source == newShapeButton)
    {
      // The slider and zoom return to their start value before the next shape is built, so the new
      // shape does not keep the previous zoom.
      transparencySlider.setValue(defaultTransparency);
      solidCanvas.setZoom(defaultTransparency);
      solidCanvas.cycleShape();
    }
    else if (source == resetShapeButton) solidCanvas.resetScene();
  }

  @Override
  public void checkChanged(IconCheckBox source)
  {
    solidCanvas.setTransparent(source.isChecked());
    solidCanvas.resetScene();
  }

  @Override
  public void sliderReleased(BaseSlider source)
  { }

  @Override
  protected void createComponents()
  {
    final int margin = 5;

    int left = margin;
    int top = margin;
    int panelWidth = 135;
    // With the 600 by 450 size, the canvas is 600 - (135 + 15) = 450 wide and 450 - 10 = 440 high,
    // leaving a 135-pixel column on the right between margins.
    int canvasWidth = width - (panelWidth + 3 * margin);
    int canvasHeight = height - 2 * margin;

    solidCanvas = new SolidCanvas(this);
    solidCanvas.setBounds2(left, top, canvasWidth, canvasHeight);
    solidCanvas.setZoom(defaultTransparency);

    // The control column starts at x = 5 + 450 + 5 = 460.
    int buttonX = (left + canvasWidth + margin);
    int buttonHeight = 35;

    newShapeButton = new Button(this, "New Shape");
    newShapeButton.setBounds2(buttonX, top, panelWidth, buttonHeight);
    newShapeButton.addListener(this);

    int resetY = (top + buttonHeight + margin);

    resetShapeButton = new Button(this, "Reset Shape");
    resetShapeButton.setBounds2(buttonX, resetY, panelWidth, buttonHeight);
    resetShapeButton.addListener(this);

    MColor[] colours = new MColor[9];
    colours[0] = new MColor(87, 238, 79);
    colours[1] = new MColor(78, 200, 108);
    colours[2] = new MColor(255, 255, 0);
    colours[4] = MColor.NEUTRAL_COLOUR;
    colours[3] = new MColor(64, 151, 255);
    colours[5] = new MColor(255, 0, 0);
    colours[6] = new MColor(192, 192, 192);
    colours[7] = new MColor(112, 112, 112);
    colours[8] = new MColor(255, 128, 64);

    int nextY = (resetY + buttonHeight + margin);

    ColorPalette palette = new ColorPalette(this, colours);
    palette.setColumns(3);
    palette.setCellSize(31, 31);
    palette.setGaps(2, 2);
    // The palette, slider and counts panel are placed from the right edge; at width 600 the
    // palette starts at x = 479, and its y of 85 equals nextY, 45 + 35 + 5.
    palette.setBounds2(width - 121, 85, 100, 100);
    palette.setSelection(true, 5);
    palette.addColorListener(this);
    // The canvas takes the palette's initial selection at once, so a face marked before any
    // palette click still gets a colour.
    solidCanvas.setSelectionColor(palette.getSelectedColor());

    transparencySlider = new HorizontalSlider(this);
    transparencySlider.setBounds2(width - 90, 190, 30, 90);
    transparencySlider.setKnobLength(15);
    transparencySlider.addListener(this);
    transparencySlider.setRange(0, 100);
    transparencySlider.setValue(defaultTransparency);

    IconCheckBox transparentBox = new IconCheckBox(this, "Transparent");
    transparentBox.setBounds2(buttonX, 280, panelWidth, 30);
    transparentBox.addIconListener(this);

    countsPanel = new CountsPanel(this);
    countsPanel.setBounds2(width - 140, 315, 135, 130);
  } // method createComponents


  @Override
  protected void onStart()
  {
    solidCanvas.resetScene();
  } // method onStart

  @Override
  public void onItem(MColor colour)
  {
    solidCanvas.setSelectionColor(colour);
  } // method onItem


  @Override
  public void sliderMoved(BaseSlider source)
  {
    solidCanvas.setZoom(source.getValue());
    solidCanvas.repaint();
  } // method sliderMoved


  void updateCounts(int vertices, int edges, int faces, int uncounted)
  {
    // Called by SolidCanvas after each selection change or reset.
    countsPanel.setCounts(vertices, edges, faces, uncounted);
  } // method updateCounts


  public PlatonicSolidsApplet()
  {
    // The layout in createComponents is derived from this fixed size.
    setSize(600, 450);
  } // basic constructor
} // PlatonicSolidsApplet
