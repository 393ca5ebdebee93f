package nlvm.savingsnloan.savings;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The savings lesson: a single or regular deposit grows to the balance at the end of the term. */
class SavingsAppletTest {

	@Test
	void singleDepositShowsTheBalanceAtTheEndOfTheTermUntilAnInputChanges() throws Exception {
		SavingsApplet applet = (SavingsApplet) open("nlvm.savingsnloan.savings.SavingsApplet", "savingsnloan/savings", 600, 500);
		// 100 at 3% compounded daily (selected at start) for 10 years
		click(applet, applet.calculateButton);
		assertEquals("$134.98", text(applet.balanceValue));
		assertEquals("$34.98", text(applet.totalInterestValue));
		click(applet, applet.amountField);
		type(applet, "0");
		assertEquals("", text(applet.balanceValue));
		close(applet);
	}

	@Test
	void regularDepositsShowTheFrequencyAndAddUpEveryDeposit() throws Exception {
		SavingsApplet applet = (SavingsApplet) open("nlvm.savingsnloan.savings.SavingsApplet", "savingsnloan/savings", 600, 500);
		click(applet, applet.regularDepositRadio);
		assertFalse(applet.singleDepositRadio.isChecked());
		assertTrue(applet.frequencyDropDown.isVisible());
		// 100 a month (selected at start) for 10 years at 3% compounded daily: 12,000 deposited
		click(applet, applet.calculateButton);
		assertEquals("$13,993.68", text(applet.balanceValue));
		assertEquals("$1993.68", text(applet.totalInterestValue));
		close(applet);
	}

	@Test
	void regularDepositsAtZeroPercentAddUpToTheDeposits() throws Exception {
		SavingsApplet applet = (SavingsApplet) open("nlvm.savingsnloan.savings.SavingsApplet", "savingsnloan/savings", 600, 500);
		click(applet, applet.regularDepositRadio);
		click(applet, applet.rateField);
		type(applet, "\b\b\b\b\b\b0");
		click(applet, applet.calculateButton);
		assertEquals("0.000%", applet.rateField.getText());
		assertEquals("$12,000.00", text(applet.balanceValue));
		assertEquals("$0.00", text(applet.totalInterestValue));
		close(applet);
	}
}
