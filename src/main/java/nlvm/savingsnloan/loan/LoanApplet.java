/*
 * A loan calculator: the user enters amount, yearly rate, years and payment frequency, and
 * Calculate works out the level payment, the totals and a balance schedule. buttonReleased runs
 * readInputs, then recalcPayment, which uses the annuity formula, fills the inherited amounts list
 * through computeSchedule and passes it to the BalanceGraph; it then shows the result labels.
 * Typing in a field or picking a frequency hides those results again until the next calculation.
 * createComponents builds every widget and then calls layoutComponents, which depends on all of
 * them existing.
 */
package nlvm.savingsnloan.loan;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;
import matti.text.TextField;
import matti.text.TextFieldListener;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.DropDownListBoxListener;
import brilara.gui.lists.ListItem;

import nlvm.savingsnloan.BalanceGraph;
import nlvm.savingsnloan.FinanceApplet;

public class LoanApplet extends FinanceApplet implements ButtonListener, CheckListener, TextFieldListener, DropDownListBoxListener {
   /**
    * Set true when recalcYearsFromPayment finds the payment cannot cover a period's interest, and
    * cleared by a successful recalculation.
    */
   boolean rateTooLow = false;
   /**
    * These defaults fill the input fields when createComponents runs.
    */
   double principal = 10000;
   int years = 10, extraMonths = 0;
   double payment = 100;
   double annualRate = .06;
   int periodsPerYear = 12;
   /**
    * Set by computeSchedule: totalPaid is one payment per period, and totalInterest is that total
    * minus the principal.
    */
   double totalPaid, totalInterest;
   String titleText = "Loan Calculator", titleCaptionText = "Loan Calculator";

   /* labels */
   MTextField amountLabel;
   TextField amountField;
   MTextField interestLabel;
   TextField interestField;
   MTextField yearsLabel;
   TextField yearsField;
   MTextField warningLabel, paymentLabel;
   TextField paymentField;
   MTextField frequencyLabel;
   /**
    * Items also carry the period count as a value string, but readInputs matches on the label text
    * instead.
    */
   DropDownListBox frequencyDropDown;
   MTextField totalInterestLabel, totalInterestValue, totalPaidLabel, totalPaidValue;

   String paymentCaptionText = "Amount of each payment:", yearsCaptionText = "Number of years to pay off loan: ";
   MTextField paymentCaptionLabel, paymentValueLabel;

   /* buttons */
   Button calculateButton;

   /* graph */
   BalanceGraph balanceGraph;

   /* fonts */
   MFont plainFont14 = new MFont("SansSerif", 0, 14), boldFont14 = new MFont(
         "SansSerif", 1, 14), plainFont15 = new MFont("SansSerif", 0, 15), boldFont15 = new MFont(
         "SansSerif", 1, 15);

   /**
    * The work happens in buttonReleased.
    */
   public void buttonPressed(Pressable theButton) {
   } // do nothing on press

   public void buttonReleased(Pressable theButton) {
      if (theButton == calculateButton) {
         try {
            readInputs();
         } catch (NumberFormatException e) {
            return;
         }
         // Results are formatted only after recalcPayment has updated payment, totalPaid and
         // totalInterest.
         recalcPayment();
         totalPaidValue.setText(formatCurrency(totalPaid));
         totalInterestValue.setText(formatCurrency(totalInterest));
         paymentValueLabel.setText(formatCurrency(payment));
         totalPaidLabel.setVisible(true);
         totalPaidValue.setVisible(true);
         totalInterestLabel.setVisible(true);
         totalInterestValue.setVisible(true);
         paymentCaptionLabel.setVisible(true);
         paymentValueLabel.setVisible(true);
      }
   }

