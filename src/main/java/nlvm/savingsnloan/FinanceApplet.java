/*
 * Base class for the savings and loan calculator applets. It provides shared value lists, text
 * formatting for money and percentages, input cleanup, and manual layout turned on in the
 * constructor.
 */
package nlvm.savingsnloan;

import java.math.BigDecimal;

import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.projection.ObjectList;

public class FinanceApplet extends MApplet {
   protected MTextField titleLabel, subtitleLabel;
   protected ObjectList amounts = new ObjectList(), balances = new ObjectList();

   public void createComponents() { /* to be defined in subclasses */
   }

   /**
    * Keeps three decimals of the percentage, truncating. 0.06 gives 6000 and then "6.000%"; 0.005
    * is padded to "0500", giving "0.500%".
    */
   protected String formatPercent(double a) {
      String formattedPercent = "" + (long) (a * 100000);
      while (formattedPercent.length() < 4)
         formattedPercent = "0" + formattedPercent;
      formattedPercent = formattedPercent.substring(0, formattedPercent.length() - 3)
            + "." + formattedPercent.substring(formattedPercent.length() - 3) + "%";
      return formattedPercent;
   }

   /**
    * Works in whole cents, then inserts the decimal point and commas from the right. 12345 gives
    * "$12,345.00", 1234567.89 gives "$1,234,567.89", and 1234.5 stays "$1234.50" because a string
    * of 8 characters gets no separator.
    */
   protected String formatCurrency(double a) {
      String formattedValue = "" + BigDecimal.valueOf(a).movePointRight(2).longValue();
      while (formattedValue.length() < 3)
         formattedValue = "0" + formattedValue;
      formattedValue = "$" + formattedValue;
      int pointPosn = formattedValue.length() - 2;
      formattedValue = formattedValue.substring(0, pointPosn) + "." + formattedValue.substring(pointPosn);
      if (formattedValue.length() > 8) {// add thousands separators
         int numCommas = (formattedValue.length() - 5) / 3, currPosn = formattedValue.length() - 5 - 1;
         for (int i = 0; i < numCommas; i++) {
            String thisPart = formattedValue.substring(0, currPosn) + "," + formattedValue.substring(currPosn);
            formattedValue = thisPart;
            currPosn -= 3;
         }
         return formattedValue;
      }
      else
         return formattedValue;
   }

   /**
    * Keeps only digits and dots, so "$10,000.00" becomes "10000.00". Text with neither gives an
    * empty string.
    */
   protected String stripToNumber(String inString) {
      String result = "";
      for (int i = 0; i < inString.length(); i++) {
         char currChar = inString.charAt(i);
         if (Character.isDigit(currChar) || currChar == '.')
            result += currChar;
      }
      return result;
   }

   public FinanceApplet() {
      this.manualLayout = true;
   }
}
