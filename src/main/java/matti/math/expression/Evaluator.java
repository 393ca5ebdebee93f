/*
 * Turns either text or an existing document cursor into an Expression. It parses with a new
 * ExpressionParser that is built on the function table held here. A null parse result becomes an
 * EvaluationException that carries the parser's error message.
 */
package matti.math.expression;

import matti.formula.element.DocCursor;
import matti.pathwalk.Decoder;
import matti.math.expression.function.FunctionTable;

public class Evaluator {
    /**
     * This table is passed to every parser this evaluator creates. The no-argument constructor
     * starts it with a new, empty FunctionTable.
     */
    private FunctionTable functions;

    public Expression evaluate(final String txt)
            throws EvaluationException {
        DocCursor cursor = new DocCursor();
        // The Decoder writes the text into the new cursor. The parser then reads that same cursor,
        // so consume must run first.
        Decoder ms = new Decoder(cursor);
        ms.consume(txt);
        ExpressionParser expressionParser = new ExpressionParser(functions);
        Expression result = expressionParser.parse(cursor);
        if (result == null)
            throw new EvaluationException(expressionParser.getErrorMessage());
        return result;
    }

    public Expression evaluate(final DocCursor cursor)
            throws EvaluationException {
        ExpressionParser expressionParser = new ExpressionParser(functions);
        Expression result = expressionParser.parse(cursor);
        if (result == null)
            throw new EvaluationException(expressionParser.getErrorMessage());
        return result;
    }

    public void setFunctions(final FunctionTable functions) {
        this.functions = functions;
    }

    public Evaluator() {
        setFunctions(new FunctionTable());
    }

    public Evaluator(final FunctionTable functions) {
        setFunctions(functions);
    }
}
