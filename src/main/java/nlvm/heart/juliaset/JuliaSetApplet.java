/*
 * Runs a Mandelbrot and Julia set explorer with two JuliaSetView planes, three mode check boxes, a
 * reset button, a constant picker, a formula label and a size message. checkChanged records the
 * mode, and updateMode sets visibility and flags before refreshPlanes resets both planes and
 * renders the left one. Zooming one plane through onPlaneZoom renders that region on the other
 * plane, in relation mode on the left plane itself. The iteration count comes from
 * iterationsForZoom. cReal and cImag hold the shared constant that the picker updates.
 */
package nlvm.heart.juliaset;

import matti.geometry.IntPoint;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;
import matti.projection.TickEvent;
import matti.text.TextArea;

import nlvm.heart.HeartApplet;

public class JuliaSetApplet extends HeartApplet implements ButtonListener, CheckListener {

  private JuliaSetView leftPlane; private JuliaSetView rightPlane;
  private FractalCanvas cursorCanvas;
  private FormulaLabel formulaLabel;
  private TextArea measureLabel; private TextArea hintLabel;
  private MTextField cursorLabel;
  private IconCheckBox mandelbrotButton; private IconCheckBox juliaButton; private IconCheckBox relationButton;
  private Button resetButton;
  /**
   * The current constant c, which starts at -0.2+0.7i and is reset to that value whenever Julia
   * mode is entered.
   */
  private double cReal;
  private double cImag;
  /**
   * When true, the planes render the Julia set for c. When false, they render the Mandelbrot set.
   */
  private boolean showJulia;
  /**
   * When true, left-plane zooms redraw the left plane instead of the right.
   */
  private boolean relationSelected;
  /**
   * Mode ids 1, 2 and 3 are assigned in the constructor and compared against mode.
   */
  final int mandelbrotMode;
  final int juliaMode;
  final int relationMode;
  private int mode;


  public void buttonPressed(Pressable button) {
  }

  /**
   * Only the reset button acts here. Reapplying the current mode resets the views through
   * refreshPlanes.
   */
  public void buttonReleased(Pressable button) {
    if(button != resetButton) return;
    updateMode();
  }

  protected void createComponents() {
    int margin = 5;
    // Labels:
    MFont labelFont = new MFont("SansSerif", 0, 14);
    // Mode display:
      int x = margin; int y = margin;
      int advance = 2;
      int width = 180; int height = 25;
      MFont buttonFont = new MFont("SansSerif", 1, 13);
      int offsetY = 3;
      // The check boxes stack downward from y = 320, each 25 high with a gap of 2, at 320, 347 and
      // 374.
      int leftBase = margin; int topBase = 320;
      mandelbrotButton = new IconCheckBox(this, "Mandelbrot Set"); 
      mandelbrotButton.setBounds2(x, topBase, width, height);
      mandelbrotButton.setFont(buttonFont); mandelbrotButton.setChecked(true); mandelbrotButton.addIconListener(this);
      juliaButton = new IconCheckBox(this, "Julia Sets"); 
      topBase += height + advance; juliaButton.setBounds2(x, topBase, width, height);
      juliaButton.setFont(buttonFont); juliaButton.setChecked(false); juliaButton.addIconListener(this);
      relationButton = new IconCheckBox(this, "M/J relationships"); 
      topBase += height + advance; relationButton.setBounds2(x, topBase, width, height);
      relationButton.setFont(buttonFont); relationButton.setChecked(false); relationButton.addIconListener(this);
      ButtonGroup selectArea = new ButtonGroup(); selectArea.addMember(mandelbrotButton); selectArea.addMember(juliaButton); selectArea.addMember(relationButton);
    // Reset view button:
      int buttonWidth = width - 20;
      int buttonLeft = leftBase + 10;
      // Sits 5 pixels above the applet's bottom edge.
      int buttonTop = getHeight() - height - 5;
      resetButton = new Button(this, "Reset View");
      resetButton.setBounds2(buttonLeft, buttonTop, buttonWidth, height);
      resetButton.setFont(buttonFont);
      resetButton.addListener(this);
    // Constant display:
      cursorCanvas = new FractalCanvas(this);
      cursorCanvas.setBounds2(195, 320, 100, 100);
      // The picker and its label stay hidden until Julia mode shows them.
      cursorCanvas.setVisible(false);
      MFont constantFont = new MFont("SansSerif", 0, 12);
    // Cursor display:
      cursorLabel = new MTextField(this, "[a + bi] : cursor");
      cursorLabel.setBounds2(195, 420, 100, 25);
      cursorLabel.setFont(constantFont);
      cursorLabel.setVisible(false);
    // Formula display:
      formulaLabel = new FormulaLabel(this);
      formulaLabel.setBounds2 (280, 270, 260, 50);
    // Information display:
      measureLabel = new TextArea(this); 
      measureLabel.setBounds2 (300, 320, 240, 120);
      measureLabel.setForegroundColor(getForegroundColor());
      measureLabel.setAutoResize(false);
      measureLabel.setMargins(new IntPoint(5,15));
      measureLabel.setFont(labelFont);
      measureLabel.setBorder(Border.NONE);
    // Complex planes:
      int plane = 260;
      x = margin; y = margin;
      leftPlane = new JuliaSetView(this);
      leftPlane.setBounds2 (x,y,plane,plane);

      // Aligns the right plane to the right edge: getWidth() - 260 - 5.
      x = getWidth() - plane - margin;
      rightPlane = new JuliaSetView (this);
      rightPlane.setBounds2 (x,y,plane,plane);
    // Hint display:
      int elementHeight = 50;
      // The hint sits just below the left plane, at y = 5 + 260 + 5 = 270.
      leftBase = margin; topBase = y + plane + margin; width = plane; height = elementHeight;
      hintLabel = new TextArea(this, "Shift-click to view Julia Set.");
      hintLabel.setFont(labelFont);
      hintLabel.setBounds2(leftBase, topBase, width, height);
      hintLabel.setForegroundColor(getForegroundColor());
      hintLabel.setMargins(new IntPoint(5, 15));
      hintLabel.setBorder (Border.NONE);
      hintLabel.setAutoResize(false);
      hintLabel.setVisible (false);
  }

