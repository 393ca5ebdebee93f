/*
 * Tokenizes a cursor range with a Tokenizer and builds a tree from the tokens with a TreeBuilder,
 * both sharing one function table. A TokenizeError or BuildError is kept in parseError, and parse
 * then returns null. The error accessors read that stored error, so they describe only the latest
 * parse call.
 */
package matti.math.expression;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.math.expression.function.FunctionTable;
import matti.math.expression.parse.BuildError;
import matti.math.expression.parse.ParseError;
import matti.math.expression.parse.TokenizeError;
import matti.math.expression.parse.TreeBuilder;
import matti.math.expression.parse.Tokenizer;

/**
 * Parses the document between two cursors into an Expression tree. The error
 * of the last failed parse can be queried afterwards.
 */
public class ExpressionParser {
    private FunctionTable functions;
    private ParseError parseError;

    public Expression parse(DocCursor cursor) {
        // This moves the caller's cursor to its first position. The end cursor is then set one
        // step past it.
        cursor.first();
        DocCursor end = new DocCursor(
                cursor);
        end.next();
        return parse(cursor, end);
    }

    public Expression parse(DocCursor start,
            DocCursor end) {
        Tokenizer tok = new Tokenizer(functions);
        // Cleared on every call, so after a successful parse getErrorMessage reports "no error"
        // and both error nodes are null.
        parseError = null;
        try {
            TreeBuilder style = new TreeBuilder(functions,
                    tok.parse(start, end));
            try {
                return style.build();
            } catch (BuildError e) {
                parseError = e;
            }
        } catch (TokenizeError tokenizeError) {
            parseError = tokenizeError;
        }
        // This line is reached only after one of the two errors has been caught and stored.
        return null;
    }

    public String getErrorMessage() {
        return parseError != null ? parseError.getMessage() : "no error";
    }

    public DiagramElement getErrorNode() {
        return parseError != null ? parseError.getStartNode() : null;
    }

    public DiagramElement getErrorNodeAlt() {
        return parseError != null ? parseError.getEndNode() : null;
    }

    public ExpressionParser(final FunctionTable functions) {
        this.functions = functions;
    }
}
