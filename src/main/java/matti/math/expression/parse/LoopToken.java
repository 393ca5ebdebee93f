package matti.math.expression.parse;

import matti.formula.element.DiagramElement;

/**
 * The token of a Loop, type 207; its body is the separator's token and its operand the end's token.
 */
class LoopToken extends Token {
    private Token body = null;

    Token getBody() {
        return body;
    }

    void setBody(Token body) {
        this.body = body;
    }

    LoopToken(DiagramElement source) {
        super(207, source);
    }
}
