/*
 * Builds the scatter-plot screen: the plot on the right, a regression panel and a status line at
 * the top left, and a scale panel with four AxisFields and Apply and Clear buttons. Apply checks
 * the fields and passes them to setScale; Clear empties the plot and restores −10 to 10 on both
 * axes. setScale is the single place that sets the plot range. It also mirrors the bounds into the
 * fields when asked and clears the status message.
 */
package nlvm.scatterplot;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;

public class ScatterPlotApplet extends MApplet implements ButtonListener {

  private ScatterPlot plot;
  private MTextField statusLabel;
  private AxisField xMinField;
  private AxisField yMinField;
  private AxisField yMaxField;
  private AxisField xMaxField;
  private Button applyButton;
  private Button clearButton;

  public void buttonPressed(Pressable button) {}

  public void buttonReleased(Pressable button) {
    if (button == clearButton) {
      resetView();
    } else if (button == applyButton) {
      applyScale();
    }
  }

  private final void applyScale() {
    // All four fields must yield numbers before any of them is read.
    boolean valid = xMinField.hasValue() && xMaxField.hasValue() &&
                    yMinField.hasValue() && yMaxField.hasValue() ? true : false;
    if (valid) {
      double xMin = xMinField.getDoubleValue();
      double xMax = xMaxField.getDoubleValue();
      double yMin = yMinField.getDoubleValue();
      double yMax = yMaxField.getDoubleValue();
      // Bounds that parse but are not strictly increasing, such as x min 10 and x max −10, are
      // ignored with no message.
      if (valid && xMin < xMax && yMin < yMax) {
        setScale(xMin, xMax, yMin, yMax, false);
      } 
    } else {
      // The message is shown only when a field fails to parse.
      statusLabel.setText("Your scale is not valid!");
    }
  }

  public void setScale(double xMin, double xMax, double yMin, double yMax,
                       boolean updateFields) {
    // Apply passes false because the fields already show what the user typed; resetView passes
    // true. Bounds are shown with no decimals, so a fractional bound looks rounded in its field
    // while the plot uses the exact value.
    if (updateFields) {
      xMinField.setText(MathUtils.formatDecimals(xMin, 0));
      xMaxField.setText(MathUtils.formatDecimals(xMax, 0));
      yMinField.setText(MathUtils.formatDecimals(yMin, 0));
      yMaxField.setText(MathUtils.formatDecimals(yMax, 0));
    }
    plot.setRange(xMin, xMax, yMin, yMax);
    plot.repaint();
    // Clears any earlier error message once a scale is applied.
    statusLabel.setText("");
  }

  public ScatterPlot getPlot() {
    return plot;
  }

  protected void createComponents() {
    statusLabel = new MTextField(this, "");
    statusLabel.setBounds2(10, 150, 215, 30);
    statusLabel.clearContents();
    statusLabel.setTextColor(MColor.ALERT);
    statusLabel.setFont(new MFont(18));
    // The plot starts at x 240 and y 10, leaving a 10-unit margin on the right and at the bottom.
    int w = width - 250;
    int h = height - 20;
    plot = new ScatterPlot(this);
    plot.setBounds2(240, 10, w, h);

    buildControls();

    RegressionPanel regressionPanel = new RegressionPanel(this);
    int xRight = 220;
    regressionPanel.setBounds2(10, 10, xRight - 10, 140);
    // The plot receives the panel through a field rather than creating its own.
    plot.regressionPanel = regressionPanel;
  }
     
  public void resetView() {
    plot.clear();

    setScale(-10.0, 10.0, -10.0, 10.0, true);
  }

  public ScatterPlotApplet() {
    // Sets the size that createComponents reads through width and height.
    setSize(660, 375);
  }

  private final void buildControls() {
    int rowSpacing = 15;
    int wide = 200;
    int labelWidth = 50;
    int valueWidth = 40;
    int h = 30;
    int colSep = 5;

    MFont labelFont = new MFont(18);
    int cs = 5;

    MColor c = MColor.PANEL_TEXT;
    MComponent controlPanel = new MComponent(this);
    controlPanel.setBounds2(10, 185, 210, 180);
    controlPanel.setForegroundColor(MColor.PANEL_TEXT);
    controlPanel.setBorder(Border.SUNKEN);

    int leftBorder = controlPanel.getBorder().getLeft();
    int topBorder = controlPanel.getBorder().getTop();
    int x = topBorder;
    int y = leftBorder;
    MTextField sectionLabel = new MTextField(controlPanel, "Scale");
    sectionLabel.setBounds2(x, y, wide, h);
    sectionLabel.clearContents();
    sectionLabel.setForegroundColor(c);
    sectionLabel.setFont(new MFont(20));

    y += (h + colSep);
    MComponent xLabel = new MTextField(controlPanel, "x min");
    xLabel.setBounds2(x, y, labelWidth, h);
    xLabel.setForegroundColor(c);
    xLabel.setFont(labelFont);
    x += labelWidth + colSep;
    xMinField = new AxisField(controlPanel, "-10");
    xMinField.setColumns(cs);
    xMinField.setBounds2(x, y, valueWidth, h);
    x += valueWidth + 2 * colSep;
    MComponent xMaxLabel = new MTextField(controlPanel, "x max ");
    xMaxLabel.setBounds2(x, y, labelWidth, h);
    xMaxLabel.setForegroundColor(c);
    xMaxLabel.setFont(labelFont);
    x += labelWidth + colSep;
    xMaxField = new AxisField(controlPanel, "10");
    xMaxField.setColumns(cs);
    xMaxField.setBounds2(x, y, valueWidth, h);

    // Rows advance 1.5 × 30 = 45 units.
    y += MathUtils.roundToInt(1.5 * h);
    // Starts the second row back at the panel's left edge.
    x = leftBorder;
    MComponent yLabel = new MTextField(controlPanel, "y min");
    yLabel.setFont(labelFont);
    yLabel.setForegroundColor(c);
    yLabel.setBounds2(x, y, labelWidth, h);
    x += labelWidth + colSep;
    yMinField = new AxisField(controlPanel, "-10");
    yMinField.setColumns(cs);
    yMinField.setBounds2(x, y, valueWidth, h);
    x += valueWidth + 2 * colSep;
    MComponent yMaxLabel = new MTextField(controlPanel, "y max");
    yMaxLabel.setFont(labelFont);
    yMaxLabel.setForegroundColor(c);
    yMaxLabel.setBounds2(x, y, labelWidth, h);
    x += labelWidth + colSep;
    yMaxField = new AxisField(controlPanel, "10");
    yMaxField.setColumns(cs);
    yMaxField.setBounds2(x, y, valueWidth, h);

    y += MathUtils.roundToInt(1.5 * h);
    int buttonWidth = 80;
    int buttonHeight = 30;
    applyButton = new Button(controlPanel, "Apply");
    int delta = 10;
    applyButton.setBounds2(leftBorder + delta, y, buttonWidth, buttonHeight);
    applyButton.addListener(this);
    clearButton = new Button(controlPanel, "Clear");
    // Clear sits 115 units from the left, beside Apply.
    clearButton.setBounds2(leftBorder + 115, y, buttonWidth, buttonHeight);
    clearButton.addListener(this);
  }
}
