/*
 * Builds the bar chart applet's screen: a BarChartView above a bottom row of spinners for columns
 * and rows, each with its own label, three display-mode check boxes and a Clear button. The applet
 * listens to the spinners, check boxes and button, and forwards each change to the view while
 * keeping the labels and check states in step. applyChartState pushes a whole state, such as one
 * read from a document, into both the controls and the chart. Every field is assigned in
 * createComponents, so it must run before any handler fires.
 */
package nlvm.barchart;

import matti.gui.MApplet;
import matti.gui.MFont;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.gui.widget.Spinner;
import matti.gui.widget.HitListener;

public class BarChartApplet extends MApplet implements ButtonListener, HitListener, CheckListener {
  /**
   * Pixel spacing between the chart, the control row and the controls themselves.
   */
  private int gap = 4;
  private BarChartView chart;
  /**
   * Starting counts for the spinners and their labels. Both lie within the spinner ranges: 7 is
   * within 3–12 and 5 is within 5–20.
   */
  private int initialColumns = 7;
  private int initialRows = 5;
  private Spinner rowSpinner;
  private MTextField columnsLabel;
  private Spinner columnSpinner;
  private MTextField rowsLabel;
  private IconCheckBox standardButton;
  private IconCheckBox percentagesButton;
  private IconCheckBox totalsButton;
  private Button clearButton;

  public void buttonPressed(Pressable pressable) {
  }

  /**
   * Only the Clear button is handled. Clearing goes through the view so that both the bar values
   * and the column labels are reset.
   */
  public void buttonReleased(Pressable pressable) {
    if (pressable == clearButton) 
      chart.clearData();
  }

  public boolean isPercentages() {
    return percentagesButton.isChecked();
  }

  public BarChartView getChart() {
    return chart;
  }

  protected void createComponents() {
    int spinnerWidth = 20;
    int controlHeight = 30;
    // Puts the control row at the bottom. With the 550x450 size from the constructor and gap 4,
    // rowY = 450 - 34 = 416, and the chart gets width 542 and height 450 - 30 - 12 = 408.
    int rowY = height - (controlHeight + gap);
    int textHeight = 20;
    int textY = rowY + 3;
    int chartWidth = width - 2*gap;
    int chartX = gap;
    int chartY = gap;
    int chartHeight = height - controlHeight - 3*gap;

    chart = new BarChartView(this);
    chart.setBounds2(chartX, chartY, chartWidth, chartHeight);

    int columnSpinnerX = gap + 3;
    columnSpinner = new Spinner(this);
    columnSpinner.setBounds2(columnSpinnerX, rowY, spinnerWidth, controlHeight);
    columnSpinner.setRange(3, 12);
    // Registers this applet so spinner hits reach onHit.
    columnSpinner.handleHit(this);
    columnSpinner.setValue(initialColumns);

    // Each label sits one and a half gaps right of its spinner: the columns label is at 7 + 20 + 6
    // = 33, so the row spinner then starts at 33 + 70 + 8 = 111.
    int columnsLabelX = columnSpinnerX + spinnerWidth + 3*gap/2;
    int columnsLabelWidth = 70;
  
    columnsLabel = new MTextField(this);
    MFont font = new MFont("Serif", 0, 16);
    columnsLabel.setFont(font);
    columnsLabel.undo();
    columnsLabel.setBounds2(columnsLabelX, textY, columnsLabelWidth, textHeight);
    columnsLabel.insertText("{p0} columns", initialColumns);

    int rowSpinnerX = columnsLabelX + columnsLabelWidth + 2*gap;
    rowSpinner = new Spinner(this);
    rowSpinner.setBounds2(rowSpinnerX, rowY, spinnerWidth, controlHeight);
    rowSpinner.setRange(5, 20);
    rowSpinner.handleHit(this);
    rowSpinner.setValue(initialRows);

    int rowsLabelX = rowSpinnerX + spinnerWidth + 3*gap/2;
    int rowsLabelWidth = 70;

    rowsLabel = new MTextField(this);
    rowsLabel.setFont(font);
    rowsLabel.undo();
    rowsLabel.setBounds2(rowsLabelX, textY, rowsLabelWidth, textHeight);
    rowsLabel.insertText("{p0} rows", initialRows);

    int standardX = rowsLabelX + rowsLabelWidth + gap;
    Painter painter = getPainter();
    painter.setFontSpec(font);
    int labelPadding = 25;
    // Each check box width is the translated caption measured in the label font plus 25 pixels of
    // padding, so captions of any length fit.
    int standardWidth = painter.stringWidth(translate("Standard")) + labelPadding;

    standardButton = new IconCheckBox(this, "Standard");
    standardButton.setBounds2(standardX, textY, standardWidth, textHeight);
    standardButton.addIconListener(this);
    // Standard starts checked, which matches the data component's initial STANDARD display type.
    standardButton.setChecked(true);

    int totalsX = standardX + standardWidth + gap;
    int totalsWidth = painter.stringWidth(translate("Totals")) + labelPadding;
   
    totalsButton = new IconCheckBox(this, "Totals");
    totalsButton.setBounds2(totalsX, textY, totalsWidth, textHeight);
    totalsButton.addIconListener(this);

    int percentagesX = totalsX + totalsWidth + gap;
    int percentagesWidth = painter.stringWidth(translate("Percentages")) + labelPadding;
   
    percentagesButton = new IconCheckBox(this, "Percentages");
    percentagesButton.setBounds2(percentagesX, textY, percentagesWidth, textHeight);
    percentagesButton.addIconListener(this);

    int clearWidth = 80;
    // The button's parent is the chart, so the bounds below are in chart coordinates: x = 542 - 84
    // = 458.
    clearButton = new Button(chart, "Clear");
    // Right-aligned in the chart's title band: the check boxes (wide with some fonts) can reach
    // the row's right end.
    clearButton.setBounds2(chartWidth - (gap + clearWidth), 0, clearWidth, controlHeight);
    clearButton.addListener(this);
  }