   /**
    * Fills amounts with the balance before any payment and after each of months payments, giving
    * months + 1 entries, and adds up the payments made.
    */
   final private void computeSchedule(int extraMonths) {
      totalPaid = 0.0;
      // Number of payment periods. extraMonths / 12 is integer division, so it only adds whole
      // years.
      int months = (int) (periodsPerYear * ((double) years + (extraMonths / 12)));
      amounts.removeAllElements();
      for (int i = 0; i <= months; i++) {
         // Uses the closed form for the balance after i payments, B = P(1+r)^i - payment((1+r)^i -
         // 1)/r with r = annualRate/periodsPerYear, written here as periodsPerYear * payment /
         // annualRate. A zero rate takes the straight-line branch instead, since this form would
         // divide by zero.
         double amount = annualRate == 0 ? principal - payment * i : (principal * Math.pow(1 + annualRate / periodsPerYear, i) - periodsPerYear * payment
               * (Math.pow(1 + annualRate / periodsPerYear, i) - 1) / (annualRate));
         amounts.add(new Double(amount));
         // One payment is counted per payment made, i = 1 to months.
         if (i > 0) totalPaid += payment;
      }
      // Example: 120 monthly payments of about 111.02 on 10000 total about 13322, so interest is
      // about 3322.
      totalInterest = totalPaid - principal;
   }

   /**
    * Level payment P·r·(1+r)^n / ((1+r)^n - 1) with r = annualRate/periodsPerYear and n =
    * years·periodsPerYear. For 10000 at 6% monthly over 10 years, r is 0.005, n is 120 and the
    * payment is about 111.02.
    */
   final private void recalcPayment() {// recompute payment
      rateTooLow = false;
      // Without interest the principal is split evenly: 10000 over 120 periods is about 83.33.
      if (annualRate == 0)
         payment = principal / (years * periodsPerYear);
      else
      payment = principal
            * annualRate / periodsPerYear
            * (Math.pow(1 + annualRate / periodsPerYear, years * periodsPerYear))
            / (Math.pow(1 + annualRate / periodsPerYear, years * periodsPerYear) - 1);
      computeSchedule(0);
      // send the balances to the graph
      balanceGraph.setData(amounts, years, 12, 0);
      balanceGraph.repaint();
   }

   /**
    * Solves the annuity formula for the number of periods, n = ln(payment / (payment - P·r)) /
    * ln(1+r). The denominator also multiplies by periodsPerYear, so the result is in years.
    */
   final private void recalcYearsFromPayment() {// recompute # of years
      double numerator = Math.log(payment / (payment - principal * annualRate / periodsPerYear)), denominator = periodsPerYear
            * Math.log(1 + annualRate / periodsPerYear);
      // When the payment is less than one period's interest, the ratio is negative, the log is
      // NaN, and the warning is shown instead.
      if (!Double.isNaN(numerator)) {
         rateTooLow = false;
         System.out.println(numerator + "," + denominator + "," + payment + "," + principal + "," + annualRate + ","
               + periodsPerYear + "," + numerator / denominator);
         years = (int) (numerator / denominator);
         // The fraction of a year becomes whole months, truncated: 5.75 gives 5 years and 9
         // months.
         extraMonths = (int) ((numerator / denominator - years) * 12);
         computeSchedule(extraMonths);
         // send the balances to the graph
         balanceGraph.setData(amounts, years, 12, extraMonths);
         balanceGraph.repaint();
      }
      else {
         warningLabel.setVisible(true);
         rateTooLow = true;
      }
   }

   final private void reserved(int switchCase) {
   }

   /**
    * Any edit hides the warning and the previous results so figures that no longer match the
    * inputs are not left on screen.
    */
   public void onCharTyped(TextField theField, char keyCode) {
      warningLabel.setVisible(false);
      totalInterestLabel.setVisible(false);
      totalInterestValue.setVisible(false);
      totalPaidLabel.setVisible(false);
      totalPaidValue.setVisible(false);
      paymentCaptionLabel.setVisible(false);
      paymentValueLabel.setVisible(false);
   }

