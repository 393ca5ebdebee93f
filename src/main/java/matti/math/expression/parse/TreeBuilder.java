/*
 * Recursive-descent parser over a shared TokenList cursor: sum calls product, product calls power
 * and power calls primary, so each level binds tighter than its caller. Each method takes a stop
 * token and ends its loop there, so a nested structure reads only its own tokens. enclosed then
 * checks that the stop token was reached and steps past it. A token left after the top-level sum
 * is an error.
 */
package matti.math.expression.parse;

import matti.expr.ops.Add;
import matti.expr.ops.Divide;
import matti.expr.ops.Multiply;
import matti.expr.ops.Power;
import matti.expr.ops.RationalPower;
import matti.math.expression.Expression;
import matti.math.expression.function.ChainLink;
import matti.math.expression.function.Function;
import matti.math.expression.function.FunctionTable;
import matti.math.expression.function.elementary.Abs;
import matti.math.expression.function.elementary.Sqrt;
import matti.math.number.Number;

/**
 * Builds the expression tree from a token list, by precedence: sums of products of powers.
 * A bracket, root, absolute value or fraction holds the tokens up to its operand token.
 */
public class TreeBuilder implements TokenRule {
    private FunctionTable functions;
    private TokenList tokens;

    /**
     * @throws BuildError when the tokens do not form one expression
     */
    public Expression build() throws BuildError {
        // Puts the cursor back on the first token, so parsing always starts from the beginning of
        // the list.
        tokens.first();
        Expression e = sum(null);
        if (!tokens.isAtEnd())
            throw error(tokens.current(), "misplaced element");
        return e;
    }

    private final BuildError error(Token t, String message) {
        return new BuildError(t.getStart(), t.getEnd(), message);
    }

    /**
     * True at the stop token or past the last token.
     */
    private final boolean isAt(Token stop) {
        return tokens.isAtEnd() || tokens.current() == stop;
    }

    private final Expression sum(Token stop) throws BuildError {
        Expression e = product(stop);
        // Left-associative: for a+b+c the loop builds Add(Add(a,b),c).
        while (!isAt(stop) && tokens.current().type == 204) {
            tokens.next();
            e = new Add(e, product(stop));
        }
        return e;
    }

    private final Expression product(Token stop) throws BuildError {
        Expression e = power(stop);
        while (!isAt(stop) && (tokens.current().type == 205 || tokens.current().isDivide())) {
            boolean divide = tokens.current().isDivide();
            tokens.next();
            // For a/b*c, the Divide of a and b is built first and then multiplied by c.
            e = divide ? new Divide(e, power(stop)) : new Multiply(e, power(stop));
        }
        return e;
    }

    /**
     * A caret takes the next power as exponent; a raised block takes its contents.
     */
    private final Expression power(Token stop) throws BuildError {
        Expression base = primary(stop);
        if (isAt(stop) || (tokens.current().type != 208 && !tokens.current().isExponent()))
            return base;
        Token caret = tokens.current();
        tokens.next();
        // Right-associative: in a^b^c the exponent comes from a recursive power call, giving
        // a^(b^c). A raised block instead reads its contents up to its operand token.
        Expression exponent = caret.hasOperand() ? enclosed(caret.getOperand()) : power(stop);
        Number n = exponent.getFunctionsValue();
        // A non-null exact value of the exponent selects RationalPower, which also gets that
        // value.
        return n != null ? new RationalPower(base, exponent, n) : new Power(base, exponent);
    }

    /**
     * Reads the tokens up to the end token and steps past it.
     */
    private final Expression enclosed(Token end) throws BuildError {
        Expression e = sum(end);
        // Reached when sum stopped at the end of the list instead of at the end token.
        if (tokens.current() != end)
            throw error(tokens.current(), "misplaced element");
        tokens.next();
        return e;
    }

    private final Expression primary(Token stop) throws BuildError {
        Token t = tokens.current();
        if (isAt(stop))
            throw error(t, "missing operand");
        tokens.next();
        if (t.hasValue())
            return new ChainLink(t.getValue());
        if (t.hasFunction())
            return t.getFunction().apply(null);
        if (t.hasText()) {
            Function f = functions.findFunction(t.text);
            if (f == null)
                throw error(t, "undefined function");
            // The argument is a single primary, so sin x^2 builds sin(x) here and power then
            // raises it, giving (sin x)^2.
            return f.apply(primary(stop));
        }
        if (t.isOpenParen())
            return enclosed(t.getOperand());
        if (t.type == 218)
            return new Sqrt(enclosed(t.getOperand()));
        if (t.type == 219)
            return new Abs(enclosed(t.getOperand()));
        if (t instanceof LoopToken) {
            // The numerator runs up to the separator token held as the body, and the denominator
            // runs up to the end token.
            Expression header = enclosed(((LoopToken)t).getBody());
            return new Divide(header, enclosed(t.getOperand()));
        }
        throw error(t, "misplaced element");
    }

    public TreeBuilder(FunctionTable functions, TokenList tokens) {
        this.functions = functions;
        this.tokens = tokens;
    }
}
