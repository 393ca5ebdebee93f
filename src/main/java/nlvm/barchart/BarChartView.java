/*
 * Composes the chart panel: an editable title, the BarChartData plot, one editable label field per
 * bar slot, and row numbers along the left axis in STANDARD mode. setupComponent creates every
 * child before calling layoutComponents, which the column and display-type setters rerun. Bar
 * values live in the data component; the column and row counts are mirrored here and passed on to
 * it.
 */
package nlvm.barchart;

import matti.geometry.IntPoint;
import matti.text.TextField;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;

public class BarChartView extends MComponent {
  private static final int MARGIN = 5;
  private static final int BOTTOM_HEIGHT = 30;
  private static final int AXIS_WIDTH = 25;
  private static final int TITLE_HEIGHT = 30;
  MApplet applet;
  private TextField title;
  BarChartData data;
  private int maxBars = BarChartData.MAX_BARS;
  private int maxLabelWidth = 20;
  private int columns = 7;
  private int rows = 5;
  /**
   * All twelve fields are created at setup. layoutComponents shows the first `columns` of them and
   * moves the rest out of the way.
   */
  private TextField[] labelFields = new TextField[maxBars];
  private MFont font8  = new MFont("Serif", 1, 14);

  public void paintContent(Painter painter) {
    super.paintContent(painter);

    if (data.getDisplayType() == BarChartData.STANDARD) {
      int topInset = TITLE_HEIGHT + MARGIN;
      // Equals the data component's height from layoutComponents, so the row numbers line up with
      // its grid.
      int labelSpan = height - (topInset + MARGIN + BOTTOM_HEIGHT);

      // Draw axis labels
      IntPoint labelPos = new IntPoint(5, 0);
      painter.setFontSpec(font8);
      painter.setColorTheme(MColor.BLACK);
      int lineHeight = painter.getLineHeight();
      int spacing = 2;
      int labelEvery;

      // Labels fewer rows as the row count grows: with 10 rows every third row is labelled, giving
      // 9, 6 and 3.
      if (rows < 6) 
        labelEvery = 1;
      else if (rows < 9) 
        labelEvery = 2;
      else if (rows < 12) 
        labelEvery = 3;
      else if (rows < 15) 
        labelEvery = 4;
      else 
        labelEvery = 5;

      for (int row = 0; row < rows; row++) {
        if (labelEvery == 1 || (rows - row) % labelEvery == 0) {
          // The top label moves down a full line so it stays inside the panel. The others sit half
          // a line below their grid line.
          if (row == 0) 
            labelPos.yCoord = topInset + (row*labelSpan/rows) + lineHeight;
          else 
            labelPos.yCoord = topInset + (row*labelSpan/rows) + lineHeight/2;


          painter.drawTextAtPoint(("" + (rows - row)), labelPos);
        }
      }
    }
  }

  public int[] getValues() {
    return data.getValues();
  }

  public int getColumns() {
    return columns;
  }

  public String[] getLabels() {
    String[] labels = new String[columns];

    // Reads only the visible fields, so hidden labels are never saved.
    for (int i = columns - 1; i >= 0; i--) {
      labels[i] = labelFields[i].getText(); 
    }

    return labels;
  }

  public int getMaxValue() {
    return data.getMaxValue();
  }

  public int getRows() {
    return rows;
  }

  private final void layoutComponents() {
    // Lay out the title
    int titleWidth = 300;
    int titleHeight = TITLE_HEIGHT;
    int titleX = (width - titleWidth)/2;
    int titleY = 0;

    title.setBounds2(titleX, titleY, titleWidth, titleHeight);

    // Lay out the bar chart
    int chartY = titleY + titleHeight + MARGIN;
    int chartHeight = height - chartY - MARGIN - BOTTOM_HEIGHT;
    int dataX;
    int dataWidth;

    // STANDARD mode leaves AXIS_WIDTH on the left for the row numbers drawn in paintContent. The
    // other modes use the full width.
    if (data.getDisplayType() == BarChartData.STANDARD) {
      dataX = AXIS_WIDTH;
      dataWidth = width - dataX;
    }
    else {
      dataX = 0;
      dataWidth = width;
    }

    data.setBounds2(dataX, chartY, dataWidth, chartHeight);

    // Lay out the axis labels
    int labelY = chartY + chartHeight + MARGIN;
    int spacing = MARGIN;
    int startX = dataX;
    int labelWidth = dataWidth/columns;

    for (int i = maxBars - 1; i >= 0; i--) {

      // Lock the label while it is repositioned
      labelFields[i].setPaused(true);

      // Display all columns up to our current count
      labelFields[i].setVisible(i < columns);

      if (i < columns) {
        // The spacing terms cancel, so each label starts at startX + i*dataWidth/columns. In
        // STANDARD mode at width 542, dataWidth is 517, and 7 columns put label 1 at 25 + 73 = 98.
        labelFields[i].repaintAt(new IntPoint(startX + (i*(dataWidth + columns*spacing - (spacing*columns))/columns), labelY));
        labelFields[i].setSize(labelWidth, TITLE_HEIGHT);
        labelFields[i].setPaused(false);
      }
      else {
        // Hidden labels shrink to one pixel, move to the far corner and stay paused.
        labelFields[i].setSize(1, 1);
        labelFields[i].repaintAt(new IntPoint(width, height));
      }
    }

    // Reassign the text of each visible label
    for (int i = columns - 1; i >= 0; i--) {
      if (isVisible()) 
        labelFields[i].setText(labelFields[i].getText());
    }
  }

  public void clearData() {
    data.clearValues();

    // Only the visible fields get their default text back; numbering starts at 1.
    for (int i = 0; i < columns; i++) {
      String label = applet.format("Label {p0}", (i + 1));
      labelFields[i].setText(label);
    }

    labelFields[0].requestFocus();
  }

  public void setColumn(int index, int value, String label) {
    labelFields[index].setText(label);
    data.setValue(index, value);
  }

  /**
   * The data component zeroes any dropped bars, then the labels are laid out again for the new
   * count.
   */
  public void setColumns(int columns) {
    this.columns = columns;
    data.setBarCount(columns);
    layoutComponents();
  }
  
  public void setDisplayType(int displayType) {
    data.setDisplayType(displayType);
    layoutComponents();
    repaint();
  }

  /**
   * Doesn't repaint; callers such as onHit repaint afterwards.
   */
  public void setRows(int rows) {
    this.rows = rows;
    data.setAxisMax(rows);
  }

  public void setupComponent() {
    setBorder(Border.NONE);

    // Title
    String titleText = applet.translate("Chart Title");
    title = new TextField(this, titleText);
    title.setEditable(true);

    // Chart Data 
    data = new BarChartData(this, columns, rows);

    // Labels
    for (int i = 0; i < maxBars; i++) {
      String labelText = applet.format("Label {p0}", i + 1);
      labelFields[i] = new TextField(this, labelText);
      labelFields[i].setMargin(5);
      labelFields[i].setEditable(true);
    }

    layoutComponents();
  }

  public BarChartView(MApplet applet) {
    super(applet);
    this.applet = applet;
  }

  public BarChartView(MComponent parent) {
    super(parent);
    applet = parent.getApplet();
  }
}
