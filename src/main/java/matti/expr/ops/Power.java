package matti.expr.ops;

import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Power extends BinaryOperation {

	private Multiply multiplier;

	public Power(Expression e1, Expression e2) {
		super(e1, e2);
		multiplier = new Multiply();
	}

	public Expression copy() {
		return copyTo(new Power(first.copy(), second.copy()));
	}

	public double combine(double base, double exponent) {
		simplified = true;
		// An exact zero base gives 0, except 0^0, which is an error.
		if (Bounds.isZero(base)) {
			if (Bounds.isNearZero(exponent))
				return setError("zero to zero");
			if (exponent < 0)
				return setError("divide by zero");
			return 0;
		}
		// Math.log needs a positive base, so negative bases are rejected. Example: 2^3 =
		// exp(3 * 0.693) = 8.
		if (base <= 0)
			return setError("exponentiate negative number to double exponent");

		double product = multiplier.combine(exponent, Math.log(base)); // base ^ exponent = e ^
																// ( exponent *
																// log(base) )

		if (!multiplier.isSimplified())
			return setError(multiplier.getErrorText());

		// The exponent product is checked before Math.exp so an overflow is reported as an error,
		// not returned as infinity.
		if (product > Bounds.upperLimit)
			return setError("out of range");
		return Math.exp(product);
	}

	public void read(Decoder decoder) {
		first.read(decoder);
	
		left = first.left;

		decoder.enterSuperscript();
		second.read(decoder);
		// The right edge is taken before leave closes the exponent.
		right = decoder.position();
		decoder.leave();
	}

}
