/*
 * Divides the first operand by the second: combine on doubles, refusing a divisor near zero,
 * combineNumbers on exact values, and read lays both out as a fraction.
 */
package matti.expr.ops;

import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.math.number.Number;
import matti.pathwalk.Decoder;

public class Divide extends BinaryOperation {

	Divide() {
	}

	public Divide(Expression e1, Expression e2) {
		super(e1, e2);
	}

	public Expression copy() {
		return copyTo(new Divide(first.copy(), second.copy()));
	}

	public double combine(double dividend, double divisor) {
		simplified = true;
		if (Bounds.isNearZero(divisor))
			return setError("divide by zero");
		return dividend / divisor;
	}

	/**
	 * Written as a fraction: the dividend above, the divisor below.
	 */
	public void read(Decoder decoder) {
		left = decoder.insertFraction();
		first.read(decoder);
		decoder.caretRight();
		second.read(decoder);
		right = decoder.position();
		decoder.leave();
	}

	public Number combineNumbers(Number n1, Number n2) {
		// An exact zero divisor yields null, so getFunctionsValue reports no exact value for 5/0.
		return n2.isEqualTo(0) ? null : n1.divide(n2);
	}
}
