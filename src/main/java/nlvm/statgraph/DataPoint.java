/*
 * Holds one sample's number and display text, ordered by numeric value against other DataPoints;
 * the string constructor parses its text with Double.valueOf.
 */
package nlvm.statgraph;

import matti.projection.Ordered;

public class DataPoint implements Ordered
{
	String text;
	double value;

	public boolean lessThan(Ordered other)
	{
		if (other instanceof DataPoint) {
			return value < ((DataPoint)other).value;
		}
		// Any other Ordered never ranks below a DataPoint.
		return false;
	}

	public DataPoint(double value)
	{
		this.value = value;
		text = Double.toString(value);
	}

	public DataPoint(String text)
	{
		this.text = text;
		this.value = Double.valueOf(text).doubleValue();
	}
}
