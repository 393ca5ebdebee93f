/*
 * Raises a base expression to a fixed rational exponent, evaluating directly in getValue rather
 * than through combine. The constructor splits the absolute exponent into numerator and
 * denominator and precomputes flags that choose between repeated multiplication for integer
 * exponents and an exp/log path for fractional ones, where an odd numerator lets a negative base
 * give a negative result. getFunctionsValue returns an exact Number only for an exact base and an
 * integer exponent.
 */
package matti.expr.ops;

import matti.math.number.Number;
import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.math.expression.function.ChainLink;
import matti.pathwalk.Decoder;

public class RationalPower extends BinaryOperation {

	private long exponentNumerator;
	private long exponentDenominator;
	private double exponent; // numerator / denominator as double
	private boolean evenExponent;// denominator is an even number
	private boolean oddExponent;// numerator is odd
	private boolean integerExponent;
	private boolean zeroExponent;
	private boolean inverted;

	private ChainLink exponentHelper;
	private Expression base;
	private Divide divider;
	private Multiply multiplier;

	private double offset = 0.0;

	public RationalPower(Expression e1, Expression e2, Number value) {
		super(e1, e2);
		divider = new Divide();
		multiplier = new Multiply();

		exponentHelper = new ChainLink(value);
		base = e1;

		// Example for -3/2: inverted is true, numerator 3, denominator 2, so evenExponent and
		// oddExponent are true, integerExponent is false and exponent is 1.5.
		Number number = value.copy();
		inverted = number.isLessThan(0);
		if (inverted)
			number.multiplyBy(-1);

		exponentNumerator = number.numerator();
		exponentDenominator = number.denominator();

		evenExponent = exponentDenominator % 2 == 0;
		oddExponent = exponentNumerator % 2 != 0 || exponentNumerator == 1;
		integerExponent = number.denominator() == 1;
		zeroExponent = exponentNumerator == 0;

		exponent = number.doubleValue();
	}

	public Expression copy() {
		return copyTo(new RationalPower(base.copy(), second.copy(), exponentHelper.getNumber()));
	}

	public double getValue() {
		double result;
		double baseValue = base.getValue();

		if (!base.isSimplified())
			return setError(base.getErrorText()); // forward error

		simplified = true;

		if (zeroExponent) {
			if (Math.abs(baseValue) < Bounds.epsilon) {
				return setError("domain error");
			}
			return 1;
		}

		// A base within epsilon of zero gives 0 without taking a logarithm or dividing, unless
		// the exponent is negative.
		if (Math.abs(baseValue) < Bounds.epsilon && inverted)
			return setError("divide by zero");
		if (Math.abs(baseValue) < Bounds.epsilon)
			result = 0.0;
		else {
			// A negative exponent is handled by inverting the base first, so the rest uses the
			// absolute exponent; e.g. 4^(-1/2) becomes 0.25^(1/2) = 0.5.
			if (inverted) {
				baseValue = divider.combine(1, baseValue);
				if (!divider.isSimplified()) {
					return setError("divide by zero");
				}
			}
			if (integerExponent) {
				result = powerInteger(baseValue);
			} else {
				if (baseValue < Bounds.lowerLimit && evenExponent)
					return setError("domain error");

				double power = multiplier.combine(exponent, Math.log(Math.abs(baseValue))); // exponent
																							// =
																							// e^(
																							// exponent
																							// *
																							// Math.log(base)
																							// )
				if (power > Bounds.upperLimit || !multiplier.isSimplified())
					return setError("domain error");

				// Example: (-8)^(1/3) computes exp(ln 8 / 3) = 2 and negates it to -2 because the
				// numerator 1 is odd.
				boolean positiveBase = baseValue > 0.0;
				if (!positiveBase && oddExponent) {
					result = -1.0 * Math.exp(power);
				} else {
					result = Math.exp(power);
				}
			}
		}
		return result;
	}

	public double combine(double multiplicand, double multiplier) {
		return 0;
	}

	public void read(Decoder decoder) {
		base.read(decoder);
		
		left = base.left;

			decoder.enterSuperscript();
			exponentHelper.read(decoder);
			right = decoder.position();
			decoder.leave();
	}

	private final double powerInteger(double base) {
		// Rejects a base whose magnitude exceeds the numerator-th root of this constant; otherwise
		// multiplies numerator-1 times, e.g. 3 with numerator 4 gives 81.
		if (Math.abs(base) > Math.pow(8.988465674311579E307, 1.0 / exponentNumerator)) {
			return setError("out of range");
		}

		double resultOfPower = base;
		for (int i = 1; i < exponentNumerator; i++)
			resultOfPower *= base;
		return resultOfPower;
	}

	public Number getFunctionsValue() {
		Number baseValue = base.getFunctionsValue();
		if (baseValue == null || !integerExponent) {
			return null;
		}
		// Example: an exact base 2 with exponent -3 becomes 1/2, then (1/2)^3 = 1/8.
		if (inverted) {
			baseValue = new Number(1).divide(baseValue);
		}
		if (zeroExponent)
			return new Number(1);
		Number result = new Number(baseValue);
		for (int i = 1; i < exponentNumerator; i++)
			result.multiplyBy(baseValue);

		return result;
	}
}