  /**
   * A change on any of the three boxes selects that box's display type, and setDisplayType then
   * unchecks the other two.
   */
  public void checkChanged(IconCheckBox iconCheckBox) {
    if (iconCheckBox == standardButton) {
      setDisplayType(BarChartData.STANDARD);
    }
    else if (iconCheckBox == totalsButton) {
      setDisplayType(BarChartData.TOTALS);
    }
    else if (iconCheckBox == percentagesButton) {
      setDisplayType(BarChartData.PERCENTAGES);
    }
  }

  /**
   * Sets rows, columns and display type in one step, as the loader does after reading a document
   * or on reset. displayType must be 0, 1 or 2, because it indexes an array listed in the same
   * order as STANDARD, TOTALS and PERCENTAGES.
   */
  public void applyChartState(int rows, int columns, int displayType) {
    rowsLabel.insertText("{p0} rows", rows);
    chart.setRows(rows);
    columnsLabel.insertText("{p0} columns", columns);
    chart.setColumns(columns);
    rowSpinner.setValue(rows);
    columnSpinner.setValue(columns);
    new IconCheckBox[] {standardButton, totalsButton, percentagesButton}[displayType].setChecked(true);
    setDisplayType(displayType);
  }


  /**
   * Unchecks the two boxes that don't match the type, then passes the type to the chart, which
   * re-lays out and repaints. An unknown type leaves the boxes as they are but still reaches the
   * chart.
   */
  public void setDisplayType(int displayType) {
    switch (displayType) {
      case BarChartData.STANDARD:
        totalsButton.setChecked(false);
        percentagesButton.setChecked(false);
        break;
      case BarChartData.TOTALS:
        percentagesButton.setChecked(false);
        standardButton.setChecked(false);
        break;
      case BarChartData.PERCENTAGES:
        totalsButton.setChecked(false);
        standardButton.setChecked(false);
        break;
    }
    chart.setDisplayType(displayType);
  }

  public void onHit(Spinner spinner) {
    if (spinner == rowSpinner) {
      int value = rowSpinner.getValue();
      int maxValue = chart.getMaxValue();

      // The row count can't drop below the tallest bar. If a bar holds 6 and the user spins down
      // to 5, the spinner is set back to 6 and neither the label nor the chart changes.
      if (value < maxValue) 
        rowSpinner.setValue(maxValue);
      else {
        rowsLabel.insertText("{p0} rows", value);
        chart.setRows(value);
        chart.repaint();
      }
    }
    else if (spinner == columnSpinner) {
      int value = columnSpinner.getValue();
      columnsLabel.insertText("{p0} columns", value);
      chart.setColumns(value);
      chart.repaint();
    }
  }

  public BarChartApplet() {
    super();
    setSize(550, 450);
  }
}
