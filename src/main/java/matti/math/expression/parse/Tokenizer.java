package matti.math.expression.parse;

import java.util.Stack;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;
import matti.formula.structure.Block;
import matti.formula.structure.Branch;
import matti.formula.structure.EndBlock;
import matti.formula.structure.Key;
import matti.formula.structure.Leaf;
import matti.formula.structure.Loop;
import matti.formula.structure.Repeat;
import matti.formula.structure.Switch;
import matti.math.expression.function.FunctionTable;
import matti.math.number.Number;

/**
 * Converts the document at a cursor into a flat token list. It also links
 * brackets, resolves minus signs and inserts implicit multiplications.
 */
public class Tokenizer implements TokenRule {

    private FunctionTable functions;
    private TokenList tokens;

    /**
     * Inserts a token for each element from the start cursor up to the end
     * of the document. Runs of letters and digits are read as names and
     * numbers.
     * 
     * @throws TokenizeError
     *             on an undefined character or a misplaced derivative mark
     */
    void tokenize(DocCursor from,
            DocCursor to) throws TokenizeError {
        from.current();
        DiagramElement src = from.current();
        // Tokens are inserted before the cursor, which stays on the tail, so they append in
        // document order.
        while (!from.isAtEnd()) {
            // An annotated symbol becomes a function token (220) holding its annotation.
            // A Key opens a bracket (201), and the EndBlock of a Key closes it (202). A Branch after a text token is an exponent (209); any other
            // Branch acts as a caret (208). Any other element becomes a type 200 token, whose
            // start linkParentheses casts to Block.
            if (src instanceof SymbolElement) {
                char sym = ((SymbolElement)src).getSymbol();
                // A prime attaches only to a flagged token just before it. As the first token, its
                // predecessor is the head marker, which is not flagged, so this throws.
                if (sym == "'".charAt(0)) {
                    if (tokens.peekPrevious().isFlagged())
                        tokens.peekPrevious().primed = true;
                    else
                        throw new TokenizeError(src, "ambiguous derivative");
                } else if (sym == '"') {
                    if (tokens.peekPrevious().isFlagged())
                        tokens.peekPrevious().doublePrimed = true;
                    else
                        throw new TokenizeError(src, "ambiguous derivative");
                } else if (((SymbolElement)src).hasAnnotation())
                    tokens.insertBefore(new Token(((SymbolElement)src).getAnnotation(),
                            src, src));
                else if (isWhitespace((SymbolElement)src))
                    ;
                else if (isLetter((SymbolElement)src))
                    readSymbol(from);
                else if (isDigitOrDot((SymbolElement)src))
                    readNumber(from);
                else if (sym == '-') {
                    // minus signs are resolved after the list is complete.
                    tokens.insertBefore(new Token(203, src));
                } else if (sym == '+')
                    tokens.insertBefore(new Token(204, src));
                else if (sym == '*')
                    tokens.insertBefore(new Token(205, src));
                else if (sym == '/')
                    tokens.insertBefore(new Token(206, src));
                else if (sym == '^')
                    tokens.insertBefore(new Token(208, src));
                else if (sym == '(' || sym == '{' || sym == '[')
                    tokens.insertBefore(new Token(201, src));
                else if (sym == ')' || sym == '}' || sym == ']')
                    tokens.insertBefore(new Token(202, src));
                else
                    throw new TokenizeError(src, "undefined character");
            } else if (isOperatorNode(src))
                // operator nodes are implicitly brackets.
                tokens.insertBefore(new Token(201, src));
            else if (isParenthesisNode(src))
                tokens.insertBefore(new Token(202, src));
            else if (src instanceof Leaf)
                tokens.insertBefore(new Token(218, src));
            else if (src instanceof Repeat)
                tokens.insertBefore(new Token(219, src));
            else if (src instanceof Loop)
                tokens.insertBefore(new LoopToken(src));
            else if (isFunctionNode(src))
                tokens.insertBefore(new FunctionToken(src));
            else if (src instanceof Branch &&
                    tokens.peekPrevious().hasText())
                tokens.insertBefore(new Token(209, src));
            else if (src instanceof Branch)
                tokens.insertBefore(new Token(208, src));
            else if (src instanceof Switch)
                tokens.insertBefore(new Token(209, src));
            else
                // any other element becomes a plain token.
                tokens.insertBefore(new Token(src));
            // readSymbol leaves from on the last letter it used, so this step moves past the name.
            src = from.next();
        }
    }

