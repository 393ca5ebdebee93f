/*
 * Pairs a numeric value with its text label and orders samples by value; lessThan returns false
 * for any item that is not a Sample.
 */
package nlvm.grid;

import matti.projection.Ordered;

public class Sample implements Ordered {

	public String label;
	public double value;

	public boolean lessThan(Ordered item) {
		if (item instanceof Sample)
			return value < ((Sample) item).value;
		return false;
	}
	/**
	 * A null label leaves value unchanged (0 for a new Sample); text that is not a number throws
	 * NumberFormatException from Double.valueOf.
	 */
	public void parse(final String label) {
		this.label = label;
		if (label != null)
			this.value = Double.valueOf(label).doubleValue();
	}

	public Sample(double value) {
		this.value = value;
		this.label = Double.toString(value);
	}
	public Sample(String label) {
		parse(label);
	}
}
