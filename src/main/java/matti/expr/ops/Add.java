/*
 * Builds a sum node that keeps its terms in one flat list, merging nested sums passed to the
 * two-operand constructor, adds value pairs with a range check, and writes itself into a formula
 * document. copy rebuilds the node from deep copies through the list constructor. After writing, a
 * '+' directly followed by '-' is collapsed, so a term that Multiply writes with a leading minus
 * shows as 'a-b'.
 */
package matti.expr.ops;

import java.util.Enumeration;

import matti.math.number.Number;
import matti.math.expression.Bounds;
import matti.math.expression.Expression;
import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;
import matti.pathwalk.Decoder;
import matti.projection.ObjectList;

public class Add extends Composite {

	public Add() {
	}

	public Add(ObjectList terms) {
		super(terms);
	}

	/**
	 * This constructor leaves Composite's flattened flag false, so getValue and getFunctions defer
	 * to the inherited two-operand code.
	 */
	public Add(Expression e1, Expression e2) {
		super(e1, e2);

		// flatten additions
		if (e1 instanceof Add) absorb((Add) e1);
		else terms.addElement(e1);
		
		if (e2 instanceof Add) absorb((Add) e2);
		else terms.addElement(e2);
	}

	public Expression copy() {
		ObjectList subExpressions = new ObjectList();

		Enumeration factors = terms.elements();
		while (factors.hasMoreElements()) {
			Expression term = (Expression) (factors.nextElement());
			subExpressions.addElement(term.copy());
		}

		return copyTo(new Add(subExpressions));
	}

	/**
	 * Reports an error only when both operands lie outside the sum range; a single out-of-range
	 * operand is still added.
	 */
	public double combine(double augend, double addend) {
		simplified = true;
		if (Bounds.isOutOfSumRange(augend) && Bounds.isOutOfSumRange(addend))
			return setError("out of range");
		return augend + addend;
	}

	protected Expression create(ObjectList list) {
		return new Add(list);
	}

	public void read(Decoder decoder) {
		Enumeration summands = terms.elements();

		while (summands.hasMoreElements()) {
			Expression e = (Expression) summands.nextElement();
			e.read(decoder);
			if (summands.hasMoreElements())
				decoder.consume('+');
		}

		left = ((Expression) terms.firstElement()).left;
		right = ((Expression) terms.lastElement()).right;

		// clean up +- symbol sequence to -
		DocCursor cursor = decoder.cursor();
		cursor.moveTo(left);
		DocCursor limit = decoder.cursor();
		limit.moveTo(right);
		// After a deletion the scan restarts from the left edge, because removing a symbol changes
		// the content between the two cursors.
		while (cursor.isBefore(limit)) {
			DiagramElement e = cursor.current();
			if (e instanceof SymbolElement && ((SymbolElement) e).getSymbol() == '+') {
				DiagramElement next = cursor.peekNext();
				if (next instanceof SymbolElement && ((SymbolElement) next).getSymbol() == '-') {
					decoder.moveCaretTo(e);
					decoder.deleteChar();
					// seek again
					cursor.moveTo(left);
					limit.moveTo(right);
				}
			}
			cursor.next();
		}
		
		decoder.moveCaretTo(right);
		
		decoder.leave();
	}

	public Number combineNumbers(Number n1, Number n2) {
		return n1.add(n2);
	}
}