   public void onEnter(TextField field) {
   } // do nothing

   /**
    * Parses each field, writes back its normalised text and sets principal, annualRate, years and
    * periodsPerYear. Parse errors escape as NumberFormatException.
    */
   final private void readInputs() {
      /* validate and reformat inputs */
      String recValue = amountField.getText();
      if (recValue != null) {
         recValue = stripToNumber(recValue);
         // "$12,500" strips to "12500". An empty result throws NumberFormatException.
         principal = new Double(recValue).doubleValue();
      }
      else
         principal = 0;
      // The field is rewritten in currency form, so 12500 shows as "$12,500.00".
      amountField.setText(formatCurrency(principal));
      recValue = interestField.getText();
      if (recValue != null) {
         recValue = stripToNumber(recValue);
         // The field holds a percentage, so "6.000%" becomes 0.06.
         annualRate = new Double(recValue).doubleValue() / 100;
      }
      else
         annualRate = 0;
      interestField.setText(formatPercent(annualRate));
      recValue = yearsField.getText();
      // A fractional year count is rounded and written back before the field is read as an
      // integer. Non-digit characters are stripped first.
      if (recValue.indexOf(".") != -1) { // round it
         recValue = stripToNumber(recValue);
         double fracValue = new Double(recValue).doubleValue();
         yearsField.setText("" + MathUtils.roundToInt(fracValue));
      }
      Integer rounded = yearsField.getIntegerValue();
      // An unreadable years value counts as 0.
      if (rounded != null)
         years = rounded.intValue();
      else
         years = 0;
      // Frequency is matched by the prefix of the selected text against the translated labels.
      // Unmatched text gives 0 periods.
      String tempFrequency = frequencyDropDown.getSelectedText();
      if (tempFrequency == null) tempFrequency = ""; // no item chosen: 0 periods
      if (tempFrequency.startsWith(translate("Weekly")))
         periodsPerYear = 52;
      else if (tempFrequency.startsWith(translate("Monthly")))
         periodsPerYear = 12;
      else if (tempFrequency.startsWith(translate("Quarterly")))
         periodsPerYear = 4;
      else if (tempFrequency.startsWith(translate("Annually")))
         periodsPerYear = 1;
      else
         periodsPerYear = 0;
   }

