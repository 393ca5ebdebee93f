package nlvm.piechart;

import java.awt.Font;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.CheckListener;
import matti.gui.widget.Pressable;
import matti.text.TextArea;
import matti.text.TextField;

public class PieChartApplet extends MApplet implements
    ButtonListener, CheckListener{

  
  PieChart chart;
  Button resetButton, drawButton;

  int entryCount;
  /**
   * Sets the length of the field and data arrays and the number of rows. Rows sit 30 apart from y
   * 163, so eight rows end at 397, just above the Show Key box at 406.
   */
  final int maxEntries = 8; // change this to alter max number of
                                    // values.
  private TextField[] categoryFields = new TextField[maxEntries]; // name fields for different categories.
  private TextField[] valueFields = new TextField[maxEntries]; // value fieds for different categories,
  
  /** category names for graph category data are stored here  */
  public String[] categories = new String[maxEntries];
  /** category values for graph category data are stored here */
  public double[] values = new double[maxEntries];

  public MTextField categoryLabel; // label for category column
  public MTextField numberLabel; // label for number column
  public TextArea titleArea; // display for chart title
  public IconCheckBox showKeyBox; // option for showing category key.

  public PieChartApplet() {
    super();
    setSize(665,500);
    setBackgroundColor(MColor.BACKGROUND);

  }

  public void buttonPressed(Pressable button) {}

  public void buttonReleased(Pressable button) {
    if (button == resetButton) {
        clearChart();
    }
    else if (button == drawButton) {
        drawChart();
    }
  }

  public void checkChanged(IconCheckBox box) {
    // Only a repaint is needed because the entries are unchanged.
    chart.repaint();
  }

  private final void createButtons() {
    // create draw and reset buttons
    int top = 450;
    int buttonWidth = 195;
    int buttonHeight = 30;
    int padding = 2;
    int gap = 100;
    // Centers both buttons with the gap between them. In the 665-wide applet leftX is (665 - 390 -
    // 100) / 2 = 87 and rightX is 382.
    int leftX = (width - 2 * buttonWidth - gap) / 2;
    drawButton = new Button(this,"Draw Chart");
    drawButton.setBounds2(leftX, top, buttonWidth, buttonHeight);
    drawButton.addListener(this);
    int rightX = leftX + buttonWidth + gap;
    resetButton = new Button(this,"Reset");
    resetButton.setBounds2(rightX, top, buttonWidth, buttonHeight);
    resetButton.addListener(this);
  }

  /**
   * loops through category names and values checking for an empty string, once one is
   * found, stop returns an integer such that each category and value before
   * that entry are non-empty strings.
   */
  public int countEntries() {
    int i;
    // Stops at the first row with either field empty, so rows after a gap are ignored: rows 0 and
    // 1 filled and row 2 blank gives 2.
    for (i = 0; i < maxEntries && !"".equals(categoryFields[i].getText())
        && !"".equals(valueFields[i].getText()); i++) {}
    return i;
  }

  /**
   * causes the current category and value data to be put into a pie chart. Data
   * from the text fields is copied to parallel arrays and these arrays are
   * passed to the pie chart.
   *  
   */
  public void drawChart() {
    // Count first, because copyEntries copies only entryCount rows.
    entryCount = countEntries();
    copyEntries();
    // The arrays stay maxEntries long; entryCount tells the chart how many leading entries to use.
    chart.setData(categories, values, entryCount);
  }

  public String[] getCategories() {
    // Returns every row, blank ones included, so the saver keeps row positions.
    String[] names = new String[categoryFields.length];
    for (int i = 0; i < categoryFields.length; i++)
      names[i] = categoryFields[i].getText();
    return names;
  }

  public String[] getValues() {
    String[] texts = new String[valueFields.length];
    for (int i = 0; i < valueFields.length; i++)
      texts[i] = valueFields[i].getText();
    return texts;
  }

  public boolean isShowKey() {
    return showKeyBox.isChecked();
  }

  protected void createComponents() {
    chart = new PieChart(this);
    chart.setBounds2(260, 15, 390, 420);

    createButtons();
    titleArea = new TextArea(this,"Pie Chart");
    titleArea.setBounds2(15, 33, 230, 90);
    titleArea.setFont(new MFont("TimesRoman", Font.BOLD, 30));
    titleArea.setForegroundColor(getForegroundColor());
    titleArea.setBorder(Border.NONE);
    titleArea.setAutoResize(false);
    titleArea.setHighlight(true);
    titleArea.setHorizontalAlign(MColor.HIGHLIGHT);

    categoryLabel = new MTextField(this,"Category");
    categoryLabel.setBounds2(15, 130, 135, 30);
    categoryLabel.setFont(new MFont("TimesRoman", Font.PLAIN, 18));
    categoryLabel.setBorder(Border.NONE);
    categoryLabel.clearContents();
    categoryLabel.setTextColor(MColor.FOREGROUND);

    numberLabel = new MTextField(this,"Number");
    numberLabel.setBounds2(146, 130, 105, 30);
    numberLabel.setFont(new MFont("TimesRoman", Font.PLAIN, 18));
    numberLabel.setBorder(Border.NONE);
    numberLabel.clearContents();
    numberLabel.setTextColor(MColor.FOREGROUND);

    showKeyBox = new IconCheckBox(this,"Show Key");
    showKeyBox.setBounds2(20, 406, 220, 30);
    showKeyBox.setForegroundColor(MColor.ACCENT);
    showKeyBox.setFont(new MFont("TimesRoman", Font.PLAIN, 14));
    showKeyBox.setChecked(true);
    showKeyBox.addIconListener(this);

    int y = 163;
    for (int i = 0; i < maxEntries; i++) {
      categoryFields[i] = new TextField(this,"");
      categoryFields[i].setBounds2(20, y, 130, 24);
      categoryFields[i].setColumns(2);
      categoryFields[i].setForegroundColor(MColor.LIGHT);
      valueFields[i] = new TextField(this,"");
      valueFields[i].setBounds2(160, y, 75, 24);
      valueFields[i].setColumns(1);
      valueFields[i].setForegroundColor(MColor.LIGHT);
      y += 30; // for spacing
    }
    registerComponent(chart);
  }

  protected void onStart() {
    // Focus starts in the first category field so typing can begin immediately.
    categoryFields[0].requestFocus();
  }

  /**
   * takes data in text fields, parses it into category and value data, and copy
   * it into a parallell array
   */
  private final void copyEntries() {
    int n = 0;
    for (int i = 0; i < entryCount; i++) {
      // Only rows whose value parses as a number are copied.
      if (valueFields[i].getDoubleValue() != null) {
        values[n] = valueFields[i].getDoubleValue();
        categories[n++] = categoryFields[i].getText();
      }
    }
    entryCount = n;
  }

  /**
   * clears fields and the chart.
   */
  public void clearChart() {
    // Clears every row, not just the counted ones, then returns focus to the first category field.
    for (int i = 0; i < maxEntries; i++) {
      categoryFields[i].setText("");
      valueFields[i].setText("");
    }
    entryCount = 0;
    chart.clear();
    categoryFields[0].requestFocus();

  }
  

  /**
   * i must be below maxEntries. The loader calls this with consecutive row numbers.
   */
  public void setEntry(int i, String category, String number) {
    valueFields[i].setText(number);
    categoryFields[i].setText(category);
  }

  public void setShowKey(boolean show) {
    showKeyBox.setChecked(show);
  }

  public void loadComplete() {
    // Called by the loader after the entries are set, so the loaded data is drawn at once.
    drawChart();

  }


}
