/*
 * A symbol entry holding a double that stays 0 until setValue is called. apply ignores its operand
 * and returns a ModelProbe, which reads the value each time it is evaluated.
 */
package matti.plot.expression.model;

import matti.math.expression.Expression;
import matti.math.expression.function.Function;
import matti.plot.expression.node.ModelProbe;

/**
 * A named value that expressions read where its name stands.
 */
public class Variable extends Function {
	private double value = 0;

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public Expression apply(Expression operand) {
		return new ModelProbe(this);
	}

	public Variable(String name) {
		super(name);
	}
}