    /**
     * Tokens that can begin the right operand of an implicit product.
     */
    private final boolean isImplicitMultiplyOperand(final Token token) {
        return token.isOpenParen() || token.isClosing() ||
                token.hasValue() || token.hasFunction() ||
                token instanceof LoopToken;
    }

    /**
     * Tokens after which an operand has ended: a following minus gets a plus, and a following
     * operand gets a times. Head and tail markers are type 200 too, so callers must keep
     * peekPrevious off the head.
     */
    private final boolean isOperandStart(final Token token) {
        return token.type == 200 || token.hasValue() ||
                token.hasFunction() || token.isCloseParen();
    }
    /**
     * Key blocks (brackets) act as opening brackets.
     * 
     * @param src
     *            a diagram element
     * @return whether the diagram element is an operator node.
     */
    private final boolean isOperatorNode(final DiagramElement src) {
        return src instanceof Key;
    }

    /**
     * @param src
     *            A diagram element
     * @return whether the element is a function block whose body is a loop
     *         that does not end in the element itself.
     */
    private final boolean isFunctionNode(final DiagramElement src) {
        return src instanceof EndBlock &&
                ((Block)src).getBody() instanceof Loop &&
                ((Block)src).getBody().getEnd() != src;
    }

    private final boolean isLetter(final SymbolElement node) {
        char c = node.getSymbol();
        // Here | and || give the same result, as the comparisons have no side effects. The prime
        // counts as a letter, so inside a name it extends the run.
        return c == 'a' | c == 'A' | c == 'b' | c == 'B' | c == 'c' ||
                c == 'C' | c == 'd' | c == 'D' | c == 'e' | c == 'E' ||
                c == 'f' | c == 'F' | c == 'g' | c == 'G' | c == 'h' ||
                c == 'H' | c == 'i' | c == 'I' | c == 'j' | c == 'J' ||
                c == 'k' | c == 'K' | c == 'l' | c == 'L' | c == 'm' ||
                c == 'M' | c == 'n' | c == 'N' | c == 'o' | c == 'O' ||
                c == 'p' | c == 'P' | c == 'q' | c == 'Q' | c == 'r' ||
                c == 'R' | c == 's' | c == 'S' | c == 't' | c == 'T' ||
                c == 'u' | c == 'U' | c == 'v' | c == 'V' | c == 'w' ||
                c == 'W' | c == 'x' | c == 'X' | c == 'y' | c == 'Y' ||
                c == 'z' | c == 'Z' || c == "'".charAt(0);
    }

    /**
     * A run may hold several dots, as in 1.2.3. readNumber reports a NumberFormatException from
     * Number as "not a number".
     */
    private final boolean isDigitOrDot(final SymbolElement src) {
        char c = src.getSymbol();
        return c == '.' || c == '0' || c == '1' || c == '2' || c == '3' ||
                c == '4' || c == '5' || c == '6' || c == '7' || c == '8' ||
                c == '9';
    }

    private final boolean isParenthesisNode(final DiagramElement src) {
        if (!(src instanceof EndBlock))
            return false;
        return isOperatorNode(((Block)src).getBody());
    }

    private final boolean isWhitespace(final SymbolElement src) {
        // isSpaceChar covers Unicode space separators only. A tab or line break is not one and is
        // rejected as an undefined character.
        return java.lang.Character.isSpaceChar(src.getSymbol());
    }

