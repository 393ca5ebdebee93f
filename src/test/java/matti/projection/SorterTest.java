/*
 * Checks that Sorter.sort and Sorter.sortLarge each leave an ObjectList of Sample objects in
 * ascending order of value. The helpers build the list from plain doubles and read it back as a
 * List for comparison.
 */
package matti.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import matti.stats.histogram.Sample;

class SorterTest {

	private static ObjectList samples(double... values) {
		ObjectList list = new ObjectList();
		for (double v : values)
			list.addElement(new Sample(v));
		return list;
	}

	private static List<Double> values(ObjectList list) {
		List<Double> result = new ArrayList<>();
		for (java.util.Enumeration e = list.elements(); e.hasMoreElements();)
			result.add(((Sample) e.nextElement()).getValue());
		return result;
	}

	@Test
	void bothSortsPutSamplesInAscendingOrder() {
		// The five values include a negative, a fraction and a repeated 2, so equal keys and signs
		// are both exercised.
		ObjectList small = samples(3, -1, 2, 2, 0.5);
		Sorter.sort(small);
		assertEquals(List.of(-1.0, 0.5, 2.0, 2.0, 3.0), values(small));

		// Seven values with a repeated 1 and a zero go through sortLarge instead.
		ObjectList large = samples(5, 4, 9, 1, 7, 1, 0);
		Sorter.sortLarge(large);
		assertEquals(List.of(0.0, 1.0, 1.0, 4.0, 5.0, 7.0, 9.0), values(large));
	}
}
