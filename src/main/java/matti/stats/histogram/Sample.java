/*
 * A single double value whose lessThan compares values in ascending order; any non-Sample argument
 * causes a ClassCastException.
 */
package matti.stats.histogram;

import matti.projection.Ordered;

/**
 * A single observation.
 */
public class Sample implements Ordered
{
    private double value;

    public double getValue()
    {
        return value;
    }

    public boolean lessThan(Ordered other)
    {
        return value < ((Sample)other).value;
    }

    public Sample(double value)
    {
        this.value = value;
    }
}
