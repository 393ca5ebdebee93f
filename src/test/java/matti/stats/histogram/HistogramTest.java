/*
 * Checks that Histogram spreads its values over the requested number of bins and reports the
 * largest count. A value equal to the top end is expected to fall in the last bin.
 */
package matti.stats.histogram;

import static nlvm.LessonHost.host;
import static org.junit.jupiter.api.Assertions.*;


import org.junit.jupiter.api.Test;

import matti.gui.MApplet;

class HistogramTest {

	@Test
	void countsSamplesPerBinWithTheLastBinClosed() {
		MApplet applet = new MApplet();
		Histogram histogram = new Histogram(applet);
		histogram.setBounds2(0, 0, 250, 200);
		host(applet, 300, 300);
		// The value 1 appears once, 2 twice, 3 three times and 4 four times. Counts of 1, 2, 3 and
		// 4 therefore require the four 4s to land in the last bin.
		histogram.setValues(new double[] { 4, 1, 3, 2, 4, 3, 2, 4, 3, 4 });
		histogram.setBinCount(4);
		int[] counts = new int[4];
		for (int i = 0; i < 4; i++)
			counts[i] = histogram.getBins()[i].getCount();
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, counts);
		assertEquals(4, histogram.getMaxBinCount());
	}
}
