package matti.math.expression.parse;

import matti.formula.element.DiagramElement;

/**
 * The token of a Loop's separator, type 211: it neither ends nor starts an operand.
 */
class FunctionToken extends Token {
    FunctionToken(DiagramElement source) {
        super(211, source);
    }
}
