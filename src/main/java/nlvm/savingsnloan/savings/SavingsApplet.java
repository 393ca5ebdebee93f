/*
 * Reads principal, rate, term and two frequencies from the form, computes a growth series for the
 * chosen deposit mode, and shows the final balance and interest earned. The Calculate button runs
 * readInputs first and then one compute method; the compute methods use the fields that readInputs
 * sets and leave finalBalance and totalDeposited behind for the result labels. Typing in a field,
 * picking a drop-down item or switching the radio clears the shown results, so a stale answer
 * never sits beside edited inputs. The frequency row is visible only in regular-deposit mode.
 */
package nlvm.savingsnloan.savings;

import matti.gui.MFont;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.text.TextField;
import matti.text.TextFieldListener;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.DropDownListBoxListener;
import brilara.gui.lists.ListItem;

import nlvm.savingsnloan.BalanceGraph;
import nlvm.savingsnloan.FinanceApplet;

/**
 * Savings calculator. It works in two modes: a single deposit that compounds, or a fixed amount
 * deposited at a regular frequency. Each calculation fills two 101-sample series for the chart and
 * shows the final balance and the interest earned.
 */
public class SavingsApplet extends FinanceApplet implements ButtonListener, CheckListener, 
                                                             TextFieldListener, DropDownListBoxListener {

  /**
   * Starting values shown in the form before the first calculation; readInputs overwrites all five
   * on each Calculate.
   */
  protected double principal = 100;
  protected double annualRate = 0.03;
  protected int years = 10;
  protected int compoundsPerYear = 365;  // days
  protected int depositsPerYear = 12;    // monthly
  /**
   * Set by the compute methods; the interest label shows finalBalance minus this.
   */
  protected double totalDeposited;
  protected double finalBalance;

  IconCheckBox singleDepositRadio;
  IconCheckBox regularDepositRadio;
  ButtonGroup depositGroup;
  matti.gui.MTextField depositLabel;
  matti.text.TextField amountField;
  matti.gui.MTextField interestLabel;
  matti.text.TextField rateField;
  matti.gui.MTextField yearsLabel;
  matti.text.TextField yearsField;
  matti.gui.MTextField compoundLabel;
  DropDownListBox compoundDropDown;
  matti.gui.MTextField frequencyLabel;
  DropDownListBox frequencyDropDown;
  matti.gui.MTextField totalInterestLabel;
  matti.gui.MTextField totalInterestValue;
  matti.gui.MTextField balanceLabel;
  matti.gui.MTextField balanceValue;
  Button calculateButton;
  BalanceGraph chart;

  MFont bodyFont = new MFont("SansSerif", 0, 14);
  MFont boldBodyFont = new MFont("SansSerif", 1, 14);
  MFont labelFont = new MFont("SansSerif", 0, 16);
  MFont valueFont = new MFont("SansSerif", 1, 16);

  public void buttonPressed(Pressable b) {}

  /**
   * Only the Calculate button registers this class as a ButtonListener here. If neither radio is
   * checked nothing happens.
   */
  public void buttonReleased(Pressable b) {
    if (singleDepositRadio.isChecked()) {
      // A number that fails to parse ends the calculation, but fields parsed before the failing
      // one have already been updated and reformatted.
      try { readInputs(); } catch (NumberFormatException e) { return; }
      computeSingleDeposit();
      balanceValue.setText(formatCurrency(finalBalance));
      totalInterestValue.setText(formatCurrency(finalBalance - totalDeposited));
    } else if (regularDepositRadio.isChecked()) {
      try { readInputs(); } catch (NumberFormatException e) { return; }
      computeRegularDeposits();
      balanceValue.setText(formatCurrency(finalBalance));
      totalInterestValue.setText(formatCurrency(finalBalance - totalDeposited));
    }
  }

  /**
   * Samples the regular-deposit balance at 101 evenly spaced points of the term, where x is the
   * elapsed time in years. For a 10-year term, sample 50 is at x = 5. With annualRate 0 the
   * balance is simply the amount deposited by time x.
   */
  private final void computeRegularDeposits() {
    double runningBalance;
    // Whole number of deposits over the term, for example 10 years × 12 = 120.
    int totalDeposits = years * depositsPerYear;
    double total = 0;

    amounts.clear();
    balances.clear();
    for (int year = 0; year <= 100; year++) {
      // Elapsed years at this sample; with a 10-year term, sample 1 is at 0.1 years.
      double x = (double) years * year / 100.0;
      // Annuity-style growth: deposits per year times ((1 + r/n)^(n·x) − 1), divided by r on the
      // next line. For 100 monthly at 3% compounded daily over 10 years, (1.0000822)^3650 ≈
      // 1.34984, so 1200 × 0.34984 / 0.03 ≈ 13,994 against 12,000 deposited.
      double numerator = principal * depositsPerYear * (Math.pow(1 + annualRate / compoundsPerYear, x * compoundsPerYear) - 1);
      // The zero-rate branch avoids dividing by annualRate when it is 0.
      runningBalance = annualRate == 0 ? principal * depositsPerYear * x : numerator / annualRate;
      amounts.add(new Double(runningBalance));
      // Overwritten on every pass, so after the loop it holds sample 100, the balance at the full
      // term.
      finalBalance = runningBalance;
      // counted in whole deposits (integer division)
      total = principal * (totalDeposits * year / 100);
      // With 120 deposits, sample 1 counts 120 × 1 / 100 = 1 deposit and sample 50 counts 60, so
      // 6,000 for a deposit of 100; the series rises in steps.
      balances.add(new Double(total));
    }
    // Equals the last comparison sample, since at sample 100 the integer division is exact.
    totalDeposited = principal * years * depositsPerYear;
    // The grown series goes in as the main data and the deposits-only series as the comparison;
    // both lists must be filled before the repaint.
    chart.setData(amounts, years, 12, 0);
    chart.setComparisonData(balances, years, 12, 0);
    chart.repaint();
  }

  /**
   * Compound growth P(1 + r/n)^(n t) for a single deposit, sampled at 101 points of the term. For
   * example, 100 at 3% compounded daily grows to about 116.18 at t = 5.
   */
  private final void computeSingleDeposit() {
    double runningBalance;
    double total = 0;

    amounts.clear();
    balances.clear();
    for (int year = 0; year <= 100; year++) {
      double x = (double) years * year / 100.0;
      double numerator = 1.0 + annualRate / compoundsPerYear;
      // The exponent need not be a whole number, so growth between compounding dates is smooth;
      // with a 10-year term and daily compounding, sample 1 uses 36.5 periods.
      double d = x * compoundsPerYear;
      runningBalance = principal * Math.pow(numerator, d);
      amounts.add(new Double(runningBalance));
      finalBalance = runningBalance;
      // A single deposit never changes, so the comparison series is a flat line at the principal.
      total = principal;
      balances.add(new Double(total));
    }
    totalDeposited = principal;
    chart.setData(amounts, years, 12, 0);
    chart.setComparisonData(balances, years, 12, 0);
    chart.repaint();
  }

  /**
   * Registered on the amount, rate and years fields. Each keystroke clears the result labels and
   * zeroes finalBalance.
   */
  public void onCharTyped(TextField f, char c) {
    finalBalance = 0;
    balanceValue.setText("");
    totalInterestValue.setText("");
  }

  public void onEnter(TextField f) {}

  /**
   * Throws NumberFormatException when a stripped field is not a number; buttonReleased catches it.
   * A null amount or rate text counts as 0.
   */
  private final void readInputs() {
    String s = amountField.getText();
    if (s != null) {
      String n = stripToNumber(s);
      principal = new Double(n).doubleValue();
    } else {
      principal = 0;
    }
    // Rewrites the field in currency format so the user sees the value that was actually parsed.
    amountField.setText(formatCurrency(principal));

    s = rateField.getText();
    if (s != null) {
      String n = stripToNumber(s);
      // The rate is typed as a percent: "3" becomes 0.03.
      annualRate = new Double(n).doubleValue() / 100.0;
    } else {
      annualRate = 0;
    }
    rateField.setText(formatPercent(annualRate));

    Integer num = yearsField.getIntegerValue();
    if (num != null) {
      years = num.intValue();
    } else {
      years = 0;
    }
    s = compoundDropDown.getSelectedText();
    if (s == null) s = ""; // no item chosen: 0
    // Matching is on the item's display text; the numeric values stored in the ListItems are not
    // read. startsWith lets "Annually" match "Annual". Text that matches no entry gives 0.
    if (s.startsWith("Daily")) {
      compoundsPerYear = 365;
    } else if (s.startsWith("Weekly")) {
      compoundsPerYear = 52;
    } else if (s.startsWith("Monthly")) {
      compoundsPerYear = 12;
    } else if (s.startsWith("Quarterly")) {
      compoundsPerYear = 4;
    } else if (s.startsWith("Annual")) {
      compoundsPerYear = 1;
    } else {
      compoundsPerYear = 0;
    }
    s = frequencyDropDown.getSelectedText();
    if (s == null) s = ""; // no item chosen: 0
    if (s.startsWith("Daily")) {
      depositsPerYear = 365;
    } else if (s.startsWith("Weekly")) {
      depositsPerYear = 52;
    } else if (s.startsWith("Monthly")) {
      depositsPerYear = 12;
    } else if (s.startsWith("Quarterly")) {
      depositsPerYear = 4;
    } else if (s.startsWith("Annual")) {
      depositsPerYear = 1;
    } else {
      depositsPerYear = 0;
    }
  }

  /**
   * Layout rows are rowSpace apart. Each label is right-aligned to end at 3/4 of the width, and
   * its field starts there. Label widths are measured in labelFont, so the painter font must be
   * set before stringWidth is called.
   */
  public void createComponents() {
    int leftBorder = 5;
    int w = 120;
    int h = 25;
    int rowSpace = 30;

    int y = 5;
    // Title and subtitle span the full width inside the borders.
    w = getWidth() - 2 * leftBorder;

    Painter painter = getPainter();
    MFont f = new MFont("SansSerif", 1, 18);
    titleLabel = new MTextField(this, "Savings Calculator");
    titleLabel.setBounds2(leftBorder, y, w, rowSpace);
    titleLabel.setFont(f);

    y += rowSpace;
    f = new MFont("SansSerif", 0, 12);
    subtitleLabel = new MTextField(this);
    subtitleLabel.setText("Choose to make a single deposit or regular deposits, then enter the requested information.");
    subtitleLabel.setBounds2(leftBorder, y, w, h);
    subtitleLabel.setFont(f);

    y += h;
    singleDepositRadio = new IconCheckBox(this, "Single Deposit");
    singleDepositRadio.setBounds2(leftBorder, y, 150, h);
    singleDepositRadio.setFont(bodyFont);
    singleDepositRadio.addIconListener(this);
    regularDepositRadio = new IconCheckBox(this, "Regular Deposit");
    regularDepositRadio.setBounds2(leftBorder, y + rowSpace, 150, h);
    regularDepositRadio.setFont(bodyFont);
    regularDepositRadio.addIconListener(this);
    depositGroup = new ButtonGroup();
    depositGroup.addMember(singleDepositRadio);
    depositGroup.addMember(regularDepositRadio);
    // Single deposit starts checked, which matches the frequency row being created hidden below.
    singleDepositRadio.setChecked(true);
    regularDepositRadio.setChecked(false);
    painter.setFontSpec(labelFont);
    String s = "Amount deposited:";
    w = painter.stringWidth(s) + 10;
    depositLabel = new MTextField(this, s);
    depositLabel.setBounds2(3 * getWidth() / 4 - w, y, w, h);
    depositLabel.setFont(labelFont);
    // w still holds the label width, so it is reset to the field width.
    w = 120;
    amountField = new matti.text.TextField(this, formatCurrency(principal));
    amountField.setBounds2(3 * getWidth() / 4, y, w, h);
    amountField.setColumns(5);
    amountField.addListener(this);

    y += rowSpace;
    painter.setFontSpec(labelFont);
    s = "Interest:";
    w = painter.stringWidth(s) + 10;
    interestLabel = new MTextField(this, s);
    interestLabel.setBounds2(3 * getWidth() / 4 - w, y, w, h);
    interestLabel.setFont(labelFont);
    w = 120;
    rateField = new matti.text.TextField(this, formatPercent(annualRate));
    rateField.setBounds2(3 * getWidth() / 4, y, w, h);
    rateField.setColumns(5);
    rateField.addListener(this);

    y += rowSpace;
    painter.setFontSpec(labelFont);
    s = "Years:";
    w = painter.stringWidth(s) + 10;
    yearsLabel = new MTextField(this, s);
    yearsLabel.setBounds2(3 * getWidth() / 4 - w, y, w, h);
    yearsLabel.setFont(labelFont);
    w = 120;
    yearsField = new matti.text.TextField(this, "" + years);
    yearsField.setBounds2(3 * getWidth() / 4, y, w, h);
    yearsField.setColumns(5);
    yearsField.addListener(this);

    y += rowSpace;
    painter.setFontSpec(labelFont);
    String section = "Compounded:";
    w = painter.stringWidth(section) + 10;
    compoundLabel = new MTextField(this, section);
    compoundLabel.setBounds2(3 * getWidth() / 4 - w, y, w, h);
    compoundLabel.setFont(labelFont);

    // Drop-downs are a little wider than the text fields.
    w = 125;
    compoundDropDown = new DropDownListBox(this);
    compoundDropDown.setBounds2(3 * getWidth() / 4, y, w, h);
    compoundDropDown.addItem(new ListItem("Daily", "365"));
    compoundDropDown.addItem(new ListItem("Weekly", "52"));
    compoundDropDown.addItem(new ListItem("Monthly", "12"));
    compoundDropDown.addItem(new ListItem("Quarterly", "4"));
    compoundDropDown.addItem(new ListItem("Annually", "1"));
    compoundDropDown.setFont(labelFont);
    compoundDropDown.addListener(this);

    y += rowSpace;
    painter.setFontSpec(labelFont);
    section = "Frequency of deposits: ";
    w = painter.stringWidth(section) + 10;
    frequencyLabel = new MTextField(this, section);
    frequencyLabel.setBounds2(3 * getWidth() / 4 - w, y, w, h);
    frequencyLabel.setFont(labelFont);
    // Hidden until Regular Deposit is checked; checkChanged toggles both the label and the
    // drop-down.
    frequencyLabel.setVisible(false);

    w = 125;
    frequencyDropDown = new DropDownListBox(this);
    frequencyDropDown.setBounds2(3 * getWidth() / 4, y, w, h);
    frequencyDropDown.addItem(new ListItem("Daily", "365"));
    frequencyDropDown.addItem(new ListItem("Weekly", "52"));
    frequencyDropDown.addItem(new ListItem("Monthly", "12"));
    frequencyDropDown.addItem(new ListItem("Quarterly", "4"));
    frequencyDropDown.addItem(new ListItem("Annually", "1"));
    frequencyDropDown.setFont(labelFont);
    frequencyDropDown.addListener(this);
    frequencyDropDown.setVisible(false);

    y += rowSpace;
    w = 120;
    calculateButton = new Button(this, "Calculate");
    calculateButton.setBounds2(3 * getWidth() / 4, y, w, h);
    calculateButton.setFont(boldBodyFont);
    calculateButton.addListener(this);

    // Steps back up one row, so the interest result shares the frequency row's height at the left,
    // and the balance result shares the Calculate button's row.
    y -= rowSpace;
    painter.setFontSpec(labelFont);
    section = "Total interest earned:";
    w = painter.stringWidth(section) + 10;
    totalInterestLabel = new MTextField(this, section);
    totalInterestLabel.setBounds2(leftBorder, y, w, h);
    totalInterestLabel.setFont(labelFont);
    totalInterestValue = new MTextField(this, "");
    totalInterestValue.setBounds2(leftBorder + w, y, 120, h);
    totalInterestValue.setFont(valueFont);
    totalInterestValue.undo();

    y += rowSpace;
    // No setFontSpec call is needed: the painter still has labelFont from the row above.
    section = "Final savings balance:";
    w = painter.stringWidth(section) + 10;
    balanceLabel = new MTextField(this, section);
    balanceLabel.setBounds2(leftBorder, y, w, h);
    balanceLabel.setFont(labelFont);
    balanceValue = new MTextField(this, "");
    balanceValue.setBounds2(leftBorder + w, y, 200, h);
    balanceValue.setFont(valueFont);
    balanceValue.undo();

    y += rowSpace;
    chart = new BalanceGraph(this);
    // The chart fills the remaining height, less 2.
    chart.setBounds2(leftBorder, y, getWidth() - 2 * leftBorder, getHeight() - y - 2);
    chart.setSeriesNames("Deposits",  "Interest earned");
  }

  /**
   * Either drop-down changing clears the results.
   */
  public void listItemSelected(DropDownListBox box, ListItem item) {
    balanceValue.setText("");
    totalInterestValue.setText("");
  }

  /**
   * The indexes follow the order items were added in createComponents: 0 is Daily compounding and 2 is
   * Monthly deposits.
   */
  public void onStart() {
    compoundDropDown.selectItem(0);
    frequencyDropDown.selectItem(2); // monthly
  }

  /**
   * Only acts on the radio that became checked; events for a radio turning off are ignored. Both
   * branches clear the results, and only the visibility of the frequency row differs.
   */
  public void checkChanged(IconCheckBox radio) {
    if (radio == singleDepositRadio) {
      if (singleDepositRadio.isChecked()) {
        balanceValue.setText("");
        totalInterestValue.setText("");
        frequencyLabel.setVisible(false);
        frequencyDropDown.setVisible(false);
      }
    } else if (radio == regularDepositRadio) {
      if (regularDepositRadio.isChecked()) {
        balanceValue.setText("");
        totalInterestValue.setText("");
        frequencyLabel.setVisible(true);
        frequencyDropDown.setVisible(true);
      }
    }
  }

}
