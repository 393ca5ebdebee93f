/*
 * Evaluates small formulas and checks the results by value, re-reading one formula as its model
 * variable changes. It also parses typed documents whose failures return null and leave a message
 * on the parser.
 */
package matti.math.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import matti.formula.element.DocCursor;
import matti.pathwalk.Decoder;
import matti.plot.expression.model.Model;
import matti.plot.expression.model.Variable;
import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    /**
     * Feeds the text through a Decoder into a fresh DocCursor, so the parser gets the same kind of
     * document that typing builds.
     */
    private static DocCursor typed(String text) {
        DocCursor doc = new DocCursor();
        new Decoder(doc).consume(text);
        return doc;
    }

    @Test
    void typedFormulaEvaluatesForTheVariable() throws EvaluationException {
        Model model = new Model();
        Variable x = model.annotate("x");
        Expression e = new Evaluator(model).evaluate("2*x^2+sin(x)");
        x.setValue(3);
        // At x = 3, 2*3^2 is 18, and at x = -1.5 it is 2*2.25 = 4.5.
        assertEquals(18 + Math.sin(3), e.getValue(), 1e-12);
        x.setValue(-1.5);
        assertEquals(4.5 + Math.sin(-1.5), e.getValue(), 1e-12);
    }

    @Test
    void implicitProductsAndNegativeNumbers() throws EvaluationException {
        // 2(3-5) is read as 2 times -2.
        assertEquals(-4.0, new Evaluator().evaluate("2(3-5)").getValue(), 1e-12);
    }

    @Test
    void powersWithZeroExponentZeroBaseOrTinyBase() throws EvaluationException {
        Model model = new Model();
        Variable x = model.annotate("x");
        x.setValue(3);
        assertEquals(1.0, new Evaluator(model).evaluate("x^0").getValue(), 1e-12);
        Expression inverse = new Evaluator(model).evaluate("x^-2");
        x.setValue(0);
        // At x = 0 the inverse power has no finite value. The test asks only that getValue returns
        // and that the expression then reports it is not simplified.
        inverse.getValue();
        assertFalse(inverse.isSimplified());
        x.setValue(2);
        // 0.000001 squared is 1e-12, so the tolerance is set far below that value.
        assertEquals(1e-12, new Evaluator(model).evaluate("0.000001^x").getValue(), 1e-20);
    }

    @Test
    void errorsAreReportedNotThrown() {
        ExpressionParser parser = new ExpressionParser(new Model());
        // y is not a variable of this model, so the parse returns null and leaves its reason in
        // getErrorMessage.
        assertNull(parser.parse(typed("2*y")));
        assertEquals("undefined symbol", parser.getErrorMessage());
        assertNull(parser.parse(typed("2*(3+1")));
        assertEquals("misplaced parenthesis", parser.getErrorMessage());
        assertNull(parser.parse(typed("2*")));
        assertEquals("missing operand", parser.getErrorMessage());
    }
}
