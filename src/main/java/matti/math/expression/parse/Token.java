/*
 * A node of the doubly linked list that TokenList keeps and Tokenizer fills. Each token holds a
 * numeric type code, the diagram elements where it starts and ends, and optionally text, a Number
 * value or a Function. The type predicates compare against fixed codes. The operand field lets the
 * tokenizer join one token to another, such as a bracket to its closing bracket.
 */
package matti.math.expression.parse;

import matti.formula.element.DiagramElement;
import matti.math.expression.function.Function;
import matti.math.number.Number;

class Token implements TokenRule {
    // type codes: 200 plain, 201 opening and 202 closing bracket, 203 minus,
    // 204 plus, 205 times, 206 divide, 208 caret, 220 function,
    // 221 named symbol, 222 number
    int type = 200;
    /**
     * Set only through TokenList insertion and removal; a new token has both links null.
     */
    private Token next = null;
    private Token prev = null;
    /**
     * Tokenizer sets this to the matching closing bracket, or to a later token whose element is
     * the body of this token's block.
     */
    protected Token operand = null;
    private Number value = null;
    private Function function = null;
    DiagramElement source = null;
    DiagramElement end = null;
    String text = null;
    /**
     * A prime or double-prime mark in the input is accepted only after a flagged token; otherwise
     * tokenizing fails with "ambiguous derivative".
     */
    boolean flagged = false;
    boolean primed = false;
    boolean doublePrimed = false;

    DiagramElement getSource() {
        return source;
    }

    Token getOperand() {
        return operand;
    }

    Function getFunction() {
        return function;
    }

    Number getValue() {
        return value;
    }

    DiagramElement getEnd() {
        return end;
    }

    /**
     * Matches codes 221, 218 and 219, so a named-symbol text token counts here as well.
     */
    boolean isClosing() {
        return type == 221 || type == 218 ||
                type == 219;
    }

    boolean hasText() {
        return text != null;
    }

    /**
     * Tests code 209, which a Branch after a text token or a Switch receives; the caret code 208
     * does not match.
     */
    boolean isExponent() {
        return type == 209;
    }

    boolean isOpenParen() {
        return type == 201;
    }

    boolean hasOperand() {
        return operand != null;
    }

    boolean isMinus() {
        return type == 203;
    }

    boolean hasFunction() {
        return function != null;
    }

    boolean isDivide() {
        return type == 206;
    }

    boolean hasValue() {
        return value != null;
    }

    boolean isCloseParen() {
        return type == 202;
    }

    boolean isFlagged() {
        return flagged;
    }

    Token getNext() {
        return next;
    }

    Token setNext(final Token next) {
        this.next = next;
        return next;
    }

    Token getPrev() {
        return prev;
    }

    Token setPrev(final Token prev) {
        this.prev = prev;
        return prev;
    }

    void setOperand(final Token operand) {
        this.operand = operand;
    }

    /**
     * Returns the same element as getSource. The end can differ, as for a multi-character number
     * or name.
     */
    DiagramElement getStart() {
        return source;
    }

    /**
     * Keeps type 200 and no source. TokenList uses tokens made this way as its head and tail
     * markers.
     */
    Token() {
    }

    Token(final int type) {
        this.type = type;
    }

    /**
     * A single-element token: start and end are the same element.
     */
    Token(final int type, final DiagramElement source) {
        this.type = type;
        this.source = source;
        this.end = source;
    }

    Token(final int type, final DiagramElement source,
            final DiagramElement end) {
        this.type = type;
        this.source = source;
        this.end = end;
    }

    /**
     * A text token always gets type 221, whatever the text is.
     */
    Token(final String text, final DiagramElement source,
            final DiagramElement end) {
        this.text = text;
        this.source = source;
        this.end = end;
        type = 221;
    }

    Token(final String text, final boolean flagged,
            final DiagramElement source,
            final DiagramElement end) {
        this.text = text;
        this.source = source;
        this.end = end;
        this.type = 221;
        this.flagged = true;
    }

    Token(final Function function,
            final DiagramElement source,
            final DiagramElement end) {
        this.type = 220;
        this.function = function;
        this.source = source;
        this.end = end;
    }

    /**
     * A number token, type 222. Tokenizer may later negate its value in place when a minus sign
     * precedes it.
     */
    Token(final Number value,
            final DiagramElement source,
            final DiagramElement end) {
        this.value = value;
        this.type = 222;
        this.source = source;
        this.end = end;
    }

    /**
     * A plain type-200 token whose end stays null. linkParentheses casts its source to Block.
     */
    Token(final DiagramElement source) {
        this.source = source;
    }

}