    /**
     * Turns the document between the cursors into a flat token list, with
     * tokens linked to their brackets, minus signs resolved and implicit
     * multiplications inserted.
     * 
     * @param from
     *            start cursor
     * @param to
     *            end cursor
     * @throws TokenizeError
     *             when the expression is empty or cannot be tokenized
     * 
     * @return A flat TokenList, with each element pointing to its source.
     */
    public TokenList parse(final DocCursor from, final DocCursor to)
    throws TokenizeError {
        // An empty range is rejected before any list is built.
        if (from.isEmptyRange(to))
            throw new TokenizeError(null, "empty expression");
       
        tokens = new TokenList();
        tokenize(from, to);
       
        // checkParentheses runs after every insertion. In the returned list, each opening
        // bracket's operand is therefore its matching closing bracket, replacing any link set
        // earlier.
        linkParentheses();
        insertImplicitOperators();
        insertImplicitMultiply();
        checkParentheses();
        tokens.first();
        return tokens;
    }

    /**
     * Reads a run of digits and dots into a number token and moves the
     * cursor past it.
     * @param from
     * 
     * @throws TokenizeError
     */
    private final void readNumber(DocCursor from)
    throws TokenizeError {
        DocCursor walk = new DocCursor(from);
        String symval = new String();
        while (!walk.isAtEnd()) {
            if (walk.current() instanceof SymbolElement &&
                    isDigitOrDot((SymbolElement)walk.current())) {
                symval += ((SymbolElement)walk.current()).getSymbol();
                walk.next();
            } else
                break;
        }
        // The token spans from the first digit to walk's position, the first element after the
        // run.
        try {
            tokens.insertBefore(new Token(new Number(symval),
                    from.current(),
                    walk.current()));
            from.moveTo(walk.mark());
        } catch (NumberFormatException invalidNumberError) {
            throw new TokenizeError(from.current(),
                    walk.current(),
                    "not a number");
        }
    }

    /**
     * Reads the shortest run of letters that is a function name, else a
     * known function, else a symbol.
     */
    private final void readSymbol(DocCursor from)
    throws TokenizeError {
        // Makes three passes, each restarting at from. The first looks for a name isFunction knows
        // (a plain 221 token), the second for one findFunction returns (a flagged 221), the third
        // for a symbol from findSymbol. Each pass takes the shortest matching prefix, and an
        // earlier pass wins even over a longer match in a later one.
        DocCursor semiwalk = new DocCursor(from);
        String symval = new String();
        while (!semiwalk.isAtEnd()) {
            if (semiwalk.current() instanceof SymbolElement &&
                    isLetter((SymbolElement)semiwalk.current())) {
                symval += ((SymbolElement)semiwalk.current()).getSymbol();
                if (functions.isFunction(symval)) {
                    tokens.insertBefore(
                            new Token(symval, from.current(), semiwalk.current()));
                    from.advanceTo(semiwalk);
                    return;
                } else
                    semiwalk.next();
            } else
                break;
        }
        symval = new String();
        semiwalk.moveTo(from.current());
        while (!semiwalk.isAtEnd()) {
            if (semiwalk.current() instanceof SymbolElement &&
                    isLetter((SymbolElement)semiwalk.current())) {
                symval += ((SymbolElement)semiwalk.current()).getSymbol();
                if (functions.findFunction(symval) != null) {
                    tokens.insertBefore(new Token(symval,
                            true,
                            from.current(),
                            semiwalk.current()));
                    from.advanceTo(semiwalk);
                    return;
                } else
                    semiwalk.next();
            } else
                break;
        }
        symval = new String();
        semiwalk.moveTo(from.current());
        while (!semiwalk.isAtEnd()) {
            if (semiwalk.current() instanceof SymbolElement &&
                    isLetter((SymbolElement)semiwalk.current())) {
                symval += ((SymbolElement)semiwalk.current()).getSymbol();
                if (functions.isSymbol(symval)) {
                    tokens.insertBefore(new Token(functions.findSymbol(symval),
                            from.current(),
                            semiwalk.current()));
                    from.advanceTo(semiwalk);
                    return;
                } else
                    semiwalk.next();
            } else
                break;
        }
        // Reached when no prefix of the letter run matches in any pass. The error spans from the
        // first letter to where the last pass stopped.
        throw new TokenizeError(from.current(),
                semiwalk.current(),
                "undefined symbol");
    }

