package matti.math.expression.function;

import matti.math.expression.Expression;

/**
 * A named entry of a FunctionTable: a function, or a symbol standing for a value.
 */
public abstract class Function {
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Builds the expression node for this entry; a symbol takes no operand.
     */
    public abstract Expression apply(Expression operand);

    public Function(String name) {
        this.name = name;
    }
}
