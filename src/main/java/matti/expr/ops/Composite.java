/*
 * Holds shared logic for operators over any number of terms, kept in one ordered list. A node
 * built from a list is flattened and folds its terms left to right through the subclass's combine;
 * otherwise value and function queries defer to the inherited two-operand code. Cursor matching
 * maps a document position back to a term, and matchPair cuts a run of adjacent terms out as a new
 * node of the same kind via create.
 */
package matti.expr.ops;

import java.util.Enumeration;

import matti.math.expression.Expression;
import matti.math.expression.function.Function;
import matti.formula.element.DocCursor;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

public abstract class Composite extends BinaryOperation {

	protected ObjectList terms = new ObjectList();
	/**
	 * True only after the list constructor; it gates getValue and getFunctions.
	 */
	private boolean flattened;

	Composite() {
		flattened = false;
	}

	Composite(Expression e1, Expression e2) {
		super(e1, e2);
		flattened = false;
	}

	Composite(ObjectList list) {
		absorbAll(list.elements());
		flattened = true;
	}

	protected void absorb(Composite composite) {
		absorbAll(composite.terms.elements());
	}

	private final void absorbAll(StringEnumeration enumeration) {
		while (enumeration.hasMoreElements()) {
			Expression e = (Expression) enumeration.nextElement();
			terms.addElement(e);
			e.setParent(this);
		}
	}

	/**
	 * Needs at least one term. Example for a sum of 2, 3 and 4: result goes 2, then
	 * combine(2,3)=5, then combine(5,4)=9; a term's error text is forwarded at once, and the fold
	 * stops as soon as combine leaves this node unsimplified.
	 */
	public double getValue() {
		if (!flattened)
			return super.getValue();
		Enumeration enumeration = terms.elements();
		Expression head = (Expression) enumeration.nextElement();
		double result = head.getValue();

		if (!head.isSimplified()) {
			return setError(head.getErrorText());
		}

		while (enumeration.hasMoreElements()) {
			Expression e = (Expression) enumeration.nextElement();
			double value = e.getValue();
			if (!e.isSimplified()) {
				return setError(e.getErrorText());
			}
			result = combine(result, value);
			if (!isSimplified()) {
				return result;
			}
		}

		return result;
	}

	public Expression termAt(int index) {
		return (Expression) terms.elementAt(index);
	}

	/**
	 * Descends into the first term whose input matches the cursor; this node is returned only when
	 * no term claims it.
	 */
	public Expression match(DocCursor cursor) {
		Enumeration enumeration = terms.elements();

		while (enumeration.hasMoreElements()) {
			Expression e = (Expression) enumeration.nextElement();
			if (e.matchesInput(cursor))
				return e.match(cursor);
		}
		if (matchesInput(cursor))
			return this;
		return null;
	}

	public Expression matchPair(DocCursor leftCursor, DocCursor rightCursor) {
		if (matchesInput(leftCursor) && matchesInput(rightCursor)) {

			if (leftCursor.isAfter(rightCursor)) {
				DocCursor swap = leftCursor;
				leftCursor = rightCursor;
				rightCursor = swap;
			}

			Enumeration enumeration = terms.elements();
			Expression term = (Expression) enumeration.nextElement();

			// Skips terms ending before the left cursor, but never past the last term, which is
			// then kept.
			while (term.rightInput().isBefore(leftCursor) && enumeration.hasMoreElements()) {
				term = (Expression) enumeration.nextElement();
			}

			ObjectList selected = new ObjectList();
			selected.addElement(term);

			// Each later term starting at or before the right cursor joins; e.g. for a+b+c+d with
			// the left cursor in b and the right cursor in c, the selection is b and c.
			while (enumeration.hasMoreElements()) {
				Expression e = (Expression) enumeration.nextElement();
				if (e.leftInput().isAtOrBefore(rightCursor))
					selected.addElement(e);
			}

			if (selected.size() == 1) {
				Expression single = (Expression) selected.firstElement();
				return single.matchPair(leftCursor, rightCursor);
			}

			Expression match = create(selected);
			match.setParent(this);
			match.left = ((Expression) selected.firstElement()).left;
			match.right = ((Expression) selected.lastElement()).right;
			return match;
		}
		return null;
	}

	public Function[] getFunctions() {
		if (!flattened)
			return super.getFunctions();

		ObjectList functionList = new ObjectList();

		Enumeration enumeration = terms.elements();

		while (enumeration.hasMoreElements()) {
			Expression e = (Expression) enumeration.nextElement();
			Function[] functions = e.getFunctions();
			for (int i = 0; i < functions.length; i++) {
				if (!functionList.contains(functions[i]))
					functionList.addElement(functions[i]);
			}
		}
		Function[] functionArray = new Function[functionList.size()];
		enumeration = functionList.elements();
		for (int i = 0; i < functionArray.length; i++) {
			functionArray[i] = (Function) enumeration.nextElement();
		}
		return functionArray;
	}

	protected abstract Expression create(ObjectList list);

	public int termCount() {
		return terms.size();
	}

}
