package nlvm.savingsnloan.loan;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The loan lesson: Calculate shows the payment and totals, the graph shows a balance where clicked. */
class LoanAppletTest {

	@Test
	void calculateShowsPaymentAndTotalsUntilAnInputChanges() throws Exception {
		LoanApplet applet = (LoanApplet) open("nlvm.savingsnloan.loan.LoanApplet", "savingsnloan/loan", 600, 500);
		// 10,000 at 6% over 10 years, paid monthly (the frequency selected at start): 120 payments
		click(applet, applet.calculateButton);
		assertEquals("$111.02", text(applet.paymentValueLabel));
		assertEquals("$13,322.46", text(applet.totalPaidValue));
		assertEquals("$3322.46", text(applet.totalInterestValue));
		assertTrue(applet.totalPaidValue.isVisible());
		assertEquals(121, field(applet.balanceGraph, "pointCount"));

		click(applet, applet.yearsField);
		type(applet, "\b5");
		click(applet, applet.calculateButton);
		assertEquals("$10,000.00", applet.amountField.getText());
		assertEquals("$84.38", text(applet.paymentValueLabel));
		type(applet, "1");
		assertFalse(applet.totalPaidValue.isVisible());
		close(applet);
	}

	@Test
	void aZeroRateLoanIsPaidBackInEqualParts() throws Exception {
		LoanApplet applet = (LoanApplet) open("nlvm.savingsnloan.loan.LoanApplet", "savingsnloan/loan", 600, 500);
		click(applet, applet.interestField);
		type(applet, "\b\b\b\b\b\b0");
		click(applet, applet.calculateButton);
		assertEquals("0.000%", applet.interestField.getText());
		// 10,000 over 120 monthly payments, no interest
		assertEquals("$83.33", text(applet.paymentValueLabel));
		assertEquals("$0.00", text(applet.totalInterestValue));
		close(applet);
	}

	@Test
	void clickingTheGraphShowsTheBalanceThere() throws Exception {
		LoanApplet applet = (LoanApplet) open("nlvm.savingsnloan.loan.LoanApplet", "savingsnloan/loan", 600, 500);
		click(applet, applet.calculateButton);
		// halfway along the plot (60 px left margin, 15 px right pad), just above the x axis
		int x = 60 + (applet.balanceGraph.getWidth() - 75) / 2;
		click(applet, applet.balanceGraph, x, applet.balanceGraph.getHeight() - 55);
		String shown = (String) field(applet.balanceGraph, "selectedText");
		// 60 of 120 payments made: about 5,700 owed
		assertTrue(shown.matches("\\$5[67]\\d\\d\\.\\d\\d"), shown);
		click(applet, applet.balanceGraph, x, 20);
		assertNull(field(applet.balanceGraph, "selectedPoint"));
		close(applet);
	}
}
