package matti.plot.expression.node;

import matti.math.expression.Expression;
import matti.plot.expression.model.Variable;

/**
 * An expression leaf that reads a variable's current value.
 */
public class ModelProbe extends Expression {
	private Variable variable;

	public double getValue() {
		return variable.getValue();
	}

	public Expression copy() {
		return copyTo(new ModelProbe(variable));
	}

	public ModelProbe(Variable variable) {
		this.variable = variable;
	}
}
