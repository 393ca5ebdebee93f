package matti.math.expression.parse;

import matti.formula.element.DiagramElement;

/**
 * Tokens that do not form an expression.
 */
public class BuildError extends ParseError {
    public BuildError(DiagramElement start, DiagramElement end, String message) {
        super(start, end, message);
    }
}