   /**
    * Result labels, the warning and the payment input are created hidden. buttonReleased and the
    * change handlers toggle them later.
    */
   public void createComponents() {
      int selectionHeight = 30, staticHeight = 25, vSpacing = 5;
      clearComponents();
      /* titleLabel */
      titleLabel = new MTextField(this, titleText);
      titleLabel.setFont(new MFont("SansSerif", 1, 18));
      /* amountLabel */
      amountLabel = new MTextField(this, "Amount of loan:");
      amountLabel.setFont(plainFont15);
      /* amountField */
      amountField = new TextField(this, formatCurrency(principal));
      amountField.setColumns(5);
      amountField.addListener(this);
      /* interestLabel */
      interestLabel = new MTextField(this, "Interest:");
      interestLabel.setFont(plainFont15);
      /* interestField */
      interestField = new TextField(this, formatPercent(annualRate));
      interestField.setColumns(5);
      interestField.addListener(this);
      /* yearsLabel */
      yearsLabel = new MTextField(this, "Years:");
      yearsLabel.setFont(plainFont15);
      /* yearsField */
      yearsField = new TextField(this, "" + years);
      yearsField.setColumns(5);
      yearsField.addListener(this);
      /* paymentLabel */
      paymentLabel = new MTextField(this, "Amount of payment:");
      paymentLabel.setFont(plainFont15);
      // paymentLabel and paymentField take the same row as the years controls in layoutComponents,
      // so they stay hidden there.
      paymentLabel.setVisible(false);
      /* paymentField */
      paymentField = new TextField(this, formatCurrency(payment));
      paymentField.setColumns(5);
      paymentField.addListener(this);
      paymentField.setVisible(false);
      /* warningLabel */
      warningLabel = new MTextField(this, "Amount must cover the interest for the period");
      warningLabel.setFont(new MFont("SansSerif", 0, 12));
      warningLabel.setTextColor(MColor.WARNING);
      warningLabel.setVisible(false);
      /* totalInterestLabel */
      totalInterestLabel = new MTextField(this, "Total interest paid:");
      totalInterestLabel.setFont(plainFont15);
      totalInterestLabel.setVisible(false);
      /* totalInterestValue */
      totalInterestValue = new MTextField(this, "0");
      totalInterestValue.setFont(boldFont15);
      totalInterestValue.setVisible(false);
      /* frequencyLabel */
      frequencyLabel = new MTextField(this, "Frequency of payments:");
      frequencyLabel.setFont(plainFont15);
      /* frequencyDropDown */
      frequencyDropDown = new DropDownListBox(this);
      // Labels go through translate, and readInputs compares against the same translated strings.
      frequencyDropDown.addItem(new ListItem(translate("Weekly"), "52"));
      frequencyDropDown.addItem(new ListItem(translate("Monthly"), "12"));
      frequencyDropDown.addItem(new ListItem(translate("Quarterly"), "4"));
      frequencyDropDown.addItem(new ListItem(translate("Annually"), "1"));
      frequencyDropDown.setFont(plainFont15);
      frequencyDropDown.addListener(this);
      /* totalPaidLabel */
      totalPaidLabel = new MTextField(this, "Total paid:");
      totalPaidLabel.setFont(plainFont15);
      totalPaidLabel.setVisible(false);
      /* totalPaidValue */
      totalPaidValue = new MTextField(this, "0");
      totalPaidValue.setFont(boldFont15);
      totalPaidValue.setVisible(false);
      /* calculateButton */
      int tlHeight = vSpacing + selectionHeight;
      calculateButton = new Button(this, "Calculate");
      calculateButton.setFont(boldFont14);
      calculateButton.addListener(this);
      /* additional noninteractive items */
      paymentCaptionLabel = new MTextField(this, paymentCaptionText);
      paymentCaptionLabel.setFont(plainFont15);
      paymentCaptionLabel.setVisible(false);
      paymentValueLabel = new MTextField(this, "");
      paymentValueLabel.setFont(boldFont15);
      paymentValueLabel.setVisible(false);
      tlHeight += selectionHeight;
      /* balanceChart */
      balanceGraph = new BalanceGraph(this);
      balanceGraph.setSeriesNames(translate("Deposits"), translate("Interest earned"));
      // Must come last, since layout positions every widget created above.
      layoutComponents();
   }