    /**
     * Sets each plain or function token as the operand of the earlier token
     * whose element is the body of its block. Tokens following an exponent
     * become powers, and function tokens following a loop become its body.
     */
    private final void linkParentheses() {
        tokens.first();
        while (!tokens.isAtEnd()) {
            Token op = tokens.current();
            if (op.type == 200 || op instanceof FunctionToken) {
                Block b = (Block)op.getStart();
                b = b.getBody();
                Token prev = op;
                // Walks back to the nearest earlier token whose start is the block's body. That
                // element must already be in the list, or the walk runs past the head.
                while (b != (prev = prev.getPrev()).getStart())
                    ;
                prev.setOperand(op);
                if (prev.isExponent())
                    op.type = 210;
                if (prev instanceof LoopToken && op instanceof FunctionToken)
                    ((LoopToken)prev).setBody(op);
            }
            tokens.next();
        }
    }

    /**
     * Puts a plus before each minus sign that follows an operand, then
     * negates the following number, or multiplies the following operand by
     * -1, in place of the minus sign.
     */
    void insertImplicitOperators()
    throws TokenizeError {
        tokens.first();
        while (!tokens.isAtEnd()) {
            Token op = tokens.current();
            if (op.isMinus()) {
                // A plus is inserted only after a token that ends an operand, so a leading minus,
                // or one after an operator, stays unary. Example: 2-3 becomes 2, +, -3.
                if (!tokens.isAtStart() && isOperandStart(tokens.peekPrevious()))
                    tokens.insertBefore(new Token(204));

                if (tokens.isAtEnd())
                    throw new TokenizeError(op.getStart(), "misplaced minus sign");
                Token peek = tokens.peekNext();
                if (peek.hasValue()) {
                    // merge sign with the coefficient of the term.
                    peek.getValue().multiplyBy(-1);
                    // The number's start moves back to the minus sign, so error ranges cover the
                    // sign.
                    peek.source = op.getStart();
                    // remove leaves the cursor on the token after the minus, and the loop's next()
                    // steps past it. That token holds a value or begins an operand, so no minus is
                    // skipped.
                    tokens.remove(op);
                } else if (isImplicitMultiplyOperand(peek)) {
                    // Example: -(1) becomes -1, *, (, 1, ). A trailing minus, or one before an
                    // operator, matches neither branch and stays in the list.
                    tokens.insertBefore(new Token(new Number(-1),
                            op.getStart(), op.getStart()));
                    tokens.insertBefore(new Token(205));
                    tokens.remove(op);
                }
            }
            tokens.next();
        }
    }

    void checkParentheses()
    throws TokenizeError {
        // Brackets pair by nesting, so ( ( ) pairs the inner two and reports the first. An
        // unmatched closing bracket is reported where it occurs. When several openings stay
        // unmatched, the last one is reported.
        Stack<Token> opens = new Stack<Token>();
        Token scan = tokens.first();
        while (!tokens.isAtEnd()) {
            if (scan.isOpenParen())
                opens.push(scan);
            if (scan.isCloseParen())
                if (opens.isEmpty())
                    throw new TokenizeError(scan.getStart(),
                            "misplaced parenthesis");
                else
                    opens.pop().setOperand(scan);
            scan = tokens.next();
        }
        if (!opens.isEmpty())
            throw new TokenizeError(opens.pop().getStart(),
                    "misplaced parenthesis");
    }

    /**
     * Inserts a multiplication between an operand and a directly following
     * operand or opening bracket. No leading multiply.
     */
    void insertImplicitMultiply() {
        // Starts at the second token, so peekPrevious is never the head marker, whose type 200
        // would count as an operand. Example: 2(3) becomes 2, *, (, 3, ). A list of zero or one
        // tokens is left unchanged.
        tokens.first();
        tokens.next();
        while (!tokens.isAtEnd()) {
            if (isOperandStart(tokens.peekPrevious()) &&
                    isImplicitMultiplyOperand(tokens.current()))
                tokens.insertBefore(new Token(205));
            tokens.next();
        }
    }

    public Tokenizer(FunctionTable functions) {
        this.functions = functions;
    }
}
