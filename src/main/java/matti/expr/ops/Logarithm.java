/*
 * Evaluates and writes a logarithm node: the value is a ratio of natural logarithms computed
 * through a Divide helper, and no exact Number is ever offered.
 */
package matti.expr.ops;

import matti.math.number.Number;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;

public class Logarithm extends BinaryOperation {

	private Divide cache;

	public Logarithm(Expression e1, Expression e2) {
		super(e1, e2);
		cache = new Divide();
	}

	public Expression copy() {
		return copyTo(new Logarithm(first.copy(), second.copy()));
	}

	/**
	 * Both inputs must be at least 1e-05; e.g. combine(8, 2) = ln 8 / ln 2 = 3, and any Divide
	 * error is copied here.
	 */
	public double combine(double base, double argument) {
		simplified = true;
		if (base < 1e-05)
			return setError("domain error");
		if (argument < 1e-05)
			return setError("function definition error");
		double result = cache.combine(Math.log(base), Math.log(argument));
		if (cache.isSimplified())
			return result;
		return setError(cache.getErrorText());
	}

	public void read(Decoder decoder) {
		decoder.consume("log");
		left = decoder.position().getPrevious().getPrevious().getPrevious();

		Number number = second.getFunctionsValue();
		// The second operand is written in a group unless its exact value is known to be 10.
		if (number == null || !number.isEqualTo(10)) { // write base only if base
														// is not 10
			decoder.enterGroup();
			second.read(decoder);
			decoder.leave();
		}

		first.read(decoder);
		right = first.right;

	}

	public Number getFunctionsValue() {
		return null;
	}

}
