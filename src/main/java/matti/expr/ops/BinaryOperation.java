package matti.expr.ops;

import matti.math.expression.Expression;
import matti.math.number.Number;

/**
 * An operation on two operands: the value combines the operands' values.
 */
public abstract class BinaryOperation extends Expression {

	protected Expression first, second;

	BinaryOperation() {
	}

	BinaryOperation(Expression e1, Expression e2) {
		super(e1, e2);
		first = e1;
		second = e2;
	}

	public abstract double combine(double a, double b);

	/**
	 * The first operand error stops the evaluation and its text is forwarded.
	 */
	public double getValue() {
		double a = first.getValue();
		if (!first.isSimplified())
			return setError(first.getErrorText());
		double b = second.getValue();
		if (!second.isSimplified())
			return setError(second.getErrorText());
		return combine(a, b);
	}

	/**
	 * The exact value when both operands have one and the operation can combine them.
	 */
	public Number getFunctionsValue() {
		Number a = first.getFunctionsValue();
		Number b = second.getFunctionsValue();
		if (a == null || b == null)
			return null;
		return combineNumbers(a, b);
	}

	public Number combineNumbers(Number n1, Number n2) {
		return null;
	}
}
