/*
 * Builds a product node with a flat list of factors, evaluates pairs with a range check, and
 * writes the factors side by side with no symbol between them. The no-argument constructor gives
 * the helper instances that Power and RationalPower use for combine.
 */
package matti.expr.ops;

import java.util.Enumeration;

import matti.math.number.Number;
import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.pathwalk.Decoder;
import matti.projection.ObjectList;

public class Multiply extends Composite {

	Multiply() {
	}

	/**
	 * Nested products are merged, so a·(b·c) keeps three factors in one list.
	 */
	public Multiply(Expression e1, Expression e2) {
		super(e1, e2);
		
		// flatten multiplications
		if(e1 instanceof Multiply) absorb((Multiply) e1);
		else terms.addElement(e1);
		
		if(e2 instanceof Multiply) absorb((Multiply) e2);
		else terms.addElement(e2);
	}

	public Multiply(ObjectList list) {
		super(list);
	}

	public Expression copy() {
		ObjectList subExpressions = new ObjectList();

		Enumeration factors = terms.elements();
		while (factors.hasMoreElements()) {
			Expression term = (Expression) (factors.nextElement());
			subExpressions.addElement(term.copy());
		}
		return copyTo(new Multiply(subExpressions));
	}

	/**
	 * Errors only when both operands are outside the product range.
	 */
	public double combine(double multiplicand, double multiplier) {
		simplified = true;
		if (Bounds.isOutOfProductRange(multiplicand) && Bounds.isOutOfProductRange(multiplier))
			return setError("out of range");
		return multiplicand * multiplier;
	}

	protected Expression create(ObjectList list) {
		return new Multiply(list);
	}

	public void read(Decoder decoder) {

		Enumeration factors = terms.elements();
		while (factors.hasMoreElements()) {
			Expression factor = (Expression) factors.nextElement();
			Number factorValue = factor.getFunctionsValue();
			// a factor of -1 is written as a leading minus sign
			if (factors.hasMoreElements() && factorValue != null && factorValue.isEqualTo(-1)) {
				decoder.consume('-');
				factor.left = factor.right = decoder.position().getPrevious();
			} else
				factor.read(decoder);
		}
		
		left = ((Expression) terms.firstElement()).left;
		right = ((Expression) terms.lastElement()).right;
	}

	public Number combineNumbers(Number n1, Number n2) {
		return n1.multiply(n2);
	}
}
