/*
 * Base node of an expression tree. Each node holds the diagram elements that bound its input, a
 * parent link, a simplified flag and error text. Input comparisons wrap left and right in new
 * DocCursors and call matches on them. The base defaults are fixed: simplify and getFunctions
 * return null, getValue and getPrecedence return 0, read does nothing, and withIndex returns this.
 */
package matti.math.expression;

import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.pathwalk.Decoder;
import matti.math.expression.function.Function;
import matti.math.number.Number;

public class Expression {
    protected Expression parent = null;
    public DiagramElement left = null;
    public DiagramElement right = null;
    protected boolean simplified = true;
    protected String errorText = null;

    public Expression() {
    }

    /**
     * Compares this left with the other's left, then the other's right with this right. A null
     * expr throws a NullPointerException.
     */
    public boolean equivalentTo(final Expression expr) {
        return leftInput().matches(expr.leftInput()) &&
                (expr.rightInput().matches(rightInput()));
    }

    public boolean matchesInput(final DocCursor page) {
        return leftInput().matches(page) &&
                (page.matches(rightInput()));
    }

    /**
     * Only left and right are carried over. The new node keeps a null parent, simplified true and
     * no error text.
     */
    public Expression copy() {
        return copyTo(new Expression());
    }

    public Expression simplify() {
        return null;
    }

    public Expression copyTo(final Expression dest) {
        // The same DiagramElement references are shared, not duplicated.
        dest.left = left;
        dest.right = right;
        return dest;
    }

    /**
     * Clears the simplified flag and records the text. It returns 0.0, which a value computation
     * can pass straight back as its result.
     */
    protected double setError(final String text) {
        simplified = false;
        errorText = text;
        return 0.0;
    }

    public String getErrorText() {
        return errorText;
    }

    public double getValue() {
        return 0;
    }

    public Expression withIndex(final int index) {
        return this;
    }

    public Expression match(final DocCursor cursor) {
        return matchesInput(cursor) ? this : null;
    }

    /**
     * The node is returned only when both cursors match its bounds; otherwise the result is null.
     */
    public Expression matchPair(final DocCursor linker,
            final DocCursor cursor) {
        return matchesInput(linker) && matchesInput(cursor) ? this : null;
    }

    public Function[] getFunctions() {
        return null;
    }

    public Expression getParent() {
        return parent;
    }

    public DocCursor leftInput() {
        return new DocCursor(left);
    }

    public DocCursor rightInput() {
        return new DocCursor(right);
    }

    public boolean isSimplified() {
        return simplified;
    }

    public void read(final Decoder page) {
    }

    public int getPrecedence() {
        return 0;
    }

    public Number getFunctionsValue() {
        return null;
    }

    /**
     * Returns the argument, not this node.
     */
    public Expression setParent(final Expression parent) {
        this.parent = parent;
        return parent;
    }

    public void setLeft(final DiagramElement left) {
        this.left = left;
    }

    public void setRight(final DiagramElement right) {
        this.right = right;
    }

    /**
     * Makes this node the leaf's parent. This node's own parent, left and right stay null.
     */
    public Expression(final Expression leaf) {
        leaf.setParent(this);
    }

    public Expression(final Expression first,
            final Expression second) {
        first.setParent(this);
        second.setParent(this);
    }
}