  /**
   * Renders the Julia set for the given constant on the right plane at its full range, passing 0
   * as the iteration argument.
   */
  void setConstant (double real, double imag) {
    formulaLabel.setConstantText(real, imag);
    rightPlane.setRange (-2.0, 2.0, -1.5, 1.5);
    cReal = real; cImag = imag;
    rightPlane.setConstant(new Complex(real, imag));
    rightPlane.renderIterated (true, 0);
  }

  protected void onStart() {
    refreshPlanes();
  }

  public void checkChanged(IconCheckBox checkBox) {
    if (checkBox == mandelbrotButton) {
      mode = mandelbrotMode;
    }
    else if (checkBox == juliaButton) {
      mode = juliaMode;
    }
    else {
      // Any box other than the first two selects relation mode.
      mode = relationMode;
    }
    updateMode();
  }

  void refreshPlanes() {
    if (showJulia) {
      formulaLabel.setConstantText (cReal, cImag);
    }
    else {
      formulaLabel.resetToDefault();
    }
    // A -1 zoom clears the size message, and the left plane returns to its full view.
    rightPlane.resetView();
    leftPlane.setRange (-2.0, 2.0, -1.5, 1.5);
    leftPlane.setConstant(new Complex(cReal, cImag));
    double noZoom = -1.0;
    updateCursorLabel(noZoom, true, true);
    leftPlane.renderIterated (showJulia, 0);
  }

  private final void updateMode() {
    if (mode == mandelbrotMode) {
      cursorCanvas.setVisible(false);
      leftPlane.setDragging(false);
      relationSelected = false;
      showJulia = false;
      cursorLabel.setVisible(false);
      hintLabel.setVisible(false);
    }
    else if (mode == juliaMode) {
      cursorCanvas.setVisible (true);
      cursorCanvas.resetCursor();
      // Entering Julia mode always restores the default constant, matching the marker position set
      // by resetCursor.
      cReal = -0.2;
      cImag = 0.7;
      leftPlane.setDragging(false);
      showJulia = true;
      relationSelected = false;
      cursorLabel.setVisible (true);
      hintLabel.setVisible(false);
    }
    else {
      // Relation mode enables dragging on the left plane and shows the hint.
      cursorCanvas.setVisible(false);
      leftPlane.setDragging(true);
      showJulia = false;
      relationSelected = true;
      cursorLabel.setVisible(false);
      hintLabel.setVisible(true);
    }
    refreshPlanes();
  }

  /**
   * Below 10 the result is floor(2n), so 4.5 gives 9. From 10 to below 30 it gives 20, and from 30
   * to below 80 it gives 30. Above that, 10 is added for each power of ten from 100 that n
   * exceeds: 90 gives 30, 500 gives 40 and 5000 gives 50.
   */
  private final int iterationsForZoom(double n) {
    if (n < 10.0) {
      return (int) (Math.floor(2.0 * n));
    }
    if (n < 30.0) {
      return 20;
    }
    if (n < 80.0) {
      return 30;
    }
    int count = 30;
    long threshold = 100L;
    while (threshold < n) {
      threshold *= 10L;
      count += 10;
    }
    return count;
  }

