/*
 * An exception that keeps its message along with the first and last diagram elements of the span
 * it concerns; TokenizeError passes one element as both ends.
 */
package matti.math.expression.parse;

import matti.formula.element.DiagramElement;

/**
 * An error in a formula, with the elements it spans.
 */
public class ParseError extends Exception {
    private DiagramElement startNode;
    private DiagramElement endNode;

    public DiagramElement getStartNode() {
        return startNode;
    }

    public DiagramElement getEndNode() {
        return endNode;
    }

    public ParseError(DiagramElement start, DiagramElement end, String message) {
        super(message);
        startNode = start;
        endNode = end;
    }
}