   /**
    * The right column runs down from y 5: title 30 high, then rows 30 apart for amount at 35,
    * interest at 65, years at 95, frequency at 125 and the button at 155. Fields are 120 wide, 10
    * from the right edge, with 160-wide labels 5 to their left.
    */
   final private void layoutComponents() {
      int leftmargin = 10, columnSpacing = 5, labelWidth = 160, fieldWidth = 120, vSpacing = 5, selectionHeight = 30, staticHeight = 25, y = vSpacing, x = leftmargin, btnIntelliWidth = fieldWidth, sideRightWidth=300, btnIntelliHeight = staticHeight, lblIntelliWidth = labelWidth, fldIntelliWidth = fieldWidth, lblIntelliHeight = staticHeight;
      int a1x = x, a1intelliWidth = getWidth() - 2 * 10, a1y = y, titleHeight = 30;
      titleLabel.setBounds2(a1x, a1y, a1intelliWidth, titleHeight);
      y += titleHeight;
      a1x = getWidth() - (fldIntelliWidth + leftmargin);// field gets placed on right
      a1y = y;
      int a2x = a1x - lblIntelliWidth - columnSpacing;// label
      amountLabel.setBounds2(a2x, a1y, lblIntelliWidth, lblIntelliHeight);
      amountLabel.redo();
      amountField.setBounds2(a1x, a1y, fldIntelliWidth, btnIntelliHeight);
      y += selectionHeight;
      interestLabel.setBounds2(a2x, y, lblIntelliWidth, lblIntelliHeight);
      interestLabel.redo();
      interestField.setBounds2(a1x, y, fldIntelliWidth, btnIntelliHeight);
      y += selectionHeight;
      yearsLabel.setBounds2(a2x, y, lblIntelliWidth, lblIntelliHeight);
      yearsLabel.redo();
      yearsField.setBounds2(a1x, y, fldIntelliWidth, btnIntelliHeight);
      // The hidden payment controls share the years row.
      paymentLabel.setBounds2(a2x, y, lblIntelliWidth, lblIntelliHeight);
      paymentLabel.redo();
      paymentField.setBounds2(a1x, y, fldIntelliWidth, btnIntelliHeight);
      /* locate controls for the frequency row */
      y += selectionHeight;
      a1y = y;
      frequencyLabel.setBounds2(a2x, a1y, lblIntelliWidth, lblIntelliHeight);
      frequencyLabel.redo();
      frequencyDropDown.setBounds2(a1x, a1y, fldIntelliWidth, staticHeight);
      /* button below the frequency row */
      y += selectionHeight;
      calculateButton.setBounds2(a1x, y, btnIntelliWidth, btnIntelliHeight);
      /* second section */
      y = vSpacing + titleHeight + 2 * selectionHeight;
      x = leftmargin;
      a1intelliWidth = sideRightWidth;
      warningLabel.setBounds2(x, y, a1intelliWidth, lblIntelliHeight);
      warningLabel.redo();
      /* row1 */
      a1intelliWidth = 170;
      totalInterestLabel.setBounds2(x, y, a1intelliWidth, lblIntelliHeight);
      totalInterestLabel.undo();
      totalInterestValue.setBounds2(x + a1intelliWidth + columnSpacing, y, fieldWidth, staticHeight);
      totalInterestValue.undo();
      /* row2 */
      y += selectionHeight;
      totalPaidLabel.setBounds2(x, y, a1intelliWidth, lblIntelliHeight);
      totalPaidLabel.undo();
      totalPaidValue.setBounds2(x + a1intelliWidth + columnSpacing, y, fldIntelliWidth, lblIntelliHeight);
      totalPaidValue.undo();
      /* row3 */
      y += selectionHeight;
      paymentCaptionLabel.setBounds2(x, y, a1intelliWidth, lblIntelliHeight);
      paymentCaptionLabel.undo();
      paymentValueLabel.setBounds2(x + a1intelliWidth + columnSpacing, y, 180, lblIntelliHeight);
      paymentValueLabel.undo();
      y += selectionHeight;
      // The graph fills the rest from y 185 down to 2 pixels above the bottom, 5 pixels in from
      // each side.
      balanceGraph.setBounds2(5, y, getWidth() - 10, getHeight() - y - 2);
   }

   /**
    * A new frequency makes the shown results stale, so they are hidden just as when typing.
    */
   public void listItemSelected(brilara.gui.lists.DropDownListBox theBox, brilara.gui.lists.ListItem theItem) {
      warningLabel.setVisible(false);
      totalInterestLabel.setVisible(false);
      totalInterestValue.setVisible(false);
      totalPaidLabel.setVisible(false);
      totalPaidValue.setVisible(false);
      paymentCaptionLabel.setVisible(false);
      paymentValueLabel.setVisible(false);
   }

   public void onStart() {
      // Selects index 1 of the items added in the order Weekly, Monthly, Quarterly, Annually.
      frequencyDropDown.selectItem(1);
   }

   public void checkChanged(IconCheckBox theBox) {/* do nothing */
   }
}