  /**
   * With skipRefresh set, only the formula text and the stored constant change, and the planes are
   * not redrawn.
   */
  void setConstantSilently(double real, double imag, boolean skipRefresh) {
    formulaLabel.setConstantText(real, imag);
    cReal = real; cImag = imag;
    if (!skipRefresh) {
        refreshPlanes();
    }
  }

  private final void updateCursorLabel(double zoomScale, boolean isRight, boolean showJulia) {
    // A negative zoomScale is the no-zoom signal and blanks the message.
    if (zoomScale < 0.0) {
      measureLabel.setTextValue("");
      return;
    }
    // The picture is 3 inches per side (9 square inches), so the original side is 3 * zoomScale
    // inches. zoomScale 10 gives 30 inches, which is 900 square inches.
    double normalizedZoom = 3.0 * zoomScale;
    // The message names the other plane, the one showing the enlarged picture: a right-plane zoom
    // reports on the left.
    int index = isRight ? 0 : 1;
    String unit = "";
    String valueStr = "";
    double linearScaleFactor = 12.0;
    if (normalizedZoom < linearScaleFactor * 5.0) {
      valueStr = "" + Math.round(normalizedZoom * normalizedZoom);
      unit = "inches";
    }
    else if (normalizedZoom < linearScaleFactor * 5280.0) {
      unit = "feet";
      double feetSquared = normalizedZoom / linearScaleFactor;
      if (feetSquared < 100.0) {
        valueStr = "" + Math.round(feetSquared * feetSquared);
      }
      else {
        valueStr = Long.toString(Math.round(feetSquared * feetSquared));
      }
    }
    else {
      unit = "miles";
      double linearScaleFactor2 = linearScaleFactor * 5280.0;
      double mileFactor = normalizedZoom / linearScaleFactor2;
      // Areas in miles get one decimal while the side is under 100 miles.
      if (mileFactor < 100.0) {
        valueStr = MathUtils.formatDecimals(mileFactor * mileFactor, 1);
      }
      else {
        valueStr = Long.toString(Math.round(mileFactor * mileFactor));
      }
    }
    // format fills {p0}, {p1} and {p2} from the arguments in order. The unit is joined in
    // beforehand.
    String template = "If the size of the {p0} picture on the {p1} is 9 square inches, then the original {p0} picture is {p2} square " + unit + ".";
    String juliaMandel = showJulia ? "Julia" : "Mandelbrot";
    String juliaMandelSTR = translate(juliaMandel);
    String side = (index != 0 ? "right" : "left");
    String sideSTR = translate(side);
    String message = format(template, new Object[] {juliaMandelSTR, sideSTR, valueStr});
    measureLabel.setTextValue(message);
  }

  void onPlaneZoom(JuliaSetView plane, double min, double max, double minImag, double maxImag) {
    // For example, a range from -0.5 to 0.5 gives 3 / 1 = 3.
    double normalizedZoom = 3.0 / (max - min);
    if (plane == leftPlane) {
      // In relation mode, zooming the left plane redraws the left plane itself as a Mandelbrot
      // view.
      if (relationSelected) {
        leftPlane.setRange (min, max, minImag, maxImag);
        leftPlane.renderIterated (false, iterationsForZoom(normalizedZoom));
      }
      else {
        updateCursorLabel(normalizedZoom, false, showJulia);
        rightPlane.setRange (min, max, minImag, maxImag);
        rightPlane.setConstant(new Complex(cReal, cImag));
        rightPlane.renderIterated (showJulia, iterationsForZoom(normalizedZoom));
      }
    }
    if (plane == rightPlane) {
      // Zooming the right plane leaves relation mode and switches to Julia rendering, and the
      // result is drawn on the left plane.
      if (relationSelected) {
        relationSelected = false;
        showJulia = true;
      }
      updateCursorLabel(normalizedZoom, true, showJulia);
      leftPlane.setRange (min, max, minImag, maxImag);
      leftPlane.setConstant(new Complex(cReal, cImag));
      leftPlane.renderIterated (showJulia, iterationsForZoom(normalizedZoom));
    }
  }

  public void onRedraw(TickEvent event) {
    refreshPlanes();
    // Cancelling after one refresh makes each redraw event refresh only once.
    event.cancel();
  }

  public JuliaSetApplet() {
    cReal = -0.2;
    cImag = 0.7;
    showJulia = false;
    relationSelected = false;
    mandelbrotMode = 1;
    juliaMode = 2;
    relationMode = 3;
    // Starts in Mandelbrot mode, matching the checked box.
    mode = mandelbrotMode;
  }

}
