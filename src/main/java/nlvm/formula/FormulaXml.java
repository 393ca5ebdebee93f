/*
 * Turns a formula document into XML text by walking a cursor over its elements. Symbols become
 * escaped characters, and Key elements and their end blocks become parentheses. Branch elements
 * open an exp element, and any other element not caught earlier closes one. Leaves, repeats, loops
 * and end blocks whose body is a loop but that aren't that loop's own end produce nothing.
 * toFunctionXml wraps the result in a named function element.
 */
package nlvm.formula;

import matti.formula.structure.Block;
import matti.formula.structure.Branch;
import matti.formula.structure.EndBlock;
import matti.formula.structure.Key;
import matti.formula.structure.Leaf;
import matti.formula.structure.Loop;
import matti.formula.structure.Repeat;
import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;
import matti.formula.element.SymbolElement;

public class FormulaXml {
	matti.xml.XmlDocument xml = new matti.xml.XmlDocument();

	private final static String buildText(DocCursor cursor) {
		String text = "";
		DiagramElement element = cursor.first();

		// The first element comes from first() and each later one from next(). The end test runs
		// before each element is handled.
		while (!cursor.isAtEnd()) {
			if (element instanceof SymbolElement) {
				char symbol = ((SymbolElement) element).getSymbol();

				text = text + escapeXml(String.valueOf(symbol));
			}
			else if (isOpenParen(element)) {
				text = text + "(";
			}
			else if (isCloseParen(element)) {
				text = text + ")";
			}
			else if (element instanceof Leaf || element instanceof Repeat
				|| element instanceof Loop || isSkippable(element)) {
				// These elements produce no text
			}
			else if (element instanceof Branch) {
				text = text + "<exp>";
			}
			else {
				text = text + "</exp>";
			}

			element = cursor.next();
		}

		return text;
	}

/**
 * Wraps the text built from the cursor's elements in a
 * function element with the given name.
 */

	public static String toFunctionXml(String function, DocCursor cursor) {
		String xmlText = FormulaXml.buildText(cursor);
		String xml = null;

		if (xmlText != null) {
			// The name goes into a single-quoted attribute, so apostrophes are escaped as well.
			xml = "<function name='" + escapeXml(String.valueOf(function)).replace("'", "&apos;") + "'>" + xmlText
				+ "</function>";
		}

		return xml;
	}

	private final static String escapeXml(String s) {
		// & is replaced first so that the & in a generated &lt; isn't escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private final static boolean isOpenParen(DiagramElement elem) {
		return elem instanceof Key;
	}

	private final static boolean isSkippable(DiagramElement elem) {
		if (!(elem instanceof EndBlock))
			return false;

		if (!(((Block) elem).getBody() instanceof Loop))
			return false;

		else
			return ((Block) elem).getBody().getEnd() != elem;
	}

	private final static boolean isCloseParen(DiagramElement elem) {
		if (!(elem instanceof EndBlock))
			return false;

		else
			return isOpenParen(((Block) elem).getBody());
	}
}
