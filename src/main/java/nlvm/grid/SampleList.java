/*
 * An ObjectList of Samples. It can be built full of null-label Samples (value 0), as a copy of
 * another list, or as a copy padded with null-label Samples.
 */
package nlvm.grid;

import java.util.Enumeration;

import matti.projection.ObjectList;

public class SampleList extends ObjectList {

	public SampleList(int size) {
		for (int i = 0; i < size; i++)
			this.add(new Sample((String) null));
	}
	public SampleList(ObjectList o) {
		super(o.size());
		Enumeration e = o.elements();
		while (e.hasMoreElements())
			this.add(e.nextElement());
	}
	/**
	 * For example, 3 items with fillToLength 5 gain 2 blank Samples; a longer source is copied
	 * whole and never cut.
	 */
	public SampleList(ObjectList o, int fillToLength) {
		super(o.size());
		int i = 0;
		Enumeration e = o.elements();
		while (e.hasMoreElements()) {
			this.add(e.nextElement());
			i++;
		}
		while (i < fillToLength) {
			this.add(new Sample((String) null));
			i++;
		}
	}
}
