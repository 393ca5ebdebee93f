/*
 * Checks ObjectList's enumerations. An enumeration made before a removal is expected to still
 * yield the old contents, while enumerateReverse and insertBefore work on the list as it is now.
 */
package matti.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class ObjectListTest {

	/**
	 * Concatenates each element's string form in enumeration order, so the result is the only
	 * thing the assertions compare.
	 */
	private static String join(Enumeration e) {
		StringBuilder s = new StringBuilder();
		while (e.hasMoreElements())
			s.append(e.nextElement());
		return s.toString();
	}

	@Test
	void enumerationsRunForwardAndBackwardOverASnapshot() {
		ObjectList list = MathUtils.splitByComma("a,b,,c");
		Enumeration forward = list.elements();
		list.removeElementAt(0);
		assertEquals("abc", join(forward));
		assertEquals("cb", join(list.enumerateReverse()));
		list.insertBefore("x", "c");
		assertEquals("bxc", join(list.elements()));
	}
}
