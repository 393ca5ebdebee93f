/*
 * Opens the fibonacci lesson and drives its one-character seed fields and paging buttons with
 * clicks and typed keys, checking the five columns through column(). Each column reads as index,
 * value, next/value and the ratio.
 */
package nlvm.fibonacci;

import static nlvm.LessonHost.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The fibonacci lesson as TalroVik opens it: the five columns show n, F(n), F(n+1)/F(n) and its value. */
class FibonacciAppletTest {

	/**
	 * The default first column, for example, reads "1 1 1/1 1.00000000".
	 */
	private static String column(SequencePanel p, int i) {
		return text(p.indexLabels[i]) + " " + text(p.valueLabels[i]) + " " + p.formulaPairs[i].label + "/"
				+ p.formulaPairs[i].value + " " + text(p.ratioLabels[i]);
	}

	@Test
	void typedSeedsGiveTheSequenceAndItsRatiosFromTheFirstColumnOn() throws Exception {
		FibonacciApplet applet = (FibonacciApplet) open("nlvm.fibonacci.FibonacciApplet", "fibonacci", 600, 400);
		SequencePanel p = applet.sequencePanel;
		assertEquals("1 1 1/1 1.00000000", column(p, 0));
		assertEquals("5 5 8/5 1.60000000", column(p, 4));
		click(applet, p.seed1Field);
		// The backspace removes the one-character seed before the new digit goes in.
		type(applet, "\b2");
		click(applet, p.seed2Field);
		type(applet, "\b3");
		assertEquals("2", p.seed1Field.getText());
		assertEquals("1 2 3/2 1.50000000", column(p, 0));
		// 5/3 shows as 1.66666666, so the ratio is cut at eight places, not rounded.
		assertEquals("2 3 5/3 1.66666666", column(p, 1));
		// A second digit is cut off: each seed is one character.
		type(applet, "7");
		assertEquals("3", p.seed2Field.getText());
		close(applet);
	}

	@Test
	void pagingStaysInsideTheFiftyTermsAndResetGoesBackToOneOne() throws Exception {
		FibonacciApplet applet = (FibonacciApplet) open("nlvm.fibonacci.FibonacciApplet", "fibonacci", 600, 400);
		SequencePanel p = applet.sequencePanel;
		click(applet, p.prevButton);
		assertEquals("1", text(p.indexLabels[0]));
		// Sixty presses go past the end; paging stops with term 50 in the last column.
		for (int i = 0; i < 60; i++)
			click(applet, p.nextButton);
		assertEquals("50 12586269025 20365011074/12586269025 1.61803398", column(p, 4));
		click(applet, p.prevButton);
		// One step back from the last page (46 to 50) starts at 45, so paging moves one column at
		// a time.
		assertEquals("45", text(p.indexLabels[0]));
		click(applet, p.seed1Field);
		type(applet, "\b4");
		click(applet, p.resetButton);
		assertEquals("1", p.seed1Field.getText());
		assertEquals("1 1 1/1 1.00000000", column(p, 0));
		close(applet);
	}

	@Test
	void aZeroSeedShowsTheFirstRatioAsUndefined() throws Exception {
		FibonacciApplet applet = (FibonacciApplet) open("nlvm.fibonacci.FibonacciApplet", "fibonacci", 600, 400);
		SequencePanel p = applet.sequencePanel;
		click(applet, p.seed1Field);
		type(applet, "\b0");
		// A zero first seed makes the first ratio 1/0, shown as undefined.
		assertEquals("1 0 1/0 undefined", column(p, 0));
		close(applet);
	}
}
