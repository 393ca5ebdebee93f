package matti.math.expression.parse;

import matti.formula.element.DiagramElement;

/**
 * An element that cannot be read as a token.
 */
public class TokenizeError extends ParseError {
    public TokenizeError(DiagramElement at, String message) {
        super(at, at, message);
    }

    public TokenizeError(DiagramElement start, DiagramElement end, String message) {
        super(start, end, message);
    }
}
