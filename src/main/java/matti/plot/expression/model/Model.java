package matti.plot.expression.model;

import matti.math.expression.function.FunctionTable;

/**
 * The functions and variables a plotted expression is evaluated with.
 */
public class Model extends FunctionTable {
	/**
	 * Returns the variable of that name, made on first use.
	 */
	public Variable annotate(String name) {
		if (!isSymbol(name))
			symbols.put(name, new Variable(name));
		return (Variable)findSymbol(name);
	}
}
