/*
 * Adds click- and key-driven editing on top of MathEditor. A formatter number selects one of the
 * insert or wrap operations, and a handful of key codes become caret moves and deletions.
 * findCaretAt maps a pixel location to the element under or nearest to it, which both caret
 * placement and hit testing use.
 */
package brilara.text.tools;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.formula.element.DiagramElement;
import matti.formula.element.DocCursor;

public class VisualEditor extends MathEditor {
    public IntPoint getCaretLocation() {
        return getCaret().getBounds();
}

    /**
     * Numbers 0 to 6 pick a specific structure; any other number, negatives included, falls
     * through to insertFunction.
     */
    public DiagramElement insertMathFormater(int formater) {
        switch (formater) {
            case 0: return insertFraction();
            case 1: return enterRoot();
            case 2: return enterSuperscript();
            case 3: return insertIndex();
            case 4: return enterGroup();
            case 5: return enterAbs();
            case 6: return insertVector();
            default: return insertFunction();
        }
    }

    public DiagramElement insertMathFormater(int formater,DocCursor from,DocCursor to) {
        // canMerge is checked first, so a selection that would split a block is refused with null
        // instead of being wrapped; the numbering matches the single-argument overload.
        if (!canMerge(from,to)) return null;
        switch (formater) {
            case 0: return wrapFraction(from,to);
            case 1: return wrapRoot(from,to);
            case 2: return wrapPower(from,to);
            case 3: return wrapIndex(from,to);
            case 4: return wrapBrackets(from,to);
            case 5: return wrapAbsolute(from,to);
            case 6: return wrapVector(from,to);
            default: return wrapFunction(from,to);
        }
    }

    /**
     * Unlisted key codes do nothing, yet true is returned for every code.
     */
    public boolean keyEdit(int keyCode) {
        switch (keyCode) {
            case 37: // left
                caretLeft();
                break;
            case 39: // right
                caretRight();
                break;
            case 36: // home
                while (caretLeft());
                break;
            case 35: // end
                while (caretRight());
                break;
            case 127: // delete
                deleteChar();
                break;
            case 8: // backspace
                backspace();
                break;
        }
        return true;
    }

    /**
     * Shifts the point by a fixed offset, which changes the caller's IntPoint itself. A point past
     * the laid-out width gives the last element, and a point at or left of the first element's
     * left edge gives the first. Otherwise the result is the element containing the point, or else
     * the one whose center is nearest.
     */
    protected DiagramElement findCaretAt(IntPoint location) {
        location.xCoord-=2;location.yCoord-=15;
        DocCursor ds=getModel();
        if (layout.getLength()<=location.xCoord) {
            return ds.getLast();
        }
        DiagramElement closest=ds.first();
        if (ds.currentBounds().getLeft()>=location.xCoord) return closest;
        Object mode=null;
        // The starting distance is a cap: an element whose center is 10000 or more away can never
        // replace the first element as closest.
        double minDist=10000;
        DiagramElement o=ds.first();
        while (true) {
            if (ds.isAtEnd()) break;
            IntRect r=o.getBounds();
            if (r.contains(location)) return o;
            if (r.distanceToCenter(location)<minDist) {
                minDist=r.distanceToCenter(location);
                closest=o;
            }
            o=ds.next();
        }
        return closest;
    }

    /**
     * True only when the element findCaretAt picks actually contains the point, not merely when it
     * is the nearest one.
     */
    public boolean touchesText(IntPoint pos) {
        DiagramElement o=findCaretAt(pos);
        if (o.getBounds().contains(pos)) return true;
        return false;
    }

    public void setCaret(IntPoint pos) {
        moveCaretTo(findCaretAt(pos));
}

    public VisualEditor() {
        super();
    }

    public VisualEditor(int startFont) {
        super(startFont);
    }

    public VisualEditor(DocCursor model) {
        super(model);
    }
}
